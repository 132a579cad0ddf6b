/*
 * Signs each outgoing API request before passing it on. It adds package, tt (the current time in
 * milliseconds) and v query parameters, parses the URL back into name-value pairs, sorts them by
 * name and joins them. The upper-case method, encoded path and that query form the text signed
 * with HMAC-SHA1 under a key built from the same timestamp; the Base64 result is appended as sig,
 * three identity headers are added, the pieces are logged at debug level and the rebuilt request
 * proceeds.
 */
package com.dallalin.secvpn.data.network.retrofit;

import android.net.UrlQuerySanitizer;
import android.util.Base64;

import com.dallalin.secvpn.utils.AppIdentity;
import com.orhanobut.logger.Logger;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import kotlin.jvm.internal.Intrinsics;

public final class ApiInterceptor implements Interceptor {

    @Override
    public final Response intercept(Interceptor.Chain chain) {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            Request request = chain.request();
            String method = request.method().toUpperCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(method, "this as java.lang.String).toUpperCase(Locale.ROOT)");
            // The HMAC key is the millisecond value sent as tt followed by '&' (12345 gives
            // "12345&"), so it can be rebuilt from the request's own tt parameter.
            String key = currentTimeMillis + "&";
            HttpUrl.Builder urlBuilder = request.url().newBuilder();
            urlBuilder.addQueryParameter("package", AppIdentity.packageName);
            urlBuilder.addQueryParameter("tt", String.valueOf(currentTimeMillis));
            urlBuilder.addQueryParameter("v", "60077");
            UrlQuerySanitizer urlQuerySanitizer = new UrlQuerySanitizer(urlBuilder.build().url().toString());
            String encodedPath = urlBuilder.build().encodedPath();
            List<UrlQuerySanitizer.ParameterValuePair> parameterList = urlQuerySanitizer.getParameterList();
            Intrinsics.checkNotNullExpressionValue(parameterList, "sanitizer.parameterList");
            // A stable sort by name makes the order independent of how parameters were added;
            // pairs sharing a name keep their parsed order.
            List<UrlQuerySanitizer.ParameterValuePair> sortedWith = CollectionsKt.sortedWith(parameterList, (a, b) -> a.mParameter.compareTo(b.mParameter));
            String queryString = "";
            for (UrlQuerySanitizer.ParameterValuePair parameterValuePair : sortedWith) {
                StringBuilder pairBuilder = new StringBuilder(queryString);
                pairBuilder.append(parameterValuePair.mParameter);
                pairBuilder.append('=');
                queryString = pairBuilder.append(parameterValuePair.mValue).append('&').toString();
            }
            CharSequence charSequence = queryString;
            // Drops the '&' left after the last pair, turning "package=x&tt=5&v=60077&" into
            // "package=x&tt=5&v=60077"; the length check keeps substring from getting a negative
            // end when nothing was parsed.
            if (charSequence.length() > 0) {
                String substring = queryString.substring(0, charSequence.length() - 1);
                Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                queryString = substring;
            }

            // Path and query are each URL-encoded so their own '/', '&' and '=' cannot be confused
            // with the joining separators; "/users/skus" becomes "%2Fusers%2Fskus".
            String inString = method + "&" + URLEncoder.encode(encodedPath, "utf-8") + "&" + URLEncoder.encode(queryString, "utf-8");
            Intrinsics.checkNotNullParameter(inString, "enc");
            Intrinsics.checkNotNullParameter(key, "key");
            Charset charset = Charsets.UTF_8;
            byte[] bytes = key.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, "HmacSHA1");
            Mac instance = Mac.getInstance("HmacSHA1");
            instance.init(secretKeySpec);
            byte[] bytes2 = inString.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(bytes2, "this as java.lang.String).getBytes(charset)");
            String outString = Base64.encodeToString(instance.doFinal(bytes2), 2);
            Intrinsics.checkNotNullExpressionValue(outString, "encodeToString(bytes, Base64.NO_WRAP)");
            // sig is added only after signing, so it is not part of the signed text.
            urlBuilder.addQueryParameter("sig", outString);
            Request.Builder builder = request.newBuilder();
            builder.url(urlBuilder.build());
            builder.addHeader("Dy-InstallId", AppIdentity.iid);
            builder.addHeader("Dy-Token", "");
            builder.addHeader("Dy-Uid", AppIdentity.uid);
            Request newRequest = builder.build();
            Logger.d("ApiService method=".concat(method));
            Logger.d("ApiService path=".concat(encodedPath));
            Logger.d("ApiService queryStrings=".concat(queryString));
            Logger.d("ApiService enString=".concat(inString));
            Logger.d("ApiService sig=".concat(outString));
            Logger.d("ApiService url=" + urlBuilder.build());
            return chain.proceed(newRequest);
        } catch (Throwable thrown) {
            // Any failure, such as a missing HmacSHA1 provider or an I/O error from proceed, is
            // rethrown as the same object rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
