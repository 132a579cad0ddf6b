/*
 * Holds one installed app's display label, package name, optional icon and whether its traffic
 * should use the VPN, with value equality over all five fields. The label and package name are
 * fixed at construction, while the icon and the VPN choice stay mutable so a list of these can be
 * edited in place.
 */
package com.dallalin.secvpn.data;

import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

public final class AppInfo {
    public final String appName;
    public final String packageName;
    public Drawable appIcon;
    public boolean useVpn;
    /**
     * Set to false by the only constructor, so every instance built here reports false.
     */
    public final boolean isService;

    public AppInfo(String appName, String packageName, boolean useVpn) {
        // Throws if appName is null; packageName gets no such check.
        Intrinsics.checkNotNullParameter(appName, "appName");
        this.appName = appName;
        this.packageName = packageName;
        this.appIcon = null;
        this.useVpn = useVpn;
        this.isService = false;
    }

    /**
     * Mixes the same five fields that equals compares; flipping useVpn alone shifts the result by
     * exactly 31.
     */
    public final int hashCode() {
        int hash = HashCodes.hashStep(this.packageName, this.appName.hashCode() * 31, 31);
        Drawable drawable = this.appIcon;
        int hashCode = (hash + (drawable == null ? 0 : drawable.hashCode())) * 31;
        int useVpnHash = this.useVpn ? 1 : 0;
        int combined = (hashCode + useVpnHash) * 31;
        return combined + (this.isService ? 1 : 0);
    }

    /**
     * Joins package, label, VPN flag and service flag with commas, e.g.
     * "com.example,Example,true,false.  ", ending in a period and two spaces.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.packageName);
        sb.append(',');
        sb.append(this.appName);
        sb.append(',');
        sb.append(this.useVpn);
        sb.append(',');
        sb.append(this.isService);
        sb.append(".  ");
        return sb.toString();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppInfo)) {
            return false;
        }
        AppInfo appInfo = (AppInfo) obj;
        if (!Intrinsics.areEqual(this.appName, appInfo.appName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.packageName, appInfo.packageName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.appIcon, appInfo.appIcon)) {
            return false;
        }
        if (this.useVpn != appInfo.useVpn) {
            return false;
        }
        return this.isService == appInfo.isService;
    }
}
