package com.prilavel.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The host's part: each test is a new process of the app, and a process starts with no default EventBus. Robolectric
 * keeps static fields from test to test, and at a test's end it drops the main looper's messages, so the last test's
 * bus would keep its subscribers and a main-thread poster waiting for a delivery that never comes. App.onCreate
 * then builds the bus anew, as at a real start. The PreferencesManager that holds the last app's preferences is
 * dropped, and so is the server state holder, which follows the VOM state on the last bus; the process lifecycle
 * is new as well, for the host to start again.
 */
public final class NewProcess implements TestEnvironmentLifecyclePlugin {
    /** The activities of the running test's process. */
    private static final List<ComponentActivity> ACTIVITIES = new ArrayList<>();
    /** The JVM's own crash handler, before any App put its crash handler in front of it. */
    private static final Thread.UncaughtExceptionHandler FIRST = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void onSetupApplicationState() {
        // The last test's activities ended with its process: their view models no longer follow the app's state, nor
        // do their fragments' (an activity's store keeps its fragments' stores but does not clear them), whose work
        // would else go on in this process: the conferences tab's calendar reloads every 11 s, and a load that fails
        // shows its spinner, an endless animation under the host's frames, for as long as no one is signed in.
        for (ComponentActivity activity : ACTIVITIES) {
            if (activity instanceof FragmentActivity) clear(((FragmentActivity) activity).getSupportFragmentManager());
            activity.getViewModelStore().clear();
        }
        ACTIVITIES.clear();
        // A process starts with no App crash handler: else each App's handler chains to all the last tests' ones.
        Thread.setDefaultUncaughtExceptionHandler(FIRST);
        try {
            set(null, "org.greenrobot.eventbus.EventBus", "defaultInstance", null);
            set(null, "com.vc.data.preference.PreferencesManager", "INSTANCE", null);
            // So is the theme helper, which reads the theme from the preferences it was created with.
            set(null, "com.prilavel.gui.logic.ThemeHelper", "instance", null);
            // The server state holder follows the VOM state on the bus it was created with.
            set(null, "com.vc.model.ServerStateHolder", "INSTANCE", null);
            // So is the holder of the messages picked for reply, edit or forward, with the chat inputs that follow it.
            set(null, "com.vc.model.ChatItemsHolder", "Instance", null);
            // And the chats on screen, whose messages raise no notification.
            set(null, "com.vc.data.chat.VisibleChatsHolder", "INSTANCE", null);
            // And the TV conference settings' presenter, which keeps the preferences it was created with.
            set(null, "com.prilavel.tv.presenters.ConferenceSettingsTvPresenter", "sInstance", null);
            // Whether this is a TV is asked anew, as the last test's threads may have asked after its end.
            set(null, "com.vc.utils.ConfigurationHelper", "isFirstAndroidTvCheck", true);
            // Root detection's answer is kept for the process only.
            set(null, "com.prilavel.utils.RootDetector", "isRootedCached", null);
            // The engine, whose app context (the resources avatars and icons are drawn with) was the last test's app.
            set(null, "com.vc.model.VCEngine", "m_sEngine", null);
            // And the native image cache, whose avatars and icons were drawn at the last test's screen density
            // (Robolectric calls no @Resetter of a shadow named in robolectric.properties).
            Class.forName("standin.engine.ShadowAvatarHelper").getMethod("reset").invoke(null);
            // A new process has no call, invite or held call either: the session store is static, and a hang-up the
            // last test queued as it ended may have run with no engine left, so its session would go on in this one.
            com.vc.model.session_manager.SessionStorage.INSTANCE.removeSession();
            com.vc.model.session_manager.SessionStorage.INSTANCE.replaceInvites(java.util.Collections.emptySet());
            com.vc.model.session_manager.SessionStorage.INSTANCE.replaceHolds(java.util.Collections.emptySet());
            // The process's lifecycle starts anew too: androidx.startup has run no initializer, and the
            // ProcessLifecycleOwner has seen no activity.
            set(null, "androidx.startup.AppInitializer", "sInstance", null);
            Class<?> owner = Class.forName("androidx.lifecycle.ProcessLifecycleOwner");
            Object process = owner.getMethod("get").invoke(null);
            set(process, owner.getName(), "registry", Class.forName("androidx.lifecycle.LifecycleRegistry")
                    .getConstructor(Class.forName("androidx.lifecycle.LifecycleOwner")).newInstance(process));
            set(process, owner.getName(), "startedCounter", 0);
            set(process, owner.getName(), "resumedCounter", 0);
            set(process, owner.getName(), "pauseSent", true);
            set(process, owner.getName(), "stopSent", true);
            // Compose's main-thread dispatcher is static too. The host dropped the frame and the message it
            // waits for, so unless it is cleared it never dispatches again; the last test's frames are dropped.
            String ui = "androidx.compose.ui.platform.AndroidUiDispatcher";
            kotlin.Lazy<?> main = (kotlin.Lazy<?>) get(null, ui, "Main$delegate");
            if (main.isInitialized()) {
                Object dispatcher = ((kotlin.coroutines.CoroutineContext) main.getValue()).get(kotlin.coroutines.ContinuationInterceptor.Key);
                synchronized (get(dispatcher, ui, "lock")) {
                    ((java.util.List<?>) get(dispatcher, ui, "toRunOnFrame")).clear();
                    ((java.util.Collection<?>) get(dispatcher, ui, "toRunTrampolined")).clear();
                    set(dispatcher, ui, "scheduledFrameDispatch", false);
                    set(dispatcher, ui, "scheduledTrampolineDispatch", false);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clears the view models of the manager's fragments and of their child fragments. */
    private static void clear(FragmentManager fragments) {
        for (Fragment fragment : fragments.getFragments()) {
            clear(fragment.getChildFragmentManager());
            fragment.getViewModelStore().clear();
        }
    }

    /** Keeps the activities the started app creates, to end them with its process. */
    static void track(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) {
                if (activity instanceof ComponentActivity) ACTIVITIES.add((ComponentActivity) activity);
            }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    private static Object get(Object target, String type, String name) throws ReflectiveOperationException {
        Field field = Class.forName(type).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private static void set(Object target, String type, String name, Object value) throws ReflectiveOperationException {
        Field field = Class.forName(type).getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
