/*
 * Describes a single ad by its duration and its playback URL. The URL is built once in the
 * constructor by joining a prefix that ends in a slash, the ad creative, ".m3u8" and an optional
 * quality query. isValid accepts the ad only when that URL exists and the duration is positive.
 */
package com.zenrano.api.model.video;

import android.text.TextUtils;

import com.zenrano.api.model.uplynk.UplynkAd;
import com.zenrano.application.ZenranoApplication;

public class VideoPlayerAd implements Ad {

    /**
     * Placeholders for the prefix with a slash, the creative and the quality query. For example,
     * prefix "p", creative "c" and quality "q" give "p/c.m3u8?q".
     */
    private static final String PLAYBACK_URL_FORMAT = "%s%s.m3u8%s";

    private final float duration;
    private final String playbackUrl;

    public VideoPlayerAd(String playbackUrl, UplynkAd uplynkAd) {
        this.duration = uplynkAd.getDuration();
        this.playbackUrl = createPlaybackUrl(playbackUrl, uplynkAd.getCreative());
    }

    public String getPlaybackUrl() {
        return playbackUrl;
    }

    @Override
    public float getDurationInSeconds() {
        return duration;
    }

    @Override
    public boolean isValid() {
        return playbackUrl != null && duration > 0;
    }

    private static String createPlaybackUrl(String urlPrefix, String uplynkCreative) {
        ZenranoApplication application = ZenranoApplication.getInstance();
        String quality = application.getAppConfiguration().getQuality();
        String qualityWithPrefix = "";
        // An empty or null quality adds no query.
        if (!TextUtils.isEmpty(quality)) {
            qualityWithPrefix = "?" + quality;
        }
        String trailingUrlPrefix = urlWithTrailingSlash(urlPrefix);
        // A null prefix produces a null URL, which makes isValid false.
        if (trailingUrlPrefix != null) {
            return String.format(PLAYBACK_URL_FORMAT, trailingUrlPrefix, uplynkCreative, qualityWithPrefix);
        } else {
            return null;
        }
    }

    private static String urlWithTrailingSlash(String urlPrefix) {
        String urlWithTrailingSlash = null;
        if (urlPrefix != null) {
            // An empty prefix makes charAt(-1) throw a StringIndexOutOfBoundsException.
            char last = urlPrefix.charAt(urlPrefix.length() - 1);
            urlWithTrailingSlash = urlPrefix;
            if (last != '/') {
                urlWithTrailingSlash += "/";
            }
        }
        return urlWithTrailingSlash;
    }
}
