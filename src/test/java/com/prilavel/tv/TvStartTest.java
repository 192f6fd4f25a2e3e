package com.prilavel.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;

import com.prilavel.app.AppStart;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.tv.gui.activities.TvMainActivity;
import com.prilavel.tv.gui.adapters.TvCallsHistoryItemsAdapter;
import com.prilavel.tv.gui.adapters.TvContactsListItemsAdapter;
import com.prilavel.tv.gui.fragments.TvAddressBookFragment;
import com.prilavel.videochat.R;
import com.vc.model.LoginManager;
import com.vc.utils.ConfigurationHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowUIModeManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.engine.EngineServer;

/** The app's start on a TV: the UI mode is television before the App is created, as on the device. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TvStartTest {

    @Before
    public void onATelevision() {
        ReflectionHelpers.setStaticField(ShadowUIModeManager.class, "sharedCurrentModeType",
                Configuration.UI_MODE_TYPE_TELEVISION);
        // isAndroidTvMode keeps its first answer for the process: each test is a new process.
        ReflectionHelpers.setStaticField(ConfigurationHelper.class, "isFirstAndroidTvCheck", true);
        // Frames come only when the clock moves, so the TV screens' running animations let idle() end.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void newProcess() {
        ReflectionHelpers.setStaticField(ConfigurationHelper.class, "isFirstAndroidTvCheck", true);
    }

    /**
     * Starts the App (camera and microphone granted), signs alice in as the login screen does, then launches the app.
     * Alice has set no picture: the side bar shows the engine's placeholder avatar for her.
     */
    static Activity signedInStart() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        new LoginManager().loginUser("alice@video.test", "alice-secret", false);
        EngineServer.get().idle();
        shadowOf(Looper.getMainLooper()).idle();
        return AppStart.launch();
    }

    @Test
    public void signedInStartOnATvReachesTheTvMainScreen() throws Exception {
        assertEquals(TvMainActivity.class, signedInStart().getClass());
    }

    /** The remote's menu key opens the Contacts page with alice's contacts. */
    @Test
    public void contactsPageListsTheContacts() throws Exception {
        FragmentActivity tv = (FragmentActivity) signedInStart();
        tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        await(() -> names(tv, TvAddressBookFragment.class).equals(List.of("Bob Lane", "Carol Reed")));
    }

    private static Fragment page(FragmentActivity tv, Class<? extends Fragment> type) {
        for (Fragment f : tv.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f;
        }
        return null;
    }

    /** The names of the rows the page's list (contacts or calls) holds. */
    private static List<String> names(FragmentActivity tv, Class<? extends Fragment> type) {
        List<String> names = new ArrayList<>();
        Fragment page = page(tv, type);
        RecyclerView.Adapter<?> rows = page == null ? null
                : ((RecyclerView) page.requireView().findViewById(R.id.sort_contacts_recycler_view)).getAdapter();
        for (int i = 0; rows != null && i < rows.getItemCount(); i++) {
            names.add((rows instanceof TvContactsListItemsAdapter ? ((TvContactsListItemsAdapter) rows).getItem(i)
                    : ((TvCallsHistoryItemsAdapter) rows).getItem(i)).getItemDisplayName());
        }
        return names;
    }

    /** Lets the engine, the app's own threads and the main thread's clock run (the TV screens' frames come as it moves) until the condition holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            EngineServer.get().idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }
}
