/*
 * Builds a fresh Retrofit-backed ApiInterface on every call, with its own OkHttp client, Gson JSON
 * conversion and a base URL derived from Config.ADS_API.
 */
package com.dalralor.tevedo.ads.matrexnet.data.rests;

import com.dalralor.tevedo.ads.matrexnet.utils.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestAdapter {

    public static ApiInterface createAPI() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Connect, write and read timeouts are 5, 10 and 30 seconds, and cache(null) means no
        // OkHttp response cache is used.
        OkHttpClient okClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .cache(null)
                .build();

        Retrofit restAdapter = new Retrofit.Builder()
                .baseUrl(Config.ADS_API + "/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okClient)
                .build();

        return restAdapter.create(ApiInterface.class);
    }

}
