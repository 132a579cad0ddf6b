/*
 * Static helpers: RSA decryption with a built-in public key, time unit tables, timestamp-prefixed
 * UUIDs, country names, SI byte sizes, and opening the store page or another app.
 */
package com.dallalin.secvpn.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.StringCharacterIterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import kotlin.text.Charsets;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public abstract class Utils {

    /**
     * Decodes the embedded X.509 RSA public key and decrypts input, a Base64 string without line
     * breaks, using PKCS#1 v1.5 padding, then reads the bytes as UTF-8; a bad key, padding or
     * block size surfaces as the declared exceptions.
     */
    @NonNull
    public static String decryptWithPublicKey (@NonNull String input) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String publicKeyStr = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArKvIHG3hCQHCRwV1YXM7qdv8Ipul14vIkL/d2g0Pj8BC5jqaTscr8vzGw7XKeClv8STR3DT0K8nuptaQ1JVWLgQU77aSK+i9S2byOOlmfds/Yk4X9igv1up99j9wgUUin2fwPPJb+KwGw6DD6TZphsUa9D8YzaXQHuaL3ef4sOrlO68lsAXps6AHXiep2YK8YCRpz6OalcYORCDax++rMt1e+IbIYVQfsnG2Q/ObMNIbdSRCT/hIBlc654EHqybCxMP0is3mZKZHUoEJE8Jqrqk2QtO0EdD1mp6RxmWaMqwtLb+FoeQRF3axG1Ffas4dQ0GWWX8hW20asOUXC3R1LwIDAQAB";
        byte[] publicKeyBytes = Base64.decode(publicKeyStr, Base64.NO_WRAP);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        byte[] decryptData = cipher.doFinal(Base64.decode(input, Base64.NO_WRAP));
        Intrinsics.checkNotNullExpressionValue(decryptData, "data");
        return new String(decryptData, Charsets.UTF_8);
    }

    /**
     * Unit lengths in milliseconds, largest first, matched by index with timesString; a year
     * counts as 365 days and a month as 30, so index 2 is 86,400,000 ms.
     */
    public static final List<Long> times = CollectionsKt.listOf(TimeUnit.DAYS.toMillis(365), TimeUnit.DAYS.toMillis(30), TimeUnit.DAYS.toMillis(1), TimeUnit.HOURS.toMillis(1), TimeUnit.MINUTES.toMillis(1), TimeUnit.SECONDS.toMillis(1));
    public static final List<String> timesString = CollectionsKt.listOf("year", "month", "day", "hour", "minute", "second");

    @NonNull
    public static String genUUID() {
        UUID uuid = UUID.randomUUID();
        long ms = uuid.getMostSignificantBits();
        long ls = uuid.getLeastSignificantBits();
        int seconds = (int)(System.currentTimeMillis()/1000);
        ByteBuffer buffer = ByteBuffer.allocate(16);
        buffer.putLong(ms);
        buffer.putLong(ls);
        // overwrite the first four bytes with the current epoch seconds
        buffer.putInt(0, seconds);
        long msSeconds = buffer.getLong(0);
        long lsSeconds = buffer.getLong(8);
        return new UUID(msSeconds, lsSeconds).toString();
    }

    @NonNull
    public static String getCountryName(@NonNull String code) {
        Intrinsics.checkNotNullParameter(code, "code");
        // Region codes go through Locale; "tw" is shown as the "cn" name followed by the "tw" name
        // in parentheses.
        if (Intrinsics.areEqual(code, "tw")) {
            return new Locale("", "cn").getDisplayCountry() + "(" + new Locale("", "tw").getDisplayCountry() + ")";
        }
        return new Locale("", code).getDisplayCountry();
    }

    @NonNull
    public static String humanReadableByteCountSI(long bytes) {
        if (-1000L < bytes && bytes < 1000L) {
            return bytes + " B";
        }
        // The unit starts at 'k' because the final format divides by 1000 once more: 1500 gives
        // "1.5 kB".
        StringCharacterIterator ci = new StringCharacterIterator("kMGTPE");
        // The 999,950 bound moves any value that would round to 1000.0 up a unit: 999,950 becomes
        // 999 with 'M', giving "1.0 MB", while 999,949 gives "999.9 kB".
        while (bytes <= -999950L || bytes >= 999950L) {
            bytes /= 1000;
            ci.next();
        }
        return String.format(Locale.ENGLISH, "%.1f %cB", bytes / 1000.0, ci.current());
    }

    public static void navigateToMarket(@NonNull Context context) {
        try {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            // Restricts the intent to the com.android.vending package, so if that package is
            // absent startActivity throws and the catch below ignores it.
            intent.setPackage("com.android.vending");
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignore) {
            // no store app available to handle the intent
        }
    }

    /**
     * Opens the given app through its launch intent; an app with none, or no longer installed, is
     * not opened.
     */
    public static void launchApp(@NonNull Context context, @NonNull String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // Starting an activity from a non-Activity context needs NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
