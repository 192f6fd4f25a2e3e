package com.prilavel.gui.main.settings.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.gui.logic.adapters.SettingsItemAdapter;
import com.prilavel.videochat.R;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.fragments.settings.SettingsType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsDevicePagesTest {

    /** The calls page opens from the settings page, and auto answer turned on there is saved where the session controller reads it. */
    @Test
    public void autoAnswerTurnedOnInTheCallsPageIsSaved() throws Exception {
        MainActivity main = MainScreen.signedIn();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_settings);
        MainScreen.idle();
        RecyclerView rows = main.findViewById(R.id.second_list_block);
        int row = 0;
        while (((SettingsItemAdapter) rows.getAdapter()).getSettingItems().get(row).getSettingsType() != SettingsType.CALLS_AND_CONFERENCES) row++;
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        MainScreen.idle();
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        RecyclerView list = ((PreferenceFragmentCompat) host.getChildFragmentManager().getPrimaryNavigationFragment()).getListView();
        int at = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(main.getString(R.string.pr_cb_key_auto_receive_calls));
        assertFalse(PreferencesManager.getInstance().isAutoReplyCall());
        list.scrollToPosition(at);
        MainScreen.idle();
        list.findViewHolderForAdapterPosition(at).itemView.performClick();
        assertTrue(PreferencesManager.getInstance().isAutoReplyCall());
    }
}
