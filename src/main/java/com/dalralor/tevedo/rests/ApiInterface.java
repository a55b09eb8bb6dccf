/*
 * Declares the HTTP calls the app makes through Retrofit; each method returns a Call that the
 * caller executes or enqueues, and Gson turns the JSON body into the named callback type. Paths
 * without a leading slash resolve against the base URL of the adapter that created the instance,
 * so the same interface serves the admin API and the album-art host. Methods with a fixed path
 * send the CACHE and AGENT headers, while the @Url methods take a complete address at call time
 * and send neither.
 */
package com.dalralor.tevedo.rests;

import com.dalralor.tevedo.callbacks.CallbackAlbumArt;
import com.dalralor.tevedo.callbacks.CallbackChannel;
import com.dalralor.tevedo.callbacks.CallbackChannelM3U;
import com.dalralor.tevedo.callbacks.CallbackCountry;
import com.dalralor.tevedo.callbacks.CallbackFeatured;
import com.dalralor.tevedo.callbacks.CallbackHome;
import com.dalralor.tevedo.callbacks.CallbackHomeSections;
import com.dalralor.tevedo.callbacks.CallbackLottery;
import com.dalralor.tevedo.callbacks.CallbackSettings;
import com.dalralor.tevedo.callbacks.CallbackSettingsUpdate;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiInterface {

    /**
     * max-age=0 asks caches along the way to revalidate rather than serve a stored reply.
     */
    String CACHE = "Cache-Control: max-age=0";
    /**
     * A custom request header sent with each fixed-path call, written in Retrofit's "Name: value"
     * form.
     */
    String AGENT = "Data-Agent: Your Radio App";

    /**
     * Every channel-list method below decodes into CallbackChannel; they differ only in the server
     * path, which must match the endpoint name exactly.
     */
    @Headers({CACHE, AGENT})
    @GET("getRecentAllChanneljson")
    Call<CallbackChannel> getChannels();

    @Headers({CACHE, AGENT})
    @GET("get_posts_mexico")
    Call<CallbackChannel> getChannelsMEX();

    @Headers({CACHE, AGENT})
    @GET("get_posts_argentina")
    Call<CallbackChannel> getChannelsARG();

    @Headers({CACHE, AGENT})
    @GET("get_posts__repdom")
    Call<CallbackChannel> getChannelsDO();

    @Headers({CACHE, AGENT})
    @GET("get_posts_colombia")
    Call<CallbackChannel> getChannelsCO();

    @Headers({CACHE, AGENT})
    @GET("get_posts_chile")
    Call<CallbackChannel> getChannelsCHI();

    @Headers({CACHE, AGENT})
    @GET("get_posts_paraguay")
    Call<CallbackChannel> getChannelsPAR();

    @Headers({CACHE, AGENT})
    @GET("get_posts_venezuela")
    Call<CallbackChannel> getChannelsVZ();

    @Headers({CACHE, AGENT})
    @GET("get_posts_costarica")
    Call<CallbackChannel> getChannelsCOS();

    @Headers({CACHE, AGENT})
    @GET("get_posts_honduras")
    Call<CallbackChannel> getChannelsHON();

    @Headers({CACHE, AGENT})
    @GET("get_posts_peru")
    Call<CallbackChannel> getChannelsPER();

    @Headers({CACHE, AGENT})
    @GET("get_posts_uruguay")
    Call<CallbackChannel> getChannelsURU();

    @Headers({CACHE, AGENT})
    @GET("get_posts_bolivia")
    Call<CallbackChannel> getChannelsBOL();

    @Headers({CACHE, AGENT})
    @GET("get_posts_elsalvador")
    Call<CallbackChannel> getChannelsSAL();

    @Headers({CACHE, AGENT})
    @GET("get_posts_panama")
    Call<CallbackChannel> getChannelsPAN();

    @Headers({CACHE, AGENT})
    @GET("get_posts_guatemala")
    Call<CallbackChannel> getChannelsGUA();

    @Headers({CACHE, AGENT})
    @GET("get_posts_ecuador")
    Call<CallbackChannel> getChannelsECU();

    @Headers({CACHE, AGENT})
    @GET("get_posts_brasil")
    Call<CallbackChannel> getChannelsBRA();

    @Headers({CACHE, AGENT})
    @GET("get_posts_cuba")
    Call<CallbackChannel> getChannelsCUB();

    @Headers({CACHE, AGENT})
    @GET("get_posts_puertorico")
    Call<CallbackChannel> getChannelsPR();

    @Headers({CACHE, AGENT})
    @GET("get_posts_jamaica")
    Call<CallbackChannel> getChannelsJAM();

    @Headers({CACHE, AGENT})
    @GET("get_posts_surinam")
    Call<CallbackChannel> getChannelsSUR();

    @Headers({CACHE, AGENT})
    @GET("get_posts_haiti")
    Call<CallbackChannel> getChannelsHAI();

    @Headers({CACHE, AGENT})
    @GET("get_posts_trinidadytobago")
    Call<CallbackChannel> getChannelsTYT();

    @Headers({CACHE, AGENT})
    @GET("get_posts_nicaragua")
    Call<CallbackChannel> getChannelsNIC();

    @Headers({CACHE, AGENT})
    @GET("get_posts_otrospaises")
    Call<CallbackChannel> getChannelsOTR();


    @Headers({CACHE, AGENT})
    @GET("get_search_results_channel")
    Call<CallbackChannel> getSearchChannel();

    @Headers({CACHE, AGENT})
    @GET("get_search_results_channel_rtl")
    Call<CallbackChannel> getSearchRtlChannel();

    @Headers({CACHE, AGENT})
    @GET("getRecentFeaturedjson")
    Call<CallbackFeatured> getFeatured();

    @Headers({CACHE, AGENT})
    @GET("getRecentChannelM3Ujson")
    Call<CallbackChannelM3U> getChannelsM3U();

    /**
     * Same path as getHomeSections; the two methods let Gson map one response onto two different
     * callback types.
     */
    @Headers({CACHE, AGENT})
    @GET("getHomejson")
    Call<CallbackHome> getHome();

    @Headers({CACHE, AGENT})
    @GET("getHomejson")
    Call<CallbackHomeSections> getHomeSections();

    @Headers({CACHE, AGENT})
    @GET("getCountries")
    Call<CallbackCountry> getCountries();

    @Headers({CACHE, AGENT})
    @GET("getSettingsjson")
    Call<CallbackSettings> getSettings();

    @Headers({CACHE, AGENT})
    @GET("getSettingsUpdateManualAdsjson")
    Call<CallbackSettingsUpdate> getSettingsUpdate();

    /**
     * Query parameters are appended in declaration order, so getAlbumArt("song", "music", 1)
     * requests get_search_results?term=song&media=music&limit=1, with Retrofit URL-encoding the
     * values.
     */
    @Headers({CACHE, AGENT})
    @GET("get_search_results")
    Call<CallbackAlbumArt> getAlbumArt(
            @Query("term") String term,
            @Query("media") String media,
            @Query("limit") int limit
    );

    @Streaming
    @GET
    Call<CallbackLottery> getLotteries(
            @Url String Url);

    /**
     * Same pattern as getLotteries, decoding the downloaded document as a channel list.
     */
    @Streaming
    @GET
    Call<CallbackChannel> download(@Url String fileUrl);
}
