// Stand-in for Google Play Billing: the obfuscated account and profile ids a purchase was made for.
package com.android.billingclient.api;

public abstract class AccountIdentifiers {
    public abstract String getObfuscatedAccountId();

    public abstract String getObfuscatedProfileId();
}
