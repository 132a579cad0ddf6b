/*
 * Declares the two Retrofit endpoints as compiled suspend functions: a JSON POST to users/login
 * with a RegisterUserParams body, and a GET of users/skus with the uid as query parameter.
 */
package com.dallalin.secvpn.data.network.retrofit;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiMethods {
    @Headers({"Content-Type: application/json"})
    @POST("users/login")
    Object registerUser(@Body RegisterUserParams params, Continuation<Object> continuation);

    @GET("users/skus")
    Object fetchAllProductIds(@Query("uid") String uid, Continuation<Object> continuation);
}
