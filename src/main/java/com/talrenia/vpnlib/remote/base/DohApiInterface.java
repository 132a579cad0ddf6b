/*
 * Retrofit GET whose path comes from the endpoint argument at call time, with name, type and ct
 * sent as query parameters and the result delivered through its Continuation.
 */
package com.talrenia.vpnlib.remote.base;

import com.talrenia.vpnlib.remote.bean.DOHResponse;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DohApiInterface {
    @GET("{endpoint}")
    Object query2(@Path("endpoint") String endpoint, @Query("name") String name, @Query("type") String type, @Query("ct") String ct, Continuation<? super DOHResponse> continuation);
}
