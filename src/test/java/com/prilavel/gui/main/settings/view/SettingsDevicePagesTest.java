package com.prilavel.gui.main.settings.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.app.AppStart;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.videochat.R;
import com.vc.data.enums.Oboe;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventChangeUnreadCounter;
import com.vc.gui.fragments.settings.SettingsType;
import com.vc.hwlib.audio.ringtone.model.RingtoneStorage;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.model.VCEngine;

import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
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

    /**
     * Each page's list rows, tapped where they show, open a dialog of their choices, and the choice applied there is
     * saved where the app reads it (turn angles, media download, ringtone, vibration, audio engine, echo cancellation).
     */
    @Test
    public void eachPageListRowOpensItsChoicesAndTheChoiceIsRead() throws Exception {
        MainActivity main = MainScreen.signedIn();
        PreferencesManager pm = PreferencesManager.getInstance();
        List<String> angles = List.of("0", "90", "180", "270");
        MainScreen.settingsRow(main, SettingsType.CALLS_AND_CONFERENCES);
        assertEquals(angles, choose(main, R.string.pr_list_key_built_in_camera_1_turn_angle, 1));
        assertEquals(90, pm.getSpecifiedBuiltInCamera1TurnAngle());
        assertEquals(angles, choose(main, R.string.pr_list_key_built_in_camera_2_turn_angle, 2));
        assertEquals(180, pm.getSpecifiedBuiltInCamera2TurnAngle());
        back(main);
        List<String> media = List.of("Video", "Photo", "Audio", "Documents");
        MainScreen.settingsRow(main, SettingsType.MEMORY_AND_NETWORK);
        assertEquals(media, choose(main, R.string.pref_media_download_mobile_network, 1)); // photo unticked
        assertEquals(Set.of("Video"), pm.getSavedMobileDownloadValues());
        assertEquals(media, choose(main, R.string.pref_media_download_wifi, 0)); // video unticked
        assertEquals(Set.of("Photo"), pm.getSavedWifiDownloadValues());
        assertFalse(pm.getMediaDownloadEnableRoaming());
        assertEquals(media, choose(main, R.string.pref_media_download_roaming, 1));
        assertTrue(pm.getMediaDownloadEnableRoaming());
        back(main);
        MainScreen.settingsRow(main, SettingsType.NOTIFICATIONS_AND_SOUNDS);
        List<String> tones = choose(main, R.string.pr_list_ringtone_key, 1);
        assertEquals(List.of(main.getString(R.string.default_ringtone), main.getString(R.string.ringtone_none)), tones.subList(0, 2));
        assertEquals(1, RingtoneStorage.getInstance().getRingtoneType());
        assertEquals(List.of("Off", "On", "Only in silent mode"), choose(main, R.string.pr_list_vibration_mode_key_, 2));
        assertEquals(2, RingtoneStorage.getInstance().getVibrationMode());
        MainScreen.tapOn(row(main, R.string.pr_cb_key_show_notifications_status)); // the page's other rows its code looks up
        assertTrue(pm.isShowAppStatus());
        MainScreen.tapOn(row(main, R.string.pr_cb_key_show_messages_instead_of_chats));
        assertTrue(EventBus.getDefault().getStickyEvent(EventChangeUnreadCounter.class).getShowMessages());
        MainScreen.tapOn(row(main, R.string.pr_pref_system_settings));
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        back(main);
        MainScreen.settingsRow(main, SettingsType.ADVANCED_SETTINGS);
        assertEquals(List.of("Default", "OpenSL ES", "AAudio"), choose(main, R.string.pr_list_key_audio_engine_type, 2));
        assertEquals(Oboe.Api.AAudio, VCEngine.getManagers().getData().getPreferenceHolder().getOboeAPI());
        assertEquals(Oboe.Api.AAudio, pm.getOboeApi());
        assertEquals(List.of("Off", "On", "Auto"), choose(main, R.string.pr_list_tv_conference_echocancellation_setting, 2));
        assertEquals(2, pm.getEchoCancellerMode());
        assertEquals(angles, choose(main, R.string.pr_list_key_built_in_camera_1_turn_angle, 3));
        assertEquals(270, pm.getSpecifiedBuiltInCamera1TurnAngle());
    }

    /** Back from a settings page to the settings list. */
    private static void back(MainActivity main) {
        main.getOnBackPressedDispatcher().onBackPressed();
        MainScreen.idle();
    }

    /**
     * Taps the shown page's row of the key where it shows, then in the dialog it opens the choice at that position
     * and Apply; returns the choices the dialog showed.
     */
    public static List<String> choose(MainActivity main, int key, int position) {
        MainScreen.tapOn(row(main, key));
        MainScreen.idle();
        DialogFragment shown = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ListPreferenceDialog");
        if (shown == null) shown = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("MultiSelectPreferenceDialog");
        View window = shown.requireDialog().getWindow().getDecorView();
        ListView choices = window.findViewById(R.id.listView);
        List<String> texts = AppStart.texts(choices);
        MainScreen.tapOn(choices.getChildAt(position));
        MainScreen.idle(); // the list's click comes once the row's press shows
        MainScreen.tapOn(MainScreen.find(window, main.getString(R.string.apply)));
        MainScreen.idle();
        return texts;
    }

    /** The shown page's row of the key, scrolled into sight. */
    private static View row(MainActivity main, int key) {
        RecyclerView list = page(main).getListView();
        int at = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(main.getString(key));
        assertTrue(main.getString(key) + " not on the page", at >= 0);
        list.scrollToPosition(at);
        MainScreen.idle();
        return list.findViewHolderForAdapterPosition(at).itemView;
    }

    private static PreferenceFragmentCompat page(MainActivity main) {
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return (PreferenceFragmentCompat) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
