package com.adcolony.sdk;

/**
 * Outlined helpers (the app's own code, under the name a shrinker gave it).
 */
public final class c0$$ExternalSyntheticOutline0 {
    /**
     * The name of an ad status: 1 new, 2 fetching, 3 loaded, 5 failed, 6 showing, 7 clicked,
     * 8 closed.
     */
    public static String stringValueOf$3(int adStatus) {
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

    /**
     * One step of a data class's hashCode: adds the string's hash to the running value and
     * multiplies by the factor. A null string throws, as in the callers' comments.
     */
    public static int m(String s, int acc, int mul) {
        return (acc + s.hashCode()) * mul;
    }
}
