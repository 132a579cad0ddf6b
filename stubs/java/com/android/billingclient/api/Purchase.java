// Stand-in for Google Play Billing: one purchase, with the members the app reads. The stand-in client makes none (it
// answers unpaid), so nothing here builds one.
package com.android.billingclient.api;

import java.util.List;

public abstract class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    public abstract String getOrderId();

    public abstract List<String> getProducts();

    public abstract String getPurchaseToken();

    public abstract int getPurchaseState();

    public abstract long getPurchaseTime();

    public abstract int getQuantity();

    public abstract boolean isAcknowledged();

    public abstract AccountIdentifiers getAccountIdentifiers();
}
