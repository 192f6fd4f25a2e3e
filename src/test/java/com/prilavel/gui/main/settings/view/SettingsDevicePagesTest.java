package com.prilavel.gui.main.settings.view;

import static com.prilavel.gui.MainScreen.clickFirst;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.videochat.R;
import com.vc.data.enums.Oboe;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.fragments.settings.SettingsType;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.model.VCEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsDevicePagesTest {

    /** Opens the settings page's row of the type and taps the preference of the key on the page it opens. */
    private static void tap(MainActivity main, SettingsType type, int key) {
        MainScreen.settingsRow(main, type);
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        RecyclerView list = ((PreferenceFragmentCompat) host.getChildFragmentManager().getPrimaryNavigationFragment()).getListView();
        int at = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(main.getString(key));
        list.scrollToPosition(at);
        MainScreen.idle();
        list.findViewHolderForAdapterPosition(at).itemView.performClick();
        MainScreen.idle();
    }

    /** The calls page opens from the settings page, and auto answer turned on there is saved where the session controller reads it. */
    @Test
    public void autoAnswerTurnedOnInTheCallsPageIsSaved() throws Exception {
        MainActivity main = MainScreen.signedIn();
        assertFalse(PreferencesManager.getInstance().isAutoReplyCall());
        tap(main, SettingsType.CALLS_AND_CONFERENCES, R.string.pr_cb_key_auto_receive_calls);
        assertTrue(PreferencesManager.getInstance().isAutoReplyCall());
    }

    /** The notifications page opens from the settings page, and its switch turning notifications off is saved. */
    @Test
    public void notificationsTurnedOffOnTheNotificationsPageAreSaved() throws Exception {
        MainActivity main = MainScreen.signedIn();
        assertFalse(PreferencesManager.getInstance().notificationsAreOff());
        tap(main, SettingsType.NOTIFICATIONS_AND_SOUNDS, R.string.pr_cb_key_off_notifications);
        assertTrue(PreferencesManager.getInstance().notificationsAreOff());
    }

    /** The chats page's "Show chat events", on as the server keeps it, turned off stays off, and on again stays on. */
    @Test
    public void chatEventsSwitchedOnTheChatsPageAreKeptByTheServer() throws Exception {
        MainActivity main = MainScreen.signedIn();
        tap(main, SettingsType.CHATS, R.string.pr_cb_key_show_chat_events);
        assertFalse(JniChatManager.GetInstance().GetShowAutoEvents());
        main.getOnBackPressedDispatcher().onBackPressed();
        MainScreen.idle();
        tap(main, SettingsType.CHATS, R.string.pr_cb_key_show_chat_events);
        assertTrue(JniChatManager.GetInstance().GetShowAutoEvents());
    }

    /** The audio engine picked on the advanced page is saved and handed to the settings the audio engine opens with. */
    @Test
    public void audioEngineChosenOnTheAdvancedPageReachesTheAudioSettings() throws Exception {
        MainActivity main = MainScreen.signedIn();
        tap(main, SettingsType.ADVANCED_SETTINGS, R.string.pr_list_key_audio_engine_type);
        Dialog dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ListPreferenceDialog")).requireDialog();
        ((ListView) dialog.findViewById(R.id.listView)).performItemClick(null, 2, 2);
        clickFirst(dialog.getWindow().getDecorView(), main.getString(R.string.apply));
        assertEquals(Oboe.Api.AAudio, VCEngine.getManagers().getData().getPreferenceHolder().getOboeAPI());
        assertEquals(Oboe.Api.AAudio, PreferencesManager.getInstance().getOboeApi());
    }
}
