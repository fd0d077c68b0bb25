package com.pribevan.creditcard.butler.net;

import d.h_2;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

public interface ApiService {

    @POST("freshmenWeb/mainBusiness")
    h_2<ResponseBody> postMainBusiness(@Body String params);

    /**
     * Path values are URL-encoded, so each must be a single segment. A slash inside mpath or zpath
     * is escaped rather than adding a path level.
     */
    @POST("{mpath}/{zpath}")
    h_2<ResponseBody> postWithMPathZPath(@Path("mpath") String mpath, @Path("zpath") String zpath, @Body String params);

    @POST("{mpath}/{ypath}/{zpath}")
    h_2<ResponseBody> postWithMYZPath(@Path("mpath") String mpath, @Path("ypath") String ypath, @Path("zpath") String zpath, @Body String params);

    /**
     * The address comes from the url argument at call time.
     */
    @GET("")
    h_2<ResponseBody> getUrl(@Url String url);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json",
    })
    @POST("credit-pay-api/api/v1.0/srv/req")
    h_2<ResponseBody> postCreditPayRequest(@Body String params);
}
