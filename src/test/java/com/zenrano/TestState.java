package com.zenrano;

import com.zenrano.api.model.response.Story;
import com.zenrano.application.ZenranoApplication;
import com.zenrano.queue.MyQueue;
import com.zenrano.settings.PreferencesManager;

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
        Field stories = MyQueue.class.getDeclaredField("mStories");
        stories.setAccessible(true);
        stories.set(MyQueue.INSTANCE, null);
    }

    public static Story story(int id, String title) {
        Story story = new Story();
        story.setId(id);
        story.setTitle(title);
        return story;
    }
}
