package com.prilavel.gui.main.settings.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.prilavel.app.AppStart;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.gui.main.chats.view.ChatsListJobTest;
import com.prilavel.gui.views.TCTextField;
import com.prilavel.videochat.R;
import com.vc.gui.fragments.settings.SettingsType;
import com.vc.model.SignedInApp;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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

    /**
     * The Folders page lists the folders made with its Create folder; a folder's more button, tapped, opens its menu:
     * Edit renames it (an empty name refused), Delete removes it once confirmed.
     */
    @Test
    public void foldersPageListsTheFoldersMadeThereAndEditsThem() throws Exception {
        MainActivity main = MainScreen.signedIn();
        EngineServer.get().peerSends("bob@video.test", "Hi Alice");
        EngineServer.get().peerSends("carol@video.test", "Hello");
        SignedInApp.await(() -> AppStart.texts(main).containsAll(List.of("Bob Lane", "Carol Reed")));
        MainScreen.settingsRow(main, SettingsType.FOLDERS);
        ChatsListJobTest.createFolder(main, "Recipes", "Carol Reed");
        SignedInApp.await(() -> { MainScreen.idle(); return main.findViewById(R.id.btnCreateFolder) != null; }); // back on the page
        ChatsListJobTest.createFolder(main, "Weekend trips", "Bob Lane");
        SignedInApp.await(() -> { MainScreen.idle(); return shown(main, "Recipes") && shown(main, "Weekend trips"); });
        View recipes = MainScreen.find(main.findViewById(R.id.recyclerView), "Recipes"); // handle, name and more in one line
        assertTrue(ChatsListJobTest.inALine(((View) recipes.getParent()).findViewById(R.id.iv_drag_handle), recipes, ((View) recipes.getParent()).findViewById(R.id.iv_more)));
        menu(main, "Weekend trips", "Edit");
        TCTextField name = main.findViewById(R.id.etChatName);
        name.setText("");
        MainScreen.tapOn(main.findViewById(R.id.btnCreate));
        MainScreen.idle();
        assertTrue(AppStart.texts(main).contains(main.getString(R.string.group_chat_name_empty_err))); // still on the page, told why
        name.setText("Mountain trips");
        MainScreen.tapOn(main.findViewById(R.id.btnCreate));
        SignedInApp.await(() -> { MainScreen.idle(); return shown(main, "Mountain trips") && !shown(main, "Weekend trips"); });
        menu(main, "Recipes", "Delete");
        MainScreen.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.cancel_btn));
        MainScreen.idle();
        assertTrue(shown(main, "Recipes"));
        menu(main, "Recipes", "Delete");
        MainScreen.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.delete_btn));
        SignedInApp.await(() -> { MainScreen.idle(); return !shown(main, "Recipes") && shown(main, "Mountain trips"); });
    }

    /** Taps the more button of the folder's row where it shows on the screen, then the item of the menu it opens. */
    private static void menu(MainActivity main, String folder, String item) {
        View row = MainScreen.find(main.findViewById(R.id.recyclerView), folder);
        while (row.findViewById(R.id.iv_more) == null) row = (View) row.getParent();
        MainScreen.tapOn(row.findViewById(R.id.iv_more));
        MainScreen.idle();
        MainScreen.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item);
        MainScreen.idle();
    }

    /** Whether the Folders page's list has a row of the name, laid out on the screen. */
    private static boolean shown(MainActivity main, String name) {
        View row = MainScreen.find(main.findViewById(R.id.recyclerView), name);
        return row != null && row.getWidth() > 0 && row.getHeight() > 0;
    }
}
