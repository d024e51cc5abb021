/*
 * Declares the Retrofit HTTP interface used to fetch stories and categories, load remote
 * configuration, probe addresses and send ad bid, preplay and ping requests. Several endpoints
 * come in pairs: a Call does nothing until it is executed or enqueued, while an RxJava Single
 * sends the request on subscription and emits one result or one error. Methods taking an @Url
 * argument send the request to the address passed in instead of a path fixed in the annotation.
 */
package com.zenrano.api.rest.client;

import com.zenrano.api.model.response.Categories;
import com.zenrano.api.model.response.Story;
import com.zenrano.api.model.uplynk.PingResponse;
import com.zenrano.api.model.uplynk.PreplayResponse;
import com.zenrano.model.AmazonResponse;
import com.zenrano.model.AppConfiguration;

import io.reactivex.Single;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface RestClient {
    /**
     * The fixed query limit=1 asks the partner feed for a single story.
     */
    @GET("/partners/newsyheadlines/stories?limit=1")
    Single<List<Story>> rxGetPartnersHeadlinesStories();

    @GET("/partners/newsyheadlines/stories?limit=1")
    Call<List<Story>> getPartnersHeadlinesStories();

    @GET("/top?limit=25")
    Call<List<Story>> getTopStories();

    @GET("/top?limit=25")
    Single<List<Story>> rxGetTopStories();

    @GET("/categories")
    Call<Categories> getCategories();

    /**
     * Unlike the no-argument overload, offset and limit come from the caller as strings; passing
     * null leaves that parameter off the URL.
     */
    @GET("/top")
    Call<List<Story>> getTopStories(@Query("offset") String offset, @Query("limit") String limit);

    @GET("/top")
    Single<List<Story>> rxGetTopStories(@Query("offset") String offset, @Query("limit") String limit);

    /**
     * The literal query string fixes popular sort and a limit of 25; fromDate is appended after
     * them under its own parameter name.
     */
    @GET("/stories?sort=popular&limit=25")
    Call<List<Story>> getTrendingStories(@Query("date from") String fromDate);

    @GET("/stories?sort=popular&limit=25")
    Single<List<Story>> rxGetTrendingStories(@Query("date from") String fromDate);

    @GET("/categories/{category}?limit=25")
    Call<List<Story>> getStoriesByCategory(@Path("category") String category);

    @GET("/stories")
    Call<List<Story>> getStoriesBySearchTerm(@Query("q") String search, @Query("limit") String limit);

    @GET("/stories")
    Call<List<Story>> getStoriesBySearchTerm(@Query("q") String search, @Query("offset") String offset, @Query("limit") String limit);

    @GET("/stories")
    Call<List<Story>> getStories();

    @GET("/stories")
    Call<List<Story>> getStories(@Query("offset") String offset, @Query("limit") String limit);

    @GET("/stories")
    Call<List<Story>> getStories(@Query("offset") String offset, @Query("limit") String limit, @Query("sort") String sort);

    @GET("/stories/{id}")
    Call<Story> getStoryById(@Path("id") String id);

    @GET("/categories/{category}")
    Call<List<Story>> getStoriesByCategory(@Path("category") String category, @Query("offset") String offset, @Query("limit") String limit);

    // Configs
    @GET Single<AppConfiguration> getAppConfiguration(@Url() String adConfigURL);

    /**
     * Response<ResponseBody> keeps the status code and the raw body unconverted, so callers read
     * the body themselves.
     */
    @GET Single<Response<ResponseBody>> getPublicIpAddress(@Url() String publicIpAddressURL);

    @GET Single<Response<ResponseBody>> checkVideoUrl(@Url() String videoURL);

    // Ads
    @POST Single<AmazonResponse> makeBidRequest(@Url() String amazonBidURL, @Body RequestBody body);
    /**
     * Call counterpart of makeBidRequest, for callers that need to execute or enqueue the request
     * rather than subscribe.
     */
    @POST Call<AmazonResponse> makeBidRequestCall(@Url() String amazonBidURL, @Body RequestBody body);
    @GET Single<PreplayResponse> makePreplayRequest(@Url() String preplayUrl);
    @GET Single<PingResponse> makePingRequest(@Url() String pingUrl);
}
