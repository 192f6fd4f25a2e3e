package com.prilavel.gui.fragments.edit_theme.view;

import static org.junit.Assert.assertEquals;

import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.gui.logic.adapters.SettingsItemAdapter;
import com.prilavel.videochat.R;
import com.vc.gui.fragments.settings.SettingsType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditThemeFragmentTest {

    /** Opens the settings tab and the row of the type, as a user does. */
    private static MainActivity settingsRow(SettingsType type) throws Exception {
        MainActivity main = MainScreen.signedIn();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_settings);
        MainScreen.idle();
        RecyclerView rows = main.findViewById(R.id.second_list_block);
        int row = 0;
        while (((SettingsItemAdapter) rows.getAdapter()).getSettingItems().get(row).getSettingsType() != type) row++;
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        MainScreen.idle();
        return main;
    }

    /** The dark theme chosen on the settings' design page colours the settings page shown again after it. */
    @Test
    public void darkThemeChosenInTheSettingsColoursTheSettingsPage() throws Exception {
        MainActivity main = settingsRow(SettingsType.APPEARANCE);
        main.findViewById(R.id.themeDarkRB).performClick();
        MainScreen.idle();
        main.getOnBackPressedDispatcher().onBackPressed();
        MainScreen.idle();
        TypedArray dark = main.obtainStyledAttributes(R.style.AppThemeWithToolbarDark, new int[] {R.attr.settingsBackground});
        assertEquals(dark.getColor(0, 0), ((ColorDrawable) main.findViewById(R.id.settings_scroll).getBackground()).getColor());
    }
}
