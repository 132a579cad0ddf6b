package com.adcolony.sdk;

/**
 * Outlined helpers of the app's data classes.
 */
public final class c0$$ExternalSyntheticOutline0 {
    /**
     * One step of a data class's hashCode: adds the string's hash to the running value and
     * multiplies by the factor. A null string throws, as in the callers' comments.
     */
    public static int m(String s, int acc, int mul) {
        return (acc + s.hashCode()) * mul;
    }
}
