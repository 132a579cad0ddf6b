/*
 * Static String helpers that take the receiver string as the first argument and reject null
 * through Intrinsics. One falls back to a supplied default for empty input; the other parses hex
 * text into bytes two characters at a time.
 */
package com.talrenia.vpnlib.ext;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SlidingWindowKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;

public final class StringExtKt {
    /**
     * Calls the default only when value is empty or exactly equals the text "null", so " null" or
     * "NULL" does not count.
     */
    public static final <T> T getEmptyOrDefault(String value, Function0<? extends T> defaultValue) {
        Intrinsics.checkNotNullParameter(value, "<this>");
        Intrinsics.checkNotNullParameter(defaultValue, "default");
        boolean isEmptyOrNull = true;
        if (!(value.length() == 0) && !Intrinsics.areEqual(value, "null")) {
            isEmptyOrNull = false;
        }
        if (!isEmptyOrNull) {
            // reified inline body is not callable from Java
            Intrinsics.throwUndefinedForReified();
            throw null;
        }
        return defaultValue.invoke();
    }

    /**
     * Splits the text into two-character chunks, with a one-character last chunk for odd lengths,
     * and parses each chunk as base 16. For example, "0aF" gives "0a" and "F", which become bytes
     * 10 and 15. Values above 7F wrap on the byte cast, so "FF" becomes -1. An empty string yields
     * an empty array, and a non-hex character throws NumberFormatException.
     */
    public static final byte[] getHexAsByteArray(String hex) {
        Intrinsics.checkNotNullParameter(hex, "<this>");
        SlidingWindowKt.checkWindowSizeStep(2, 2);
        int length = hex.length();
        int fullChunks = length / 2;
        int partialChunk = length % 2 == 0 ? 0 : 1;
        ArrayList chunks = new ArrayList<>(fullChunks + partialChunk);
        int end;
        // split into two-character chunks, the last one may be shorter
        for (int start = 0; start >= 0 && start < length; start = end) {
            end = start + 2;
            chunks.add(hex.subSequence(start, end >= 0 && end <= length ? end : length).toString());
        }
        ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(chunks, 10));
        for (String chunk : (ArrayList<String>) chunks) {
            String upperCase = chunk.toUpperCase();
            Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase()");
            CharsKt.checkRadix(16);
            arrayList.add(Byte.valueOf((byte) Integer.parseInt(upperCase, 16)));
        }
        return CollectionsKt.toByteArray(arrayList);
    }
}
