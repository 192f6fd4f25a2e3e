package com.prilavel.app;

import java.lang.reflect.Field;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The host's part: each test is a new process of the app. Robolectric keeps static fields from test to test, so what a
 * process starts without is dropped here: the default EventBus (at a test's end Robolectric drops the main looper's
 * messages, so the last bus would keep its subscribers and a main-thread poster waiting for a delivery that never comes;
 * App.onCreate builds it anew, as at a real start), the PreferencesManager that holds the last app's preferences, and the
 * process lifecycle's observers and count of started activities.
 */
public final class NewProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            set("org.greenrobot.eventbus.EventBus", null, "defaultInstance", null);
            set("com.vc.data.preference.PreferencesManager", null, "INSTANCE", null);
            Class<?> process = Class.forName("androidx.lifecycle.ProcessLifecycleOwner");
            Object owner = process.getMethod("get").invoke(null);
            set(process.getName(), owner, "registry", Class.forName("androidx.lifecycle.LifecycleRegistry")
                    .getConstructor(Class.forName("androidx.lifecycle.LifecycleOwner")).newInstance(owner));
            set(process.getName(), owner, "startedCounter", 0);
            set(process.getName(), owner, "resumedCounter", 0);
            set(process.getName(), owner, "pauseSent", true);
            set(process.getName(), owner, "stopSent", true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(String type, Object on, String name, Object value) throws ReflectiveOperationException {
        Field field = Class.forName(type).getDeclaredField(name);
        field.setAccessible(true);
        field.set(on, value);
    }
}
