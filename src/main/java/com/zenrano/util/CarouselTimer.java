/*
 * Runs a Runnable repeatedly on a Handler through one shared instance. init creates that instance
 * and sets the runnable and the period in milliseconds. start posts a wrapper that runs the
 * runnable and reposts itself while mTimeout stays positive; stop removes the wrapper. getInstance
 * returns null until some init has run.
 */
package com.zenrano.util;

import android.os.Handler;

public class CarouselTimer {
    private static CarouselTimer  mInstance;

    /**
     * Bound to the looper of the thread that first calls init; the runnable always runs on that
     * thread.
     */
    private Handler               mHandler = new Handler();
    private Runnable              mRunnable;
    private int                   mTimeout;
    private Runnable              mTimer = new Runnable() {
        @Override
        public void run() {
            mRunnable.run();
            // Checked on every tick, so setting the timeout to 0 ends the cycle after the current
            // run.
            if (mTimeout > 0) {
                mHandler.postDelayed(this, mTimeout);
            }
        }
    };

    public static CarouselTimer getInstance() {
        return mInstance;
    }

    public static CarouselTimer init() {
        if (mInstance == null) {
            mInstance = new CarouselTimer();
        }
        return mInstance;
    }

    public static CarouselTimer init(Runnable runnable) {
        init();
        mInstance.setRunnable(runnable);
        mInstance.setTimeout(0);
        return mInstance;
    }

    public static CarouselTimer init(Runnable runnable, int timeout) {
        init();
        mInstance.setRunnable(runnable);
        mInstance.setTimeout(timeout);
        return mInstance;
    }

    public static void stopAll() {
        if (mInstance != null) {
            mInstance.stop();
        }
    }

    private CarouselTimer() {
        // singleton
    }

    public void setRunnable(Runnable runnable) {
        mRunnable = runnable;
    }

    public Runnable getRunnable() {
        return mRunnable;
    }

    public void setTimeout(int timeout) {
        mTimeout = timeout;
    }

    public int getTimeout() {
        return mTimeout;
    }

    public void start() {
        // Clearing first makes a second start restart the countdown instead of adding a second
        // cycle; e.g. init(r, 5000) then start() runs r after 5 s and every 5 s after that.
        stop();
        if (mTimeout > 0) {
            mHandler.postDelayed(mTimer, mTimeout);
        } else {
            // With no positive timeout the runnable is posted once, directly and without the
            // repeating wrapper.
            mHandler.post(mRunnable);
        }
    }

    public void start(int timeout) {
        mTimeout = timeout;
        start();
    }

    public void stop() {
        mHandler.removeCallbacks(mTimer);
    }

}
