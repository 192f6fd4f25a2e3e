package com.prilavel.gui.main.settings.view;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.prilavel.app.AppStart;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.gui.main.chats.view.ChatsListJobTest;
import com.prilavel.videochat.R;
import com.vc.gui.fragments.settings.SettingsType;
import com.vc.model.SignedInApp;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.engine.EngineServer;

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

    /** The Folders page lists the folders made with its Create folder, each by its name. */
    @Test
    public void foldersPageListsTheFoldersMadeThere() throws Exception {
        MainActivity main = MainScreen.signedIn();
        EngineServer.get().peerSends("bob@video.test", "Hi Alice");
        EngineServer.get().peerSends("carol@video.test", "Hello");
        SignedInApp.await(() -> AppStart.texts(main).containsAll(List.of("Bob Lane", "Carol Reed")));
        MainScreen.settingsRow(main, SettingsType.FOLDERS);
        ChatsListJobTest.createFolder(main, "Receipts", "Carol Reed");
        SignedInApp.await(() -> { MainScreen.idle(); return main.findViewById(R.id.btnCreateFolder) != null; }); // back on the page
        ChatsListJobTest.createFolder(main, "Trips", "Bob Lane");
        SignedInApp.await(() -> { MainScreen.idle(); return shown(main, "Receipts") && shown(main, "Trips"); });
    }

    /** Whether the Folders page's list has a row of the name, laid out on the screen. */
    private static boolean shown(MainActivity main, String name) {
        View row = MainScreen.find(main.findViewById(R.id.recyclerView), name);
        return row != null && row.getWidth() > 0 && row.getHeight() > 0;
    }
}
