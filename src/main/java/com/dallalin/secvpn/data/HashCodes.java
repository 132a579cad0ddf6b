package com.dallalin.secvpn.data;

/**
 * A helper of the app's data classes' hashCode methods.
 */
public final class HashCodes {
    /**
     * One step of a data class's hashCode: adds the string's hash to the running value and
     * multiplies by the factor. A null string throws, as in the callers' comments.
     */
    public static int hashStep(String s, int acc, int mul) {
        return (acc + s.hashCode()) * mul;
    }
}
