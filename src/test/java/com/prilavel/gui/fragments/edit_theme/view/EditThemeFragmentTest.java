package com.prilavel.gui.fragments.edit_theme.view;

import static org.junit.Assert.assertEquals;

import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;


import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.videochat.R;
import com.vc.gui.fragments.settings.SettingsType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditThemeFragmentTest {

    /** The dark theme chosen on the settings' design page colours the settings page shown again after it; Light, chosen there next, colours it light again. */
    @Test
    public void themeChosenInTheSettingsColoursTheSettingsPage() throws Exception {
        MainActivity main = MainScreen.signedIn();
        MainScreen.settingsRow(main, SettingsType.APPEARANCE);
        MainScreen.tapOn(main.findViewById(R.id.themeDarkRB));
        MainScreen.idle();
        assertSettingsColoured(main, R.style.AppThemeWithToolbarDark);
        MainScreen.settingsRow(main, SettingsType.APPEARANCE);
        MainScreen.tapOn(main.findViewById(R.id.themeLightRB));
        MainScreen.idle();
        assertSettingsColoured(main, R.style.AppThemeWithToolbar);
    }

    private static void assertSettingsColoured(MainActivity main, int theme) {
        main.getOnBackPressedDispatcher().onBackPressed();
        MainScreen.idle();
        TypedArray colours = main.obtainStyledAttributes(theme, new int[] {R.attr.settingsBackground});
        assertEquals(colours.getColor(0, 0), ((ColorDrawable) main.findViewById(R.id.settings_scroll).getBackground()).getColor());
    }
}
