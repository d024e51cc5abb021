/*
 * Keeps a circular playlist of stories and hands ready-to-play videos to a listener on the main
 * thread. create builds the story list and starting index, and start then resolves the current
 * story. Each story goes through the same chain: check that the stream URL answers 200, build a
 * quality URL, fetch ad pods if needed, make a preplay request, and build a PlayerVideo. After
 * each video is delivered, the stories on either side are preloaded into BehaviorSubjects, which
 * nextVideo and previousVideo take from. A pacing counter decides per load whether the video
 * carries ads, and stories that fail are skipped by stepping forward or backward with wrap-around.
 * create must run before start, because start reads the list that loadStories fills.
 */
package com.zenrano.api.model.video;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zenrano.api.model.response.Category;
import com.zenrano.api.model.response.Story;
import com.zenrano.api.model.uplynk.PreplayResponse;
import com.zenrano.api.model.uplynk.PreplayUrlBuilderFactory;
import com.zenrano.api.rest.adapter.RestApiAdapter;
import com.zenrano.application.ZenranoApplication;
import com.zenrano.model.AdConfiguration;
import com.zenrano.model.PlayerVideo;
import com.zenrano.model.StreamUrlBuilder;
import com.zenrano.tasks.FetchNewVideosTask;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class VideoManager implements IVideoManager {

    private static final String TAG = VideoManager.class.getSimpleName();

    /**
     * Position in stories of the video last delivered. loadStories sets it to the initial story's
     * position, and every delivery sets it to the index that actually loaded.
     */
    private int currentIndex;
    /**
     * Holds the preloaded previous neighbour. A BehaviorSubject replays its latest value, so
     * previousVideo gets the preload whether it subscribes before or after loading ends.
     */
    private BehaviorSubject<PlayerVideo> previousSubject = BehaviorSubject.create();
    /**
     * Holds the preloaded next neighbour. Each warm-up replaces it with a fresh subject, so a
     * value from an older position is never taken from it.
     */
    private BehaviorSubject<PlayerVideo> nextSubject = BehaviorSubject.create();

    /**
     * Load and refresh subscriptions that pause cancels together with the warm-ups.
     */
    private List<Disposable> disposables = new LinkedList<>();
    /**
     * Preload subscriptions, cancelled each time new neighbours are warmed up.
     */
    private List<Disposable> warmupDisposables = new LinkedList<>();
    /**
     * Read and replaced only through the synchronized storyAtIndex and setStories. The same list
     * instance is refilled, never swapped.
     */
    private List<Story> stories = new ArrayList<>();

    private InitialState initialState;
    private VideoListener videoListener;

    private IAdPodFactory adPodFactory = AdPodFactory.getFactory();

    /**
     * Ad pacing state. updateVideoWithoutAdCount updates it after each delivery, and shouldShowAd
     * reads it.
     */
    private boolean playedFirstAd = false;
    private int videosWithoutAd = 0;

    /**
     * Bound to the main looper so listener callbacks run on the UI thread, whatever thread the
     * load finished on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void start() {
        // The ad decision is made once, up front, and handed to the resolution, so stories skipped
        // on failure keep the same decision.
        boolean containsAd = shouldShowAd();
        int index = currentIndex;
        Single<PlayerVideo> loadedVideo = videoForStoryAtIndex(
                index,
                containsAd,
                new NextVideoResolution(index, containsAd)
        );
        Disposable loadingDisposable = loadedVideo.subscribe(new Consumer<PlayerVideo>() {
            @Override
            public void accept(PlayerVideo loadedPlayerVideo) throws Exception {
                // The loaded index may differ from the requested one when failing stories were
                // skipped.
                currentIndex = loadedPlayerVideo.index;
                // The count must be updated before the warm-up, because
                // warmUpNextAndPreviousStories calls shouldShowAd. For example, with adCountMax 3
                // and two earlier videos without ads, loading a third one raises the count to 3,
                // so the neighbours are then loaded with ads.
                updateVideoWithoutAdCount(loadedPlayerVideo.video.hasAds());
                warmUpNextAndPreviousStories(currentIndex);
                Video video = loadedPlayerVideo.video;
                notifyListener(video);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Every story failed: nothing to play
            }
        });
        disposables.add(loadingDisposable);

        // Starts a background refresh of headline and category stories. Its results are not used
        // here.
        fetchNewStories();
    }

    @Override
    public void create(InitialState initialState) {
        this.initialState = initialState;
        loadStories();
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
        // Cancels every pending load and preload.
        disposeAll();
    }

    @Override
    public void destroy() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void nextVideo() {
        // The subject is captured so the callback can tell whether it is still the current one. If
        // next is tapped twice before the preload arrives, both subscriptions get the same value.
        // The first delivery warms up and replaces nextSubject, so the second sees a mismatch and
        // returns.
        final BehaviorSubject<PlayerVideo> subject = nextSubject;
        Disposable loadNextDisposable = subject.subscribe(new Consumer<PlayerVideo>() {
            @Override
            public void accept(PlayerVideo upcomingVideo) throws Exception {
                if (subject != nextSubject) {
                    // an earlier request already took this preload
                    return;
                }
                Video video = upcomingVideo.video;
                currentIndex = upcomingVideo.index;
                notifyListener(video);
                updateVideoWithoutAdCount(video.hasAds());
                warmUpNextAndPreviousStories(currentIndex);
                // Reaching index 0 by moving forward means the list wrapped past its end.
                // loadStories then rebuilds the list and sets currentIndex back to the initial
                // story's position.
                if (currentIndex == 0) {
                    onRestartVideoLoop();
                }
            }
        });
        disposables.add(loadNextDisposable);
    }

    /**
     * On failure, tries the following story, wrapping at the end of the list. It keeps the same ad
     * decision so skipped stories do not shift ad pacing. Each attempt carries its own resolution,
     * so failures keep walking forward, until every story has failed once: then the error stands.
     */
    private class NextVideoResolution implements Function<Throwable, Single<PlayerVideo>> {

        /**
         * Position of the story this resolution falls back from.
         */
        private final int index;
        private final boolean shouldShowAd;
        /**
         * How many stories this chain has tried so far, counting the first. For example, with 3
         * stories starting at 1, a failure there tries 2 (tried 2), then 0 (tried 3), and a
         * further failure finds 3 >= 3 and emits the error. An empty list ends at once, since 1 >=
         * 0.
         */
        private final int tried;

        public NextVideoResolution(int index, boolean shouldShowAd) {
            this(index, shouldShowAd, 1);
        }

        private NextVideoResolution(int index, boolean shouldShowAd, int tried) {
            this.index = index;
            this.shouldShowAd = shouldShowAd;
            this.tried = tried;
        }

        @Override
        public Single<PlayerVideo> apply(Throwable throwable) throws Exception {
            if (tried >= stories.size()) {
                return Single.error(throwable);
            }
            int nextIndex = nextIndexFromIndex(index);
            return videoForStoryAtIndex(nextIndex, shouldShowAd, new NextVideoResolution(nextIndex, shouldShowAd, tried + 1));
        }

    }

    /**
     * Fresh subjects hold no value, so subscribers wait for the new preloads instead of receiving
     * the old neighbours.
     */
    private void resetNextAndPreviousSubjects() {
        nextSubject = BehaviorSubject.create();
        previousSubject = BehaviorSubject.create();
    }

    private void onRestartVideoLoop() {
        Log.d(TAG, "Restarted");
        loadStories();
        fetchNewStories();
    }

    @Override
    public void previousVideo() {
        final BehaviorSubject<PlayerVideo> subject = previousSubject;
        Disposable loadPreviousDisposable = subject.subscribe(new Consumer<PlayerVideo>() {
            @Override
            public void accept(PlayerVideo upcomingVideo) throws Exception {
                if (subject != previousSubject) {
                    // an earlier request already took this preload
                    return;
                }
                Video video = upcomingVideo.video;
                currentIndex = upcomingVideo.index;
                notifyListener(video);
                updateVideoWithoutAdCount(video.hasAds());
                warmUpNextAndPreviousStories(currentIndex);
            }
        });
        disposables.add(loadPreviousDisposable);
    }

    /**
     * Mirrors NextVideoResolution but steps backward on failure, wrapping from 0 to the last
     * story. It stops with the error once every story has been tried once.
     */
    private class PreviousVideoResolution implements Function<Throwable, Single<PlayerVideo>> {

        private final int index;
        private final boolean shouldShowAd;
        private final int tried;

        public PreviousVideoResolution(int index, boolean shouldShowAd) {
            this(index, shouldShowAd, 1);
        }

        private PreviousVideoResolution(int index, boolean shouldShowAd, int tried) {
            this.index = index;
            this.shouldShowAd = shouldShowAd;
            this.tried = tried;
        }

        @Override
        public Single<PlayerVideo> apply(Throwable throwable) throws Exception {
            if (tried >= stories.size()) {
                return Single.error(throwable);
            }
            int previousIndex = previousIndexFromIndex(index);
            return videoForStoryAtIndex(previousIndex, shouldShowAd, new PreviousVideoResolution(previousIndex, shouldShowAd, tried + 1));
        }

    }

    /**
     * Synchronized with setStories so a read never sees the list halfway through being cleared and
     * refilled.
     */
    private synchronized Story storyAtIndex(int index) {
        return stories.get(index);
    }

    private synchronized void setStories(List<Story> updatedStories) {
        stories.clear();
        stories.addAll(updatedStories);
    }

    /**
     * Cancelled preloads must not emit, because their callbacks write into whatever nextSubject
     * and previousSubject hold at emit time. Without this, a stale neighbour would land in the
     * freshly reset subjects.
     */
    private void disposeWarmups() {
        for (Disposable disposable : warmupDisposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    @Override
    public void setListener(VideoListener listener) {
        videoListener = listener;
    }

    /**
     * Wraps past the end. For example, with 3 stories, index 2 gives 3, which is >= 3, so the
     * result is 0.
     */
    private int nextIndexFromIndex(int index) {
        int nextIndex = index + 1;
        nextIndex = nextIndex >= stories.size() ? 0 : nextIndex;
        return nextIndex;
    }

    /**
     * Wraps before the start. For example, with 3 stories, index 0 gives -1, so the result is 2.
     */
    private int previousIndexFromIndex(int index) {
        int previousIndex = index - 1;
        previousIndex = previousIndex < 0 ? stories.size() - 1 : previousIndex;
        return previousIndex;
    }

    /**
     * Dispose first, then reset, then load: this order keeps old preloads out of the new subjects.
     * With a single story, both neighbours are index 0.
     */
    private void warmUpNextAndPreviousStories(int currentIndex) {
        disposeWarmups();
        resetNextAndPreviousSubjects();

        int previousIndex = previousIndexFromIndex(currentIndex);
        int nextIndex = nextIndexFromIndex(currentIndex);

        Story previousStory = storyAtIndex(previousIndex);
        Story nextStory = storyAtIndex(nextIndex);
        // Both neighbours share one ad decision, taken from the pacing count as it is after the
        // current video.
        boolean shouldShowAd = shouldShowAd();
        Log.d(TAG, "Warming up stories with ads: " + shouldShowAd + "\n next: " + nextStory.getTitle() + "\nprevious: " + previousStory.getTitle());

        Single<PlayerVideo> loadingNext = videoForStoryAtIndex(
                nextIndex,
                shouldShowAd,
                new NextVideoResolution(nextIndex, shouldShowAd)
        );
        Disposable nextWarmup = loadingNext.subscribe(new Consumer<PlayerVideo>() {
            @Override
            public void accept(PlayerVideo loadedPlayerVideo) throws Exception {
                // Reads the field at emit time, so the value goes into the subject current at that
                // moment.
                nextSubject.onNext(loadedPlayerVideo);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Do nothing
            }
        });
        warmupDisposables.add(nextWarmup);

        Single<PlayerVideo> loadingPrevious = videoForStoryAtIndex(
                previousIndex,
                shouldShowAd,
                new PreviousVideoResolution(previousIndex, shouldShowAd)
        );
        Disposable previousWarmup = loadingPrevious.subscribe(new Consumer<PlayerVideo>() {
            @Override
            public void accept(PlayerVideo loadedPlayerVideo) throws Exception {
                previousSubject.onNext(loadedPlayerVideo);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Do nothing
            }
        });
        warmupDisposables.add(previousWarmup);
    }

    /**
     * The cached stories of the initial category come first, then the deep-linked story, if any,
     * is put at position 0.
     */
    private void loadStories() {
        ZenranoApplication zenrano = ZenranoApplication.getInstance();

        List<Story> stories = new ArrayList<>();
        if (initialState.category != null) {
            List<Story> cachedStories = zenrano.getStories(initialState.category);
            stories.addAll(cachedStories);
        }

        int deepLinkedId = -1;
        boolean startedWithDeepLink = initialState.deepLinked;
        Story deepLinkedStory = zenrano.getDeepLinkedStory();
        if (startedWithDeepLink && deepLinkedStory != null) {
            deepLinkedId = deepLinkedStory.getId();
            stories.add(0, deepLinkedStory);
        }

        // A deep-linked story's id takes priority over initialState.initialId.
        int initialId = deepLinkedId == -1 ? initialState.initialId : deepLinkedId;
        int initialIndex = 0;
        // The last matching position wins, and null entries never match. If nothing matches,
        // playback starts at 0.
        for (int index = 0; index < stories.size(); index++) {
            Story story = stories.get(index);
            int storyId = story != null ? story.getId() : -1;
            if (storyId == initialId) {
                initialIndex = index;
            }
        }
        currentIndex = initialIndex;
        setStories(stories);
    }

    private void fetchNewStories() {
        FetchNewVideosTask fetchVideosTask = new FetchNewVideosTask();

        // Errors are turned into an empty map, so the failure consumer never runs for fetch
        // errors.
        Disposable updateHeadLinesDisposable = fetchVideosTask.updateHeadlineStories()
                .onErrorReturnItem(Collections.<String, List<Story>>emptyMap())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, List<Story>>>() {
                    @Override
                    public void accept(Map<String, List<Story>> stringListMap) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Ignore
                    }
                });
        disposables.add(updateHeadLinesDisposable);

        Disposable updateCategoriesDisposable = fetchVideosTask.updateCategoryStories()
                .onErrorReturnItem(Collections.<Category, List<Story>>emptyMap())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<Category, List<Story>>>() {
                    @Override
                    public void accept(Map<Category, List<Story>> categoryListMap) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Ignore
                    }
                });
        disposables.add(updateCategoriesDisposable);
    }

    private void disposeAll() {
        disposeWarmups();

        for (Disposable disposable : disposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    /**
     * Ads are shown before the first ad once adStartCount videos have played without one, and
     * after that every adCountMax videos. For example, with adStartCount 1 and adCountMax 4: at
     * count 0 there is no ad, at count 1 an ad is shown, the count resets, and the next ad comes
     * after 4 videos without one.
     */
    private boolean shouldShowAd() {
        ZenranoApplication app = ZenranoApplication.getInstance();
        AdConfiguration adConfiguration = app.getAdConfiguration();
        int adStartCount = adConfiguration.getAdStartCount();
        int adCountMax = adConfiguration.getAdCountMax();

        boolean showCountStartAd = !playedFirstAd && videosWithoutAd >= adStartCount;
        boolean showCountMaxAd = videosWithoutAd >= adCountMax;
        return showCountStartAd || showCountMaxAd;
    }

    private Single<PlayerVideo> videoForStoryAtIndex(
            final int index,
            final boolean containsAd,
            final Function<Throwable, Single<PlayerVideo>> errorResolution
    ) {
        // The story is read when the Single is built, not when it is subscribed to.
        Story story = storyAtIndex(index);
        String videoUrl = story.getStreamURL();
        return RestApiAdapter.getInstance()
                .getRestClient()
                .checkVideoUrl(videoUrl)
                .flatMap(new Function<Response<ResponseBody>, Single<PlayerVideo>>() {
                    @Override
                    public Single<PlayerVideo> apply(Response<ResponseBody> response) throws Exception {
                        // Any status other than a successful 200 hands control to the resolution,
                        // which tries a neighbouring story.
                        boolean isValidStory = response.isSuccessful() && response.code() == 200;
                        // The builder records the requested index, so the delivered PlayerVideo
                        // tells callers which story actually loaded.
                        PlayerVideo.Builder builder = new PlayerVideo.Builder(index, containsAd, story);
                        if (isValidStory) {
                            return videoForValidStory(builder);
                        } else {
                            return errorResolution.apply(new Exception());
                        }
                    }
                })
                .onErrorResumeNext(new Function<Throwable, SingleSource<? extends PlayerVideo>>() {
                    @Override
                    public SingleSource<? extends PlayerVideo> apply(Throwable throwable) throws Exception {
                        return errorResolution.apply(throwable);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Single<PlayerVideo> videoForValidStory(final PlayerVideo.Builder builder) {
        ZenranoApplication app = ZenranoApplication.getInstance();
        String quality = app.getAppConfiguration().getQuality();

        String nonAdUrl = builder.story.getStreamURL();
        StreamUrlBuilder urlBuilder = new StreamUrlBuilder(nonAdUrl);
        // The base URL never carries ad parameters. Ads come only from the pods attached in
        // videoWithAdForStory.
        String videoUrl = urlBuilder
                .withAdParams(false)
                .withQuality(quality)
                .build();
        builder.withVideoUrl(videoUrl);
        Single<PlayerVideo.Builder> playerVideoSingle = adDecision(builder);
        return playerVideoSingle.map(new Function<PlayerVideo.Builder, PlayerVideo>() {
            @Override
            public PlayerVideo apply(PlayerVideo.Builder playerVideoBuilder) throws Exception {
                return playerVideoBuilder.build();
            }
        });
    }

    private Single<PlayerVideo.Builder> adDecision(PlayerVideo.Builder builder) {
        boolean containsAd = builder.containsAd;
        if (containsAd) {
            return videoWithAdForStory(builder);
        } else {
            return videoWithoutAdForStory(builder);
        }
    }

    /**
     * Ad pods are fetched and attached before the preplay request, so the Video built from the
     * preplay response carries them.
     */
    private Single<PlayerVideo.Builder> videoWithAdForStory(final PlayerVideo.Builder builder) {
        Story story = builder.story;
        Single<List<AdPod>> adPodsSource = adPodFactory.getAdPodsForStory(story);
        Single<PlayerVideo.Builder> playerVideoSingle = adPodsSource
                .map(new Function<List<AdPod>, PlayerVideo.Builder>() {
                    @Override
                    public PlayerVideo.Builder apply(List<AdPod> adPods) throws Exception {
                        return builder.withAdPods(adPods);
                    }
                })
                .flatMap(new Function<PlayerVideo.Builder, SingleSource<PlayerVideo.Builder>>() {
                    @Override
                    public SingleSource<PlayerVideo.Builder> apply(PlayerVideo.Builder playerVideoBuilder) throws Exception {
                        return makePreplayRequest(playerVideoBuilder);
                    }
                });
        return playerVideoSingle;
    }

    private Single<PlayerVideo.Builder> videoWithoutAdForStory(final PlayerVideo.Builder builder) {
        return makePreplayRequest(builder);
    }

    private Single<PlayerVideo.Builder> makePreplayRequest(final PlayerVideo.Builder builder) {
        String playbackURL = builder.getVideoUrl();
        final Story story = builder.story;
        String preplayURL = PreplayUrlBuilderFactory
                .newBuilder(playbackURL)
                .buildUrl();
        Single<PreplayResponse> responseSource = RestApiAdapter.getInstance()
                .getRestClient()
                .makePreplayRequest(preplayURL);
        // The preplay call runs on the IO scheduler.
        Single<PlayerVideo.Builder> playerVideoSingle = responseSource
                .subscribeOn(Schedulers.io())
                .map(new Function<PreplayResponse, Video>() {
                    @Override
                    public Video apply(PreplayResponse preplayResponse) throws Exception {
                        String playbackUrl = preplayResponse.getPlayURL();
                        String prefixUrl = preplayResponse.getPrefix();
                        String sid = preplayResponse.getSid();
                        return new Video(
                                playbackUrl,
                                sid,
                                prefixUrl,
                                story,
                                builder.getAdPods()
                        );
                    }
                })
                .onErrorReturn(new Function<Throwable, Video>() {
                    @Override
                    public Video apply(Throwable throwable) throws Exception {
                        return new Video(playbackURL, null, null, story);
                    }
                })
                .map(new Function<Video, PlayerVideo.Builder>() {
                    @Override
                    public PlayerVideo.Builder apply(Video video) throws Exception {
                        return builder.withVideo(video);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
        return playerVideoSingle;
    }

    private void notifyListener(final Video video) {
        // The listener is checked when notifying, so deliveries made before setListener are
        // dropped.
        if (videoListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    videoListener.loadedVideo(video);
                }
            });
        }
    }

    /**
     * An ad resets the count and marks the first ad as played. Any other video adds one to the
     * count.
     */
    private void updateVideoWithoutAdCount(boolean containedAd) {
        if (containedAd) {
            videosWithoutAd = 0;
            playedFirstAd = true;
        } else {
            ++videosWithoutAd;
        }
    }

}
