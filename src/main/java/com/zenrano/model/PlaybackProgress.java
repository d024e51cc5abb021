/*
 * Takes one snapshot of the player position against a run of ads that play back to back from
 * position zero, ahead of the content. The constructor first walks the ads to fill the started and
 * finished lists and to total the ad length. It then works out the content length, the content
 * position and the percent complete from that total. Every value is fixed at construction, and the
 * getters return the stored results and the lists themselves.
 */
package com.zenrano.model;

import android.util.Log;

import com.zenrano.api.model.video.Ad;

import java.util.ArrayList;
import java.util.List;

public class PlaybackProgress {

    private static final String TAG = "PlaybackProgress";

    private final double currentPositionInSeconds;
    private final double durationSeconds;
    private final double currentPositionMillis;
    private final double durationMillis;

    /**
     * Filled in ad order by determineIfAdPlayed. An ad can be in startedAds without yet being in
     * finishedAds.
     */
    private final List<Ad> startedAds = new ArrayList<>();
    private final List<Ad> finishedAds = new ArrayList<>();

    private Ad lastStartedAd;
    private Ad lastFinishedAd;

    /**
     * Sum of every ad duration in milliseconds, whether played or not.
     */
    private double adLengthMillis;
    private double percentOfVideoComplete;
    private double videoLength;
    private final double currentPositionInVideoMillis;
    private final List<Ad> ads;

    public PlaybackProgress(double currentPositionInMillis, double durationMillis, List<Ad> ads) {

        // determineIfAdPlayed must run before videoLength is computed, because it sets
        // adLengthMillis. ads must be non-null because the loop calls size().
        double currentPositionInSeconds = currentPositionInMillis / 1000.0;
        determineIfAdPlayed(currentPositionInSeconds, ads);

        this.currentPositionInSeconds = currentPositionInSeconds;
        this.currentPositionMillis = currentPositionInMillis;
        this.durationSeconds = durationMillis / 1000.0;
        this.durationMillis = durationMillis;
        this.ads = ads;


        // Worked example: ads of 15 s and 30 s, a duration of 345000 ms and a position of 120000
        // ms give an adLengthMillis of 45000, a videoLength of 300000, a content position of 75000
        // and 25 percent.
        videoLength = durationMillis - adLengthMillis;
        double curTimeMinusAdMillis = currentPositionInMillis - adLengthMillis;
        // While ads are still playing the difference is negative, so it is clamped to 0. At 20000
        // ms in the example above, the percent is 0.
        currentPositionInVideoMillis = curTimeMinusAdMillis > 0 ? curTimeMinusAdMillis : 0;
        // If the ads fill the whole duration, videoLength is 0 and the double division yields NaN
        // or Infinity instead of throwing.
        percentOfVideoComplete  = (currentPositionInVideoMillis / videoLength) * 100;

    }

    public List<Ad> getAds() {
        return ads;
    }

    public Ad getLastFinishedAd() {
        return lastFinishedAd;
    }

    public Ad getLastStartedAd() {
        return lastStartedAd;
    }

    public double getDurationMillis() {
        return durationMillis;
    }

    public double getDurationSeconds() {
        return durationSeconds;
    }

    public double getCurrentPositionInSeconds() {
        return currentPositionInSeconds;
    }

    public double getCurrentPositionInMillis() {
        return currentPositionMillis;
    }

    public List<Ad> getStartedAds() {
        return startedAds;
    }

    public List<Ad> getFinishedAds() {
        return finishedAds;
    }

    public double getAdLengthMillis() {
        return adLengthMillis;
    }

    public double getVideoLength() {
        return videoLength;
    }

    public double getPercentOfVideoComplete() {
        return percentOfVideoComplete;
    }



    /**
     * True when every ad has finished, or when the list is empty.
     */
    public boolean hasFinishedAllAds() {
        return finishedAds.size() == ads.size();
    }

    /**
     * Each ad starts where the previous one ended. At 20 s with ads of 15 s and 30 s, both ads
     * count as started and only the first counts as finished.
     */
    private void determineIfAdPlayed(double currentPlaybackPositionInSeconds, List<Ad> ads) {


        double adStartSeconds = 0;
        double adFinishSeconds = 0;
        for (int i=0; i < ads.size(); i++) {

            Ad ad = ads.get(i);

            double duration = ad.getDurationInSeconds();
            adFinishSeconds += duration;

            if (adStartSeconds <= currentPlaybackPositionInSeconds) {
                lastStartedAd = ad;
                startedAds.add(ad);
            }

            if (adFinishSeconds <= currentPlaybackPositionInSeconds) {
                lastFinishedAd = ad;
                finishedAds.add(ad);
            }


            adStartSeconds += duration;

        }

        // Stores the running end time of the last ad, which equals the total of all durations.
        adLengthMillis = adFinishSeconds * 1000.0;
    }


    public void logInfo() {
        Log.d(TAG, "Current position millis: " + String.valueOf(currentPositionMillis));
        Log.d(TAG, "Duration millis: " + String.valueOf(durationMillis));
        Log.d(TAG, "Duration without ad: " + String.valueOf(videoLength));
        Log.d(TAG, "Ad length millis: " + String.valueOf(adLengthMillis));
        Log.d(TAG, "Percentage through: " + String.valueOf(percentOfVideoComplete));
    }
}
