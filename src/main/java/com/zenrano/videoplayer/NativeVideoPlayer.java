/*
 * Plays a stream in a CustomVideoView with Android's MediaController and reports playback
 * analytics. init looks up the video view and progress bar in the layout and wires all listeners,
 * so it must run before any other call that touches mPlayer. playVideo shows the buffering spinner
 * and starts playback. Once prepared, a background thread polls the position and hands 25, 50 and
 * 75 percent milestone runnables to progressHandler. Info callbacks toggle the spinner, and
 * completion logs an event and posts VideoCompletedEvent on the bus. suspend and pause clear the
 * playing flag, which ends the polling thread.
 */
package com.zenrano.videoplayer;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.ProgressBar;

import com.zenrano.R;
import com.zenrano.bus.ZenranoBus;
import com.zenrano.bus.events.activity.VideoCompletedEvent;
import com.zenrano.util.AnalyticsHelper;

public class NativeVideoPlayer extends BaseVideoPlayer implements VideoPlayer, CastFunctionality {

    /**
     * Bound to the main looper, so the spinner can be shown or hidden from any thread, including
     * MediaPlayer callbacks.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CustomVideoView mPlayer;
    private ProgressBar mProgress;
    private MediaController mMediaController;
    private CustomVideoView.PlayPauseListener playPauseListener;
    private boolean auto;
    /**
     * Volatile because it is written on the caller's thread and read by the polling thread.
     */
    private volatile boolean playing;
    /**
     * new Handler() binds to the looper of the thread that constructs this player, so that thread
     * needs a Looper. Milestone runnables then run there rather than on the polling thread.
     */
    private Handler progressHandler = new Handler();
    private Thread progressThread;
    /**
     * Counts milestones reached so far, from 0 to 3. Each branch requires the previous count, so
     * milestones fire in order and at most once per preparation.
     */
    private int progressPostCount;
    /**
     * Milestone runnables use the auto flag from the latest playVideo call.
     */
    Runnable PROGRESS_25 = new Runnable() {
        @Override
        public void run() {
            logAnalyticsEvent(AnalyticsHelper.VIDEO_25_PERCENT, auto);
        }
    };

    Runnable PROGRESS_50 = new Runnable() {
        @Override
        public void run() {
            logAnalyticsEvent(AnalyticsHelper.VIDEO_50_PERCENT, auto);
        }
    };

    Runnable PROGRESS_75 = new Runnable() {
        @Override
        public void run() {
            logAnalyticsEvent(AnalyticsHelper.VIDEO_75_PERCENT, auto);
        }
    };

    @Override
    public void init(ViewGroup videoPlayerLayout) {
        mPlayer = (CustomVideoView) videoPlayerLayout.findViewById(R.id.videoView);
        mProgress = (ProgressBar) videoPlayerLayout.findViewById(R.id.progress);
        setPlayerOptions();
    }

    private void setPlayerOptions() {
        playPauseListener = new CustomVideoView.PlayPauseListener() {
            @Override
            public void onPlay() {
                logAnalyticsEvent(AnalyticsHelper.VIDEO_RESUME, false);
            }

            @Override
            public void onPause() {
                logAnalyticsEvent(AnalyticsHelper.VIDEO_PAUSE, false);
            }
        };
        mMediaController = new MediaController(mPlayer.getContext());
        // Anchoring to the video view places the playback controls over it.
        mMediaController.setAnchorView(mPlayer);

        mPlayer.setMediaController(mMediaController);

        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                hideProgress();
                logAnalyticsEvent(AnalyticsHelper.VIDEO_INITIALIZE_PLAYBACK, auto);
                final int duration = mPlayer.getDuration();
                // getDuration returns -1 when the length is unknown. In that case there is no
                // milestone tracking, and the play/pause listener is never attached.
                if (duration != -1) {
                    playing = true;
                    progressPostCount = 0;
                    progressThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (true) {
                                int playTime = mPlayer.getCurrentPosition();

                                // With a duration of 200000 ms, the thresholds are 50000, 100000
                                // and 150000. A position of 120000 with count 0 fires only the 25
                                // percent milestone on this pass, because the chain is else-if; 50
                                // percent follows on the next poll.
                                if (playTime > (duration / 4) && progressPostCount == 0) {
                                    progressPostCount++;
                                    progressHandler.post(PROGRESS_25);
                                } else if (playTime > (duration / 2) && progressPostCount == 1) {
                                    progressPostCount++;
                                    progressHandler.post(PROGRESS_50);
                                } else if (playTime > ((duration * 3) / 4) && progressPostCount == 2) {
                                    progressPostCount++;
                                    progressHandler.post(PROGRESS_75);
                                }

                                try {
                                    // Polls twice a second, so a milestone can fire up to about
                                    // 500 ms after its threshold is crossed.
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                // The position is read again after the sleep. The loop ends when
                                // playback stops or reaches the duration, and a later resume does
                                // not restart it.
                                if (!playing || mPlayer.getCurrentPosition() >= duration) {
                                    break;
                                }
                            }
                        }
                    });

                    progressThread.start();

                    // Until this runs, play and pause on the view are not logged as resume or
                    // pause events; the one-second delay is counted from preparation.
                    progressHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPlayer.setPlayPauseListener(playPauseListener);
                        }
                    }, 1000);
                }

            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                logAnalyticsEvent(AnalyticsHelper.VIDEO_COMPLETE, auto);
                ZenranoBus.getInstance().post(new VideoCompletedEvent());
            }
        });

        mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Buffering start shows the spinner; buffering end or the first rendered frame
                // hides it. Returning true marks the code as handled, while other codes return
                // false.
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        showProgress();
                        return true;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        hideProgress();
                        return true;
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        hideProgress();
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    private void runOnUiThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgress.setVisibility(View.GONE);
            }
        });
    }

    private void showProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgress.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean isPlayerInitialized() {
        return mPlayer != null;
    }

    @Override
    public void playVideo(String stream, int currentPlayTime, boolean forWeb, boolean auto) {
        // The stored flag tags the initialize, milestone and complete events; resume and pause
        // events are always logged as manual.
        this.auto = auto;
        mPlayer.setVideoURI(Uri.parse(stream));
        // Seeking before start makes playback begin at the given millisecond position.
        mPlayer.seekTo(currentPlayTime);
        // The spinner stays visible until preparation or the first rendered frame hides it.
        showProgress();
        mPlayer.start();
    }

    @Override
    public int getPlayheadTime() {
        return mPlayer.getCurrentPosition();
    }

    @Override
    public void suspend() {
        // The listener is detached before pausing so this pause is not reported as VIDEO_PAUSE. A
        // "Viewed" event with the position in ms is logged instead, for example "Viewed 42000".
        mPlayer.setPlayPauseListener(null);
        mPlayer.pause();
        playing = false;
        logAnalyticsEvent("Viewed " + mPlayer.getCurrentPosition(), false);
    }

    @Override
    public void pause() {
        mPlayer.pause();
        // Unlike suspend, this keeps the play/pause listener attached. Clearing playing still ends
        // milestone polling.
        playing = false;
    }

    @Override
    public void setVisibility(int visibility) {
        // Any value other than VISIBLE, such as INVISIBLE or GONE, hides the controller.
        if (visibility == View.VISIBLE) {
            mMediaController.show();
        } else {
            mMediaController.hide();
        }
    }

    @Override
    public void seek(int playHeadTime) {
        mPlayer.seekTo(playHeadTime);
    }
}
