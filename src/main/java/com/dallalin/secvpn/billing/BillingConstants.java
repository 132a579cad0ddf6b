package com.dallalin.secvpn.billing;

import java.util.List;

import okio._Util;

/**
 * Product ids grouped by billing type, plus prefixes that classify an id by how it starts.
 */
public abstract class BillingConstants {

    public static final List inappSkuProductIds;
    public static final List inappConsumablePrefix;
    public static final List inappNonConsumablePrefix;
    public static final List subscriptionSkuProductIds;
    public static final List svipSubscriptionSkuProductIds;
    public static final List subPrefix;

    static {
        inappSkuProductIds = _Util.listOf(new String[]{"c_adfree_1_day", "c_adfree_7_day", "nc_blue_theme_1"});
        subscriptionSkuProductIds = _Util.listOf(new String[]{"sub_7day", "sub_1m", "sub_1y"});
        svipSubscriptionSkuProductIds = _Util.listOf(new String[]{"svip_sub_1m", "svip_sub_1y"});
        // "svip_sub_1m" does not start with "sub_", so both prefixes are needed to cover both
        // subscription lists.
        subPrefix = _Util.listOf(new String[]{"sub_", "svip_sub_"});
        // "nc_blue_theme_1" does not start with "c_", so the two in-app prefixes never overlap.
        inappConsumablePrefix = _Util.listOf("c_");
        inappNonConsumablePrefix = _Util.listOf("nc_");
    }
}
