package com.prilavel.gui.main.settings.view;

import static org.junit.Assert.assertTrue;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.prilavel.app.AppStart;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.videochat.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsPageFragmentTest {

    /** The settings tab opens the settings page, and its About row opens the About page. */
    @Test
    public void settingsTabOpensAboutPage() throws Exception {
        MainActivity main = MainScreen.signedIn();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_settings);
        MainScreen.idle();
        main.findViewById(R.id.l_about).performClick();
        MainScreen.idle();
        List<String> texts = AppStart.texts(main);
        String rights = main.getString(com.prilavel.media.R.string.all_rights_reserved, "2026");
        assertTrue(texts.toString(), texts.contains(rights));
    }
}
