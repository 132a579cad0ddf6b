/*
 * Holds the user record carried in the data object of a user API reply. It covers account identity
 * strings, a nested Layout and Role, and a list of Vip server entries. Gson fills every field by
 * its JSON key, and each field has a getter and a setter. The nested objects and the list stay
 * null when their keys are absent, so callers must check them before use.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class Data {
    @SerializedName("bundle")
    private String bundle;

    @SerializedName("email")
    private String email;

    @SerializedName("layout")
    private Layout layout;

    @SerializedName("platform")
    private String platform;

    @SerializedName("role")
    private Role role;

    @SerializedName("thumb")
    private String thumb;

    /**
     * The annotation, not the field name, ties this field to the snake_case key union_id, so keep
     * the annotation if the field is renamed.
     */
    @SerializedName("union_id")
    private String unionId;

    @SerializedName("username")
    private String username;

    /**
     * Each entry is a full server record with its own address, port, sn and ticket strings; the
     * list is null when the key is missing.
     */
    @SerializedName("vip")
    private List<Vip> vip;


    public final String getBundle() {
        return this.bundle;
    }

    public final String getEmail() {
        return this.email;
    }

    public final Layout getLayout() {
        return this.layout;
    }

    public final String getPlatform() {
        return this.platform;
    }

    public final Role getRole() {
        return this.role;
    }

    public final String getThumb() {
        return this.thumb;
    }

    public final String getUnionId() {
        return this.unionId;
    }

    public final String getUsername() {
        return this.username;
    }

    public final List<Vip> getVip() {
        return this.vip;
    }

    public final void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setLayout(Layout layout) {
        this.layout = layout;
    }

    public final void setPlatform(String platform) {
        this.platform = platform;
    }

    public final void setRole(Role role) {
        this.role = role;
    }

    public final void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public final void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public final void setUsername(String username) {
        this.username = username;
    }

    public final void setVip(List<Vip> vip) {
        this.vip = vip;
    }
}
