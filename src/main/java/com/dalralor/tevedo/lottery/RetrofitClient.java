/*
 * Builds Retrofit service proxies for the admin API root, Config.ADMIN_URL plus "/api/", with Gson
 * turning response bodies into objects. getApiService reuses one Retrofit that it creates on first
 * use and keeps in a static field, while createAPI builds a new HTTP client and Retrofit on every
 * call.
 */
package com.dalralor.tevedo.lottery;

import com.dalralor.tevedo.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static final String BASE_URL = "https://github.com/";
    private static Retrofit retrofit;

    public static ApiService getApiService() {
        // Only the first call builds the instance, so the base URL read then stays in use for
        // later calls.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Config.ADMIN_URL + "/api/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(ApiService.class);
    }

    public static ApiInterface createAPI() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Connecting may take 5 seconds, writing 10 and reading 30, and no response cache is set.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .cache(null)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Config.ADMIN_URL + "/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        return retrofit.create(ApiInterface.class);
    }
}
