/*
 * Retrofit contract that calls getLoteries with no parameters and parses the response as a list of
 * Lottery models.
 */
package com.dalralor.tevedo.lottery;

import com.dalralor.tevedo.models.Lottery;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiService {

    @GET("getLoteries")
    Call<List<Lottery>> getLotteries();
}
