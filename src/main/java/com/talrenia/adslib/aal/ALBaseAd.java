/*
 * Holds the identity shared by the native and interstitial wrappers: type, platform, unit id, tag
 * and ecpm are fixed at construction, while fetchTimes and the scene strings stay mutable for
 * callers.
 */
package com.talrenia.adslib.aal;

import java.util.UUID;

public abstract class ALBaseAd {
    public int fetchTimes; // 请求次数
    public final String type; // 广告类型
    public final String platform;
    public final String adUintId;
    public final String tag;
    public final int ecpm;
    public String fromScene; // 请求来源场景
    public String showScene; // 展示场景
    public String reloadScene; // load场景
    public final UUID uuid;

    public ALBaseAd(String type, String platform, String adUintId, String tag, int ecpm) {
        this.type = type;
        this.platform = platform;
        this.adUintId = adUintId;
        this.tag = tag;
        this.ecpm = ecpm;
        // Scenes start empty rather than null.
        fromScene = "";
        showScene = "";
        reloadScene = "";
        uuid = UUID.randomUUID();
    }
}
