package com.prilavel.gui.profile_bottom_sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.compose.ui.semantics.SemanticsProperties;

import com.prilavel.app.AppStart;
import com.prilavel.gui.ComposeNodes;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.media.R;
import com.vc.data.contacts.ExtStatus;
import com.vc.data.contacts.MyProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileBottomSheetTest {

    /** My profile's sheet (the toolbar's avatar) shows me; its do-not-disturb button turns it on for my contact, with its duration row, and "online" turns it off. */
    @Test
    public void sheetSetsDoNotDisturbWhichOnlineTurnsOff() throws Exception {
        MainActivity main = MainScreen.signedIn();
        View sheet = MainScreen.profileSheet(main);
        assertTrue(AppStart.texts(sheet).toString(), AppStart.texts(sheet).containsAll(java.util.List.of("Alice Morgan", "alice@video.test")));
        String duration = main.getString(R.string.duration_display);
        assertFalse(AppStart.texts(sheet).contains(duration));
        assertTrue(MainScreen.tap(sheet, main.getString(R.string.user_do_not_disturb_status)));
        MainScreen.idle();
        assertTrue(AppStart.texts(sheet).toString(), AppStart.texts(sheet).contains(duration));
        assertTrue(MyProfile.GetContact().GetExtStatus().IsDND());
        assertTrue(MainScreen.tap(sheet, main.getString(R.string.user_online_status)));
        for (int i = 0; i < 10; i++) MainScreen.idle(); // the duration row folds away
        assertFalse(MyProfile.GetContact().GetExtStatus().IsDND());
        assertFalse(AppStart.texts(sheet).contains(duration));
    }

    /** The sheet's status row opens the status page: a recommended status, its text made "On leave", applied till the day's end, shows on the sheet and on the page opened again, whose Clear clears it. */
    @Test
    public void statusPageAppliesAStatusShownUntilCleared() throws Exception {
        MainActivity main = MainScreen.signedIn();
        assertTrue(MainScreen.tap(MainScreen.profileSheet(main), main.getString(R.string.status)));
        MainScreen.idle();
        View page = main.getWindow().getDecorView();
        ComposeNodes.INSTANCE.click(page, main.getString(R.string.recommended_title));
        ComposeNodes.INSTANCE.click(page, main.getString(R.string.recommended_sick));
        ComposeNodes.INSTANCE.click(page, main.getString(R.string.apply));
        ComposeNodes.INSTANCE.type(page, "On leave");
        ComposeNodes.INSTANCE.click(page, main.getString(R.string.apply));
        ExtStatus status = MyProfile.GetContact().GetExtStatus();
        assertEquals("On leave", status.GetDescription());
        assertTrue(status.GetExpiryData().GetDescriptionExpiry() > System.currentTimeMillis());
        View sheet = MainScreen.profileSheet(main);
        assertTrue(AppStart.texts(sheet).toString(), AppStart.texts(sheet).containsAll(java.util.List.of("On leave", "\uD83E\uDD27"))); // and the status's emoji
        assertTrue(MainScreen.tap(sheet, "On leave"));
        MainScreen.idle();
        assertTrue(ComposeNodes.INSTANCE.nodes(page, new java.util.ArrayList<>()).stream()
                .anyMatch(n -> n.getConfig().contains(SemanticsProperties.INSTANCE.getEditableText()) && "On leave".equals(n.getConfig().get(SemanticsProperties.INSTANCE.getEditableText()).getText())));
        ComposeNodes.INSTANCE.click(page, main.getString(R.string.clear));
        ComposeNodes.INSTANCE.click(page, main.getString(R.string.apply));
        assertEquals("", MyProfile.GetContact().GetExtStatus().GetDescription());
        assertEquals("", MyProfile.GetContact().GetExtStatus().GetEmoji());
    }
}
