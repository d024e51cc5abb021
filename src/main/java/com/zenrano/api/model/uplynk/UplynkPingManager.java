/*
 * Sends ping requests for one video at a time. startedVideo resets the schedule, picks a version 2
 * or version 3 URL builder from the ping configuration and fires the start ping. Each ping reply
 * stores next_time, and playerPositionUpdated fires one progress ping once the player reaches that
 * position. cancel disposes every request that is still undisposed.
 */
package com.zenrano.api.model.uplynk;

import com.zenrano.api.rest.adapter.RestApiAdapter;
import com.zenrano.model.PingConfiguration;
import com.zenrano.util.Ln;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;

/**
 *  Ping Manager
 *
 *  Tracks video progress and handles and calls out at configured positions
 */
public class UplynkPingManager implements IUplynkPingManager {

    private PingUrlBuilder pingUrlBuilder;
    /**
     * A value of -1 means no ping is armed; progress pings fire only while this is positive, so a
     * reply with next_time 0 or below ends them.
     */
    private double nextTime = -1;
    /**
     * Holds each ping subscription so that cancel can dispose them.
     */
    private List<Disposable> disposables = new LinkedList<>();
    private PingConfiguration pingConfiguration;
    /**
     * A failed ping is logged; it must not reach RxJava's crash handler.
     */
    private final Consumer<Throwable> pingFailed = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            Ln.e(throwable);
        }
    };

    public UplynkPingManager(PingConfiguration pingConfiguration) {
        this.pingConfiguration = pingConfiguration;
    }

    @Override
    public void startedVideo(PingVideo video) {

        // Disarms the previous video's ping time before the checks below, so it is cleared even
        // when this video is rejected.
        nextTime = -1;

        if (video == null) {
            return;
        }

        final String prefix = video.getPrefix();
        final String sid = video.getSid();

        // Without both values no URL can be formed, so no start ping is sent for this video.
        if (prefix == null || sid == null ) {
            return;
        }

        pingUrlBuilder = urlBuilderForVideo(video);

        makeStartVideoCall();
    }

    private PingUrlBuilder urlBuilderForVideo(PingVideo video) {
        final String prefix = video.getPrefix();
        final String sid = video.getSid();
        // Version 2 selects the session ping path; any other configured version uses the version 3
        // ad ping path.
        return (pingConfiguration.getVersion() == 2)
                ? new PingV2UrlBuilder(prefix, sid)
                : new PingV3UrlBuilder(prefix, sid);
    }

    private void makeStartVideoCall() {
        String url = pingUrlBuilder.getStartPingUrl();

        // The request runs on the io scheduler, the reply is handled on the Android main thread,
        // and a failure goes to pingFailed, which only logs it.
        Disposable disposable = RestApiAdapter.getInstance().getRestClient()
                .makePingRequest(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PingResponse>() {
                    @Override
                    public void accept(PingResponse pingResponse) throws Exception {
                        // The reply's next_time arms the next progress ping.
                        UplynkPingManager.this.nextTime = pingResponse.getNextTime();
                    }
                }, pingFailed);
        disposables.add(disposable);
    }

    private void makeProgressCall(int playerPosition) {

        String url = pingUrlBuilder.getPingUrlAtPlayerTime(playerPosition);

        Disposable disposable = RestApiAdapter.getInstance().getRestClient()
                .makePingRequest(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PingResponse>() {
                    @Override
                    public void accept(PingResponse pingResponse) throws Exception {
                        UplynkPingManager.this.nextTime = pingResponse.getNextTime();
                    }
                }, pingFailed);

        disposables.add(disposable);
    }

    @Override
    public void playerPositionUpdated(double seconds) {
        if (nextTime > 0 && seconds >= nextTime) {
            // One ping per next_time: the response arms the next one.
            nextTime = -1;
            // Truncates toward zero, so an update at 30.9 seconds against nextTime 30 sends pt=30,
            // and no further ping goes out until that reply re-arms nextTime.
            int secondsInt = (int) seconds;
            makeProgressCall(secondsInt);
        }
    }

    @Override
    public void cancel() {
        // dispose all requests
        disposeAll();
    }

    private void disposeAll() {
        for (Disposable disposable : disposables) {

            // Entries that are null or already disposed are skipped, so only live requests are
            // disposed.
            if (disposable == null || disposable.isDisposed()) {
                continue;
            }

            disposable.dispose();
        }
    }
}
