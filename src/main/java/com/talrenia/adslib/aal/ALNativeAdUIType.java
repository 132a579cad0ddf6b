/*
 * Four native ad UI variants, declared in order None, Small, Medium, Large.
 */
package com.talrenia.adslib.aal;

public enum ALNativeAdUIType {
    None,
    Small,
    Medium,
    Large
}
