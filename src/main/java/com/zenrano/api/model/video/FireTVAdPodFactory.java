/*
 * Builds ad pods for a story, optionally folding bid responses into the ad-enabled stream URL
 * before the preplay request. getAdPodsForStory checks the ad configuration. When bidding is
 * enabled, it sends bid requests first and passes the responses on; otherwise it goes straight to
 * adBidRequestSuccess with no bids. adBidRequestSuccess builds the URL and hands it to
 * makePreplayRequest, which returns one pod on success and an empty list on error. A failed bid
 * round still leads to a preplay request, made without bids.
 */
package com.zenrano.api.model.video;

import android.support.v4.util.Pair;

import com.zenrano.api.model.bidrequests.BidRequest;
import com.zenrano.api.model.bidrequests.BidRequestFactory;
import com.zenrano.api.model.response.Story;
import com.zenrano.api.model.uplynk.PreplayResponse;
import com.zenrano.api.model.uplynk.PreplayUrlBuilderFactory;
import com.zenrano.api.model.uplynk.UplynkAd;
import com.zenrano.api.rest.adapter.RestApiAdapter;
import com.zenrano.api.rest.api.BidApi;
import com.zenrano.application.ZenranoApplication;
import com.zenrano.model.AdConfiguration;
import com.zenrano.model.AmazonBids;
import com.zenrano.model.AmazonResponse;
import com.zenrano.model.MacroValues;
import com.zenrano.model.StreamUrlBuilder;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * This class fetches bids from Amazon as well as queues Uplynk ads in a preroll module.
 */
public class FireTVAdPodFactory implements IAdPodFactory {

    @Override
    public Single<List<AdPod>> getAdPodsForStory(Story story) {
        ZenranoApplication application = ZenranoApplication.getInstance();
        AdConfiguration adConfig = application.getAdConfiguration();
        if (adConfig.isAmazonEnabled()) {
            return makeAmazonBidRequests(story);
        }

        return adBidRequestSuccess(story, Collections.<Pair<BidRequest, AmazonResponse>>emptyList());
    }

    private Single<List<AdPod>> makeAmazonBidRequests(final Story story) {
        // The request list is final so that the error handler below can log the same requests that
        // were sent.
        final List<BidRequest> bidRequests = BidRequestFactory.createBidRequests();
        Single<List<Pair<BidRequest, AmazonResponse>>> bids = BidApi.getApi().makeBidRequests(bidRequests);
        AmazonBids.logBidRequestStarted(bidRequests);
        // On success the responses are logged and the preplay Single is chained in, so the caller
        // receives ad pods rather than bids.
        return bids.flatMap(new Function<List<Pair<BidRequest, AmazonResponse>>, SingleSource<List<AdPod>>>() {
            @Override
            public SingleSource<List<AdPod>> apply(List<Pair<BidRequest, AmazonResponse>> bidResponses) throws Exception {
                AmazonBids.logBidRequestFinished(bidResponses);
                return adBidRequestSuccess(story, bidResponses);
            }
        })
        .onErrorResumeNext(new Function<Throwable, SingleSource<List<AdPod>>>() {
            @Override
            public SingleSource<List<AdPod>> apply(Throwable throwable) throws Exception {
                // This runs for an error from the bid call and also for one thrown while building
                // the bid-aware request inside flatMap, since it sits after it. The error is
                // wrapped, logged against the original requests and replaced by a preplay request
                // without bids, so the story still gets ads.
                Exception exception = new Exception(throwable);
                AmazonBids.logBidRequestError(bidRequests, exception);
                return adBidRequestSuccess(story, Collections.<Pair<BidRequest, AmazonResponse>>emptyList());
            }
        });
    }

    /**
     * Builds the same URL as the path without bidding, plus the bid responses. An empty list is
     * passed when bidding is off or has failed.
     */
    private Single<List<AdPod>> adBidRequestSuccess(Story story, List<Pair<BidRequest, AmazonResponse>> bidResponses) {
        ZenranoApplication application = ZenranoApplication.getInstance();
        AdConfiguration adConfig = application.getAdConfiguration();
        String quality = application.getAppConfiguration().getQuality();
        int storyId = story.getId();

        Map<String, String> macros = MacroValues.withVideoId(storyId);
        String videoUrl = new StreamUrlBuilder("https://content.uplynk.com/7f1e716c7a44477182c64ad6bd115036.m3u8")
                .withAdParams(true)
                .withVideoId(storyId)
                .withQuality(quality)
                .withAdConfig(adConfig)
                .withAmazonBidResponses(bidResponses)
                .withMacroValues(macros)
                .build();
        return makePreplayRequest(videoUrl);
    }

    private Single<List<AdPod>> makePreplayRequest(String videoUrl) {
        String url = PreplayUrlBuilderFactory.newBuilder(videoUrl).buildUrl();
        Single<PreplayResponse> preplayRequest = RestApiAdapter.getInstance().getRestClient().makePreplayRequest(url);
        // Network work runs on an IO thread, and errors become an empty list, including a null
        // preroll list hitting the loop. The result arrives on the main thread.
        Single<List<AdPod>> adPod = preplayRequest
                .subscribeOn(Schedulers.io())
                .map(new Function<PreplayResponse, List<AdPod>>() {
                    @Override
                    public List<AdPod> apply(PreplayResponse response) throws Exception {
                        String playbackUrl = response.getPlayURL();
                        String sid = response.getSid();
                        String prefix = response.getPrefix();
                        List<UplynkAd> uplynkAds = response.getPrerollAds();
                        List<Ad> ads = new ArrayList<>();
                        for(UplynkAd ad: uplynkAds) {
                            VideoAd videoAd = new VideoAd(ad);
                            ads.add(videoAd);
                        }

                        // Every preroll ad goes into one pod, so success yields a one-element,
                        // fixed-size list.
                        AdPod adPod = new AdPod(playbackUrl, prefix, sid, ads);
                        return Arrays.asList(adPod);
                    }
                })
                .onErrorReturn(new Function<Throwable, List<AdPod>>() {
                    @Override
                    public List<AdPod> apply(Throwable throwable) throws Exception {
                        return Collections.emptyList();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
        return adPod;
    }

    /**
     * Wraps one preroll entry from the preplay reply as an Ad, and the duration is read from that
     * entry each time.
     */
    private class VideoAd implements Ad {

        private UplynkAd uplynkAd;

        public VideoAd(UplynkAd uplynkAd) {
            this.uplynkAd = uplynkAd;
        }

        @Override
        public float getDurationInSeconds() {
            return uplynkAd.getDuration();
        }

        @Override
        public boolean isValid() {
            return uplynkAd != null;
        }
    }
}
