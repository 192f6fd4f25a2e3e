package com.prilavel.app;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.vc.model.session_manager.SessionManager;
import com.vc.model.session_manager.SessionState;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.JobKt;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.engine.EngineServer;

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

    /** The screens this process has created. */
    public static List<ComponentActivity> activities() {
        return ACTIVITIES;
    }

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
        // Nor are their windows shown: the last test's late work no longer lays out (inflates into) their views. A null
        // token stops every window the process's window manager holds, so once is enough.
        if (!ACTIVITIES.isEmpty()) {
            ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(ACTIVITIES.get(0).getWindowManager(), "mGlobal"), "setStoppedState",
                    ClassParameter.from(IBinder.class, null), ClassParameter.from(boolean.class, true));
        }
        ACTIVITIES.clear();
        // A process starts with no App crash handler: else each App's handler chains to all the last tests' ones.
        Thread.setDefaultUncaughtExceptionHandler(FIRST);
        try {
            endCall();
            lastAnswers();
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
            // And the chats' file holders and voice players, kept by message id (a new server numbers its messages anew).
            set(null, "com.vc.data.chat.Files.ChatFileManager", "Instance", null);
            set(null, "com.vc.utils.FileDownloader", "INSTANCE", null); // and the downloader, with the last app's preferences
            com.prilavel.model.AudioMessagePlayerStorage.INSTANCE.getPlayers().clear();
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
            // The host is a device on Wi-Fi: the connected Wi-Fi network is the active one, with its link properties, as
            // the system reports it (Robolectric's default network has none, which the app takes for no network at all).
            ShadowConnectivityManager network = new ShadowConnectivityManager();
            network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            network.setLinkProperties(ShadowNetwork.newInstance(ConnectivityManager.TYPE_WIFI), new LinkProperties());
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
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The last engine's answers still queued (a logout sent as the last test ended) reach the last process's app, with
     * its engine, before the process's objects go; then its worker stops. Else a late answer would run in this process
     * with no engine: a Kotlin object first touched by it (SearchRecentManager, on a logout) fails to initialise for good.
     */
    private static void lastAnswers() throws ReflectiveOperationException {
        EngineServer last = (EngineServer) get(null, EngineServer.class.getName(), "current");
        if (last == null) return;
        try {
            last.idle();
        } catch (IllegalStateException late) {
            // an answer still running after 10 s: the worker is stopped below all the same
        }
        java.lang.reflect.Method reset = EngineServer.class.getDeclaredMethod("reset");
        reset.setAccessible(true);
        reset.invoke(null);
    }

    /** Clears the view models of the manager's fragments and of their child fragments. */
    private static void clear(FragmentManager fragments) {
        for (Fragment fragment : fragments.getFragments()) {
            if (!fragment.isAdded()) continue; // a finished screen's fragment, or a dismissed dialog, is no longer attached
            clear(fragment.getChildFragmentManager());
            fragment.getViewModelStore().clear();
        }
    }

    /**
     * SessionManager, a Kotlin object, outlives the process with its session and its queue's thread: a hangup the last
     * test queued would run after the engine below is dropped (its loop dies) and the call would stay for every later
     * test. A process ends its call with it: the call is hung up on its own engine and its answers handled, then the
     * session work stops (the next App starts it again) before the engine goes.
     */
    private static void endCall() throws Exception {
        // With no engine there was no call (and SessionManager is not touched before the first App: Dispatchers.Main
        // would be set up with no main looper).
        if (get(null, "com.vc.model.VCEngine", "m_sEngine") == null) return;
        SessionManager sessions = SessionManager.INSTANCE;
        ExecutorService queue = (ExecutorService) get(sessions, SessionManager.class.getName(), "queueExecutor");
        if (sessions.getSessionState().getValue() != SessionState.IDLE.INSTANCE) {
            sessions.hangupCurrentSession();
            int rounds = 10;
            do { // the queue's blocks run on its thread, and the stand-in's answers to them come back through the queue
                queue.submit(() -> { }).get(10, TimeUnit.SECONDS);
                EngineServer.get().idle();
                queue.submit(() -> { }).get(10, TimeUnit.SECONDS);
            } while (sessions.getSessionState().getValue() != SessionState.IDLE.INSTANCE && --rounds > 0);
        }
        sessions.stopManager();
        queue.submit(() -> { }).get(10, TimeUnit.SECONDS);
    }

    /**
     * Keeps the activities the started app creates, to end them with its process. The call services handler is the
     * JVM's, following the session with the collector its first start launched: a late change of the last process's
     * session, after its engine was dropped, ends that collector for good. The started app's handler follows anew.
     */
    static void track(Application app) {
        try {
            String handler = "com.prilavel.service.callServices.handler.CallServicesHandler";
            CoroutineScope scope = (CoroutineScope) get(null, handler, "coroutineScope");
            JobKt.cancelChildren(scope.getCoroutineContext(), (CancellationException) null);
            Constructor<?> follow = Class.forName(handler + "$1").getDeclaredConstructor(Continuation.class);
            follow.setAccessible(true);
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) follow.newInstance((Object) null));
            // The mentions store, a Kotlin object, subscribed to the bus of the process that first touched it: the
            // started app's starts empty, on its own bus.
            Object mentions = com.vc.storages.MentionedChatsStorage.INSTANCE;
            ((java.util.Map<?, ?>) get(mentions, mentions.getClass().getName(), "storage")).clear();
            ((java.util.List<?>) get(mentions, mentions.getClass().getName(), "observers")).clear();
            if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(mentions)) org.greenrobot.eventbus.EventBus.getDefault().register(mentions);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Kotlin objects that joined the bus of the process that first used them: they join this process's bus, the
        // unread counts starting empty (the chats badge) and then hearing this process's sticky ones (the engine's
        // after its sign-in) as they join, the invite links' resolves reaching the chat screen, and the conference's
        // recording lists hearing its members' record notices.
        try {
            Object unread = Class.forName("com.prilavel.data.UnreadMissedMsgStorage").getField("INSTANCE").get(null);
            ((java.util.Map<?, ?>) get(unread, "com.prilavel.data.UnreadMissedMsgStorage", "unreadChats")).clear();
            if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(unread)) org.greenrobot.eventbus.EventBus.getDefault().unregister(unread);
            Object recording = Class.forName("com.vc.gui.activities.call.RecordingState").getField("INSTANCE").get(null);
            recording.getClass().getMethod("clear").invoke(recording); // the record page's lists start empty
            for (String name : new String[] {"com.prilavel.data.UnreadMissedMsgStorage", "com.prilavel.gui.fragments.invitelinks.listener.InviteLinkManager", "com.vc.gui.activities.call.RecordingState"}) {
                Object instance = Class.forName(name).getField("INSTANCE").get(null);
                if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(instance)) org.greenrobot.eventbus.EventBus.getDefault().register(instance);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
