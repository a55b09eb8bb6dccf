/*
 * Retrofit calls that fetch an address given at call time and decode the streamed response with
 * Gson into channel callbacks.
 */
package com.dalralor.tevedo.rests;

import com.dalralor.tevedo.callbacks.CallbackChannel;
import com.dalralor.tevedo.callbacks.CallbackChannelM3U;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {

    @Streaming
    @GET
    Call<CallbackChannelM3U> download(@Url String fileUrl);

    @Streaming
    @GET
    Call<CallbackChannel> loadList(
            @Url String Url);

}
