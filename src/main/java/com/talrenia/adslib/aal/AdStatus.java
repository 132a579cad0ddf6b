package com.talrenia.adslib.aal;

/**
 * The names of the ad status codes that the ads print.
 */
public final class AdStatus {
    /**
     * The name of an ad status: 1 new, 2 fetching, 3 loaded, 5 failed, 6 showing, 7 clicked,
     * 8 closed.
     */
    public static String nameOf(int adStatus) {
        switch (adStatus) {
            case 1: return "NEW";
            case 2: return "FETCHING";
            case 3: return "LOADED";
            case 5: return "FAILED";
            case 6: return "SHOWING";
            case 7: return "CLICKED";
            case 8: return "CLOSED";
            default: return "null";
        }
    }
}
