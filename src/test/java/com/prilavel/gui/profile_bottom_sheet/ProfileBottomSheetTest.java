package com.prilavel.gui.profile_bottom_sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.prilavel.app.AppStart;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.videochat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileBottomSheetTest {

    /** My profile's sheet (the toolbar's avatar) shows me; its do-not-disturb button turns it on with its duration row, and its status row opens the status page. */
    @Test
    public void sheetSetsDoNotDisturbAndOpensTheStatusPage() throws Exception {
        MainActivity main = MainScreen.signedIn();
        View sheet = MainScreen.profileSheet(main);
        assertTrue(AppStart.texts(sheet).toString(), AppStart.texts(sheet).containsAll(java.util.List.of("Alice Morgan", "alice@video.test")));
        String duration = main.getString(com.prilavel.media.R.string.duration_display);
        assertFalse(AppStart.texts(sheet).contains(duration));
        assertTrue(MainScreen.tap(sheet, main.getString(com.prilavel.media.R.string.user_do_not_disturb_status)));
        MainScreen.idle();
        assertTrue(AppStart.texts(sheet).toString(), AppStart.texts(sheet).contains(duration));
        assertTrue(MainScreen.tap(sheet, main.getString(com.prilavel.media.R.string.status)));
        MainScreen.idle();
        assertEquals(R.id.status_fragment, main.navController.getCurrentDestination().getId());
    }
}
