/*
 * Retrofit contract for a GET to getLoteries that passes a date query parameter and parses the
 * body into CallbackLotteryFull.
 */
package com.dalralor.tevedo.lottery;

import com.dalralor.tevedo.callbacks.CallbackLotteryFull;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {
    @GET("getLoteries")
    Call<CallbackLotteryFull> getLotteries(
            @Query("date") String date
    );
}
