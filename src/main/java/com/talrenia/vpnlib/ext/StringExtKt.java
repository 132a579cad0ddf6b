package com.talrenia.vpnlib.ext;

import com.talrenia.adslib.AdRepository$initPangle$1;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.collections.CollectionsKt__IteratorsJVMKt;
import kotlin.collections.CollectionsKt___CollectionsKt;
import kotlin.jvm.functions.Function0;

import okio.Okio;

public final class StringExtKt {
    public static final <T> T getEmptyOrDefault(String value, Function0<? extends T> defaultValue) {
        Okio.checkNotNullParameter(value, "<this>");
        Okio.checkNotNullParameter(defaultValue, "default");
        boolean isEmptyOrNull = true;
        // The literal text "null" counts as empty, the same as a zero-length string.
        if (!(value.length() == 0) && !Okio.areEqual(value, "null")) {
            isEmptyOrNull = false;
        }
        // Only empty or "null" input reaches the default. Any other value throws below.
        if (!isEmptyOrNull) {
            // reified inline body is not callable from Java
            Okio.throwUndefinedForReified();
            throw null;
        }
        return defaultValue.invoke();
    }

    /**
     * An empty string gives an empty array. Non-hex characters make parseInt throw
     * NumberFormatException.
     */
    public static final byte[] getHexAsByteArray(String hex) {
        Okio.checkNotNullParameter(hex, "<this>");
        AdRepository$initPangle$1 chunkTransform = AdRepository$initPangle$1.INSTANCE$11;
        ResultKt.checkWindowSizeStep(2, 2);
        int length = hex.length();
        int fullChunks = length / 2;
        // Odd length adds one short last chunk. For example, "ABC" splits into "AB" and "C", which
        // give 0xAB and 0x0C.
        int partialChunk = length % 2 == 0 ? 0 : 1;
        ArrayList chunks = new ArrayList<>(fullChunks + partialChunk);
        int end;
        // split into two-character chunks, the last one may be shorter
        for (int start = 0; start >= 0 && start < length; start = end) {
            end = start + 2;
            chunks.add(chunkTransform.invoke(hex.subSequence(start, end >= 0 && end <= length ? end : length)));
        }
        ArrayList arrayList = new ArrayList<>(CollectionsKt__IteratorsJVMKt.collectionSizeOrDefault(chunks));
        for (String chunk : (ArrayList<String>) chunks) {
            String upperCase = chunk.toUpperCase();
            Okio.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase()");
            Okio.checkRadix(16);
            // The byte cast wraps values above 127. For example, "FF" parses to 255 and is stored
            // as -1.
            arrayList.add(Byte.valueOf((byte) Integer.parseInt(upperCase, 16)));
        }
        return CollectionsKt___CollectionsKt.toByteArray(arrayList);
    }
}
