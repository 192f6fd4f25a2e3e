package com.prilavel.app;

import java.lang.reflect.Field;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The host's part: each test is a new process of the app, and a process starts with no default EventBus. Robolectric
 * keeps static fields from test to test, and at a test's end it drops the main looper's messages, so the last test's
 * bus would keep its subscribers and a main-thread poster waiting for a delivery that never comes. App.onCreate
 * then builds the bus anew, as at a real start.
 */
public final class NewProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field bus = Class.forName("org.greenrobot.eventbus.EventBus").getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field startup = Class.forName("androidx.startup.AppInitializer").getDeclaredField("sInstance");
            startup.setAccessible(true);
            startup.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
