/*
 * Declares the Retrofit HTTP calls. Each call posts a string body or fetches a URL, and hands back
 * the raw ResponseBody for the caller to parse.
 */
package com.pribevan.creditcard.butler.net;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

public interface ApiService {

    @POST("freshmenWeb/mainBusiness")
    Call<ResponseBody> postMainBusiness(@Body String params);

    @POST("{mpath}/{zpath}")
    Call<ResponseBody> postWithMPathZPath(@Path("mpath") String mpath, @Path("zpath") String zpath, @Body String params);

    @POST("{mpath}/{ypath}/{zpath}")
    Call<ResponseBody> postWithMYZPath(@Path("mpath") String mpath, @Path("ypath") String ypath, @Path("zpath") String zpath, @Body String params);

    @GET("")
    Call<ResponseBody> getUrl(@Url String url);

    /**
     * Only this call sets JSON Content-Type and Accept headers here.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json",
    })
    @POST("credit-pay-api/api/v1.0/srv/req")
    Call<ResponseBody> postCreditPayRequest(@Body String params);
}
