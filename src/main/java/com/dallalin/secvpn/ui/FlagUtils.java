/*
 * Maps lowercase country codes, plus a test key, to resource ids. A table built once when the
 * class loads backs getCountryFlagResourceId. That method lowercases its input before the lookup.
 * For null or unlisted codes it returns the same id as the us entry.
 */
package com.dallalin.secvpn.ui;

import kotlin.jvm.internal.Intrinsics;

public abstract class FlagUtils {
    /**
     * Read-only map from lowercase code to Integer resource id, so keys must be lowercase to match
     * the lowercased lookups.
     */
    public static final java.util.Map flagsMap;

    static {
        // Both gb and uk map to the same id, so either spelling gives the same result; if a key
        // were repeated here, mapOf would keep the value of the last pair.
        kotlin.Pair[] pairs = {new kotlin.Pair("us", Integer.valueOf(2131231087)), new kotlin.Pair("ad", Integer.valueOf(2131231088)), new kotlin.Pair("am", Integer.valueOf(2131231089)), new kotlin.Pair("au", Integer.valueOf(2131231090)), new kotlin.Pair("at", Integer.valueOf(2131231091)), new kotlin.Pair("be", Integer.valueOf(2131231093)), new kotlin.Pair("br", Integer.valueOf(2131231094)), new kotlin.Pair("ca", Integer.valueOf(2131231096)), new kotlin.Pair("dk", Integer.valueOf(2131231101)), new kotlin.Pair("ee", Integer.valueOf(2131231102)), new kotlin.Pair("fi", Integer.valueOf(2131231103)), new kotlin.Pair("fr", Integer.valueOf(2131231104)), new kotlin.Pair("de", Integer.valueOf(2131231105)), new kotlin.Pair("hu", Integer.valueOf(2131231108)), new kotlin.Pair("is", Integer.valueOf(2131231109)), new kotlin.Pair("in", Integer.valueOf(2131231110)), new kotlin.Pair("ie", Integer.valueOf(2131231111)), new kotlin.Pair("it", Integer.valueOf(2131231113)), new kotlin.Pair("jp", Integer.valueOf(2131231114)), new kotlin.Pair("lu", Integer.valueOf(2131231117)), new kotlin.Pair("nl", Integer.valueOf(2131231119)), new kotlin.Pair("no", Integer.valueOf(2131231120)), new kotlin.Pair("pl", Integer.valueOf(2131231121)), new kotlin.Pair("pt", Integer.valueOf(2131231122)), new kotlin.Pair("ru", Integer.valueOf(2131231124)), new kotlin.Pair("sg", Integer.valueOf(2131231125)), new kotlin.Pair("es", Integer.valueOf(2131231127)), new kotlin.Pair("se", Integer.valueOf(2131231128)), new kotlin.Pair("test", Integer.valueOf(2131231130)), new kotlin.Pair("tr", Integer.valueOf(2131231132)), new kotlin.Pair("gb", Integer.valueOf(2131231133)), new kotlin.Pair("uk", Integer.valueOf(2131231133)), new kotlin.Pair("ua", Integer.valueOf(2131231134)), new kotlin.Pair("hk", Integer.valueOf(2131231107)), new kotlin.Pair("th", Integer.valueOf(2131231131)), new kotlin.Pair("lt", Integer.valueOf(2131231116)), new kotlin.Pair("kr", Integer.valueOf(2131231126)), new kotlin.Pair("il", Integer.valueOf(2131231112)), new kotlin.Pair("bg", Integer.valueOf(2131231095)), new kotlin.Pair("gr", Integer.valueOf(2131231106)), new kotlin.Pair("ro", Integer.valueOf(2131231123)), new kotlin.Pair("tw", Integer.valueOf(2131231097)), new kotlin.Pair("kz", Integer.valueOf(2131231115)), new kotlin.Pair("za", Integer.valueOf(2131231135)), new kotlin.Pair("cz", Integer.valueOf(2131231100)), new kotlin.Pair("cy", Integer.valueOf(2131231099)), new kotlin.Pair("co", Integer.valueOf(2131231098)), new kotlin.Pair("lv", Integer.valueOf(2131231118)), new kotlin.Pair("ch", Integer.valueOf(2131231129))};
        flagsMap = kotlin.collections.MapsKt.mapOf(pairs);
    }

    /**
     * Example: DE is lowercased to de, found in the table and its id returned, while xx or null
     * returns the default id.
     */
    public static int getCountryFlagResourceId(String countryCode) {
        // Missing or unknown codes fall back to the first flag resource
        int resourceId = 2131231087;
        if (countryCode == null) {
            return resourceId;
        }
        java.util.Map map = flagsMap;
        String lowerCase = countryCode.toLowerCase();
        Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase()");
        // containsKey is checked first, so for a listed code the throwing branch below is never
        // reached, and an unlisted code goes to the default return at the end.
        if (map.containsKey(lowerCase)) {
            String lowerCase2 = countryCode.toLowerCase();
            Intrinsics.checkNotNullExpressionValue(lowerCase2, "this as java.lang.String).toLowerCase()");
            java.lang.Object flagId;
            // This follows Kotlin's getValue, which throws on a missing key (the map from mapOf has
            // no default).
            Object value = map.get(lowerCase2);
            if (value != null) {
                flagId = value;
            } else if (map.containsKey(lowerCase2)) {
                flagId = null;
            } else {
                throw new java.util.NoSuchElementException("Key " + lowerCase2 + " is missing in the map.");
            }
            // Values are stored as Integer, so the Number cast and intValue turn the entry into a
            // plain int id.
            resourceId = ((Number) flagId).intValue();
            return resourceId;
        }
        // The same id as the default set above, returned for codes that are not in the table.
        return 2131231087;
    }
}
