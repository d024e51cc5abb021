/*
 * Requests ads for a story by building an ad-enabled stream URL from the app settings and sending
 * it to a preplay service, then turns the reply into ad pods. getAdPodsForStory delegates to
 * requestAds, which builds the URL and passes it to makePreplayRequest. That method runs the
 * network call on the IO scheduler and delivers the result on the main thread. The result is a
 * one-element list on success and an empty list on any error, so callers never see a failure.
 */
package com.zenrano.api.model.video;

import com.zenrano.api.model.response.Story;
import com.zenrano.api.model.uplynk.PreplayResponse;
import com.zenrano.api.model.uplynk.PreplayUrlBuilderFactory;
import com.zenrano.api.model.uplynk.UplynkAd;
import com.zenrano.api.rest.adapter.RestApiAdapter;
import com.zenrano.application.ZenranoApplication;
import com.zenrano.model.AdConfiguration;
import com.zenrano.model.MacroValues;
import com.zenrano.model.StreamUrlBuilder;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AndroidTVAdPodFactory implements IAdPodFactory {
    @Override
    public Single<List<AdPod>> getAdPodsForStory(Story story) {
        return requestAds(story);
    }

    private Single<List<AdPod>> requestAds(Story story) {
        // Quality, ad configuration and story ID are read on each call, so a settings change
        // affects the next request.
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
                .withMacroValues(macros)
                .build();
        return makePreplayRequest(videoUrl);
    }

    private Single<List<AdPod>> makePreplayRequest(String videoUrl) {
        String url = PreplayUrlBuilderFactory.newBuilder(videoUrl).buildUrl();
        Single<PreplayResponse> preplayRequest = RestApiAdapter.getInstance().getRestClient().makePreplayRequest(url);
        // subscribeOn moves the request to an IO thread. onErrorReturn replaces any error with an
        // empty list, including one thrown inside the mapping, such as a null preroll list
        // reaching the loop. observeOn then hands the result to the main thread.
        Single<List<AdPod>> adPod = preplayRequest
                .subscribeOn(Schedulers.io())
                .map(new Function<PreplayResponse, List<AdPod>>() {
                    @Override
                    public List<AdPod> apply(PreplayResponse response) throws Exception {
                        String prefix = response.getPrefix();
                        String sid = response.getSid();
                        String playbackUrl = response.getPlayURL();
                        List<UplynkAd> uplynkAds = response.getPrerollAds();
                        List<Ad> ads = new ArrayList<>();
                        for (UplynkAd ad: uplynkAds) {
                            VideoAd videoAd = new VideoAd(ad);
                            ads.add(videoAd);
                        }

                        // All preroll ads go into a single pod, so the list has exactly one
                        // element, and Arrays.asList makes it fixed-size.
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
     * Adapts one preroll entry from the preplay reply to the Ad interface, and the duration is
     * read from the wrapped entry on each call.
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
