/*
 * Lists the in-app and subscription product ids, along with the id prefixes that getProductType
 * uses to sort an id into a billing product type. All lists are built once at class load.
 */
package com.dallalin.secvpn.billing;

import java.util.List;

import com.android.billingclient.api.BillingClient;

import kotlin.collections.CollectionsKt;

public abstract class BillingConstants {

    public static final List inappSkuProductIds;
    public static final List inappConsumablePrefix;
    public static final List inappNonConsumablePrefix;
    public static final List subscriptionSkuProductIds;
    public static final List svipSubscriptionSkuProductIds;
    public static final List subPrefix;

    static {
        // Each id starts with the prefix that getProductType matches: the two adfree ids with "c_"
        // and the theme id with "nc_".
        inappSkuProductIds = CollectionsKt.listOf(new String[]{"c_adfree_1_day", "c_adfree_7_day", "nc_blue_theme_1"});
        subscriptionSkuProductIds = CollectionsKt.listOf(new String[]{"sub_7day", "sub_1m", "sub_1y"});
        svipSubscriptionSkuProductIds = CollectionsKt.listOf(new String[]{"svip_sub_1m", "svip_sub_1y"});
        // "svip_sub_" needs its own entry because ids such as "svip_sub_1m" do not start with
        // "sub_".
        subPrefix = CollectionsKt.listOf(new String[]{"sub_", "svip_sub_"});
        inappConsumablePrefix = CollectionsKt.listOf("c_");
        inappNonConsumablePrefix = CollectionsKt.listOf("nc_");
    }

    /**
     * The billing type of a product id, by its prefix: the subscription prefixes give SUBS, the
     * consumable and non-consumable prefixes INAPP, and any other id "".
     */
    public static String getProductType(String productId) {
        // Prefixes are checked in order: subscription, then consumable, then non-consumable.
        // "nc_blue_theme_1" fails "c_" because its first letter is n, then matches "nc_" and gives
        // INAPP. A null productId throws at startsWith.
        for (Object prefix : subPrefix) {
            if (productId.startsWith((String) prefix)) return BillingClient.ProductType.SUBS;
        }
        for (Object prefix : inappConsumablePrefix) {
            if (productId.startsWith((String) prefix)) return BillingClient.ProductType.INAPP;
        }
        for (Object prefix : inappNonConsumablePrefix) {
            if (productId.startsWith((String) prefix)) return BillingClient.ProductType.INAPP;
        }
        return "";
    }
}
