/*
 * Sends bid requests by posting each BidRequest's JSON body to that request's own URL through the
 * shared RestClient. makeBidRequest returns one unexecuted Retrofit Call. makeBidRequests turns a
 * list into one Single that emits a list of request/response pairs, running on the io scheduler
 * and delivering on the Android main thread. In the batch path a failed request is logged and
 * paired with an EmptyAmazonResponse, so one failure does not fail the batch.
 */
package com.zenrano.api.rest.api;

import android.support.v4.util.Pair;

import com.zenrano.api.model.bidrequests.BidRequest;
import com.zenrano.api.rest.adapter.RestApiAdapter;
import com.zenrano.model.AmazonResponse;
import com.zenrano.model.EmptyAmazonResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * Encapsulates API requests related to bids.
 */
public class BidApi {

    private static BidApi instance;

    /**
     * Creates the instance lazily on the first call and returns the same one afterwards.
     */
    public static BidApi getApi() {
        if (instance == null) {
            instance = new BidApi();
        }
        return instance;
    }

    /**
     * Make a bid request for a single {@link BidRequest}.
     * @param request The provided BidRequest.
     * @return A Call which returns an AmazonResponse.
     */
    public Call<AmazonResponse> makeBidRequest(BidRequest request) {
        // The body is sent with content type application/json, and the URL comes from the request,
        // so each bid can target a different endpoint.
        String json = request.getPostBodyJson().toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // The Call is returned unexecuted, so the caller decides whether to execute or enqueue it.
        return RestApiAdapter.getInstance()
                .getRestClient()
                .makeBidRequestCall(request.getUrl(), requestBody);
    }

    /**
     * Make a series of asynchronous bid requests for each {@link BidRequest}.
     * @param requests The provided list of BidRequests.
     * @return A Single, resolving in a list of {@code Pair<BidRequest, AmazonResponse>}.
     */
    public Single<List<Pair<BidRequest, AmazonResponse>>> makeBidRequests(List<BidRequest> requests) {
        // Each request in the list becomes its own inner stream, and flatMap merges their results.
        return Observable.fromIterable(requests)
                .flatMap(new Function<BidRequest, ObservableSource<Pair<BidRequest, AmazonResponse>>>() {
                    @Override
                    public ObservableSource<Pair<BidRequest, AmazonResponse>> apply(final BidRequest bidRequest) throws Exception {
                        String url = bidRequest.getUrl();
                        String body = bidRequest.getPostBodyJson().toString();
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);
                        return RestApiAdapter.getInstance().getRestClient()
                                .makeBidRequest(url, requestBody)
                                .flatMap(new Function<AmazonResponse, SingleSource<Pair<BidRequest, AmazonResponse>>>() {
                                    @Override
                                    public SingleSource<Pair<BidRequest, AmazonResponse>> apply(AmazonResponse amazonResponse) throws Exception {
                                        // Each result is paired with its request, so the caller
                                        // knows which bid each response answers.
                                        return Single.just(new Pair<>(bidRequest, amazonResponse));
                                    }
                                })
                                .onErrorReturn(new Function<Throwable, Pair<BidRequest, AmazonResponse>>() {
                                    @Override
                                    public Pair<BidRequest, AmazonResponse> apply(Throwable throwable) throws Exception {
                                        throwable.printStackTrace();
                                        return new Pair<BidRequest, AmazonResponse>(bidRequest, new EmptyAmazonResponse());
                                    }
                                })
                                .toObservable();
                    }
                })
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
