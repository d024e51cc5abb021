package com.zenrano;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenrano.api.model.response.Story;
import com.zenrano.application.ZenranoApplication;
import com.zenrano.queue.MyQueue;
import com.zenrano.service.ZenranoService;
import com.zenrano.settings.PreferencesManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * Robolectric keeps one class loader for all tests, so the app's singletons outlive the test's
 * Application: point them at the current one.
 */
public final class TestState {
    private TestState() {
    }

    public static void reset() throws Exception {
        Constructor<PreferencesManager> constructor = PreferencesManager.class.getDeclaredConstructor(android.content.Context.class);
        constructor.setAccessible(true);
        Field instance = PreferencesManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance(ZenranoApplication.getInstance()));
        // the Application of this test saved the last test's queue when it started
        MyQueue.INSTANCE.clearQueue();
    }

    /** A new process for My Queue: its stories are read back from storage. */
    public static void restartQueue() throws Exception {
        Field stories = MyQueue.class.getDeclaredField("mStories");
        stories.setAccessible(true);
        stories.set(MyQueue.INSTANCE, null);
    }

    /** Runs the app's service for the intent, as the system would, until it stops itself. */
    public static void runService(Intent intent) throws Exception {
        ServiceController<ZenranoService> controller = Robolectric.buildService(ZenranoService.class, intent).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 20000;
        while (!shadowOf(controller.get()).isStoppedBySelf()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("service did not stop");
            }
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Runs every service start the app asked for, in order. */
    public static void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(ZenranoApplication.getInstance()).getNextStartedService()) != null) {
            runService(intent);
        }
        ShadowLooper.idleMainLooper();
    }

    public static Story story(int id, String title) {
        Story story = new Story();
        story.setId(id);
        story.setTitle(title);
        return story;
    }
}
