package com.talrenia.adslib.adapter.chartboost;

/**
 * Empty final class; the only use shown is as the reference ChartboostInitCallback holds.
 */
public final class ChartboostAds {
}
