package com.prilavel.gui.profile_bottom_sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.emoji2.emojipicker.EmojiView;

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
import org.robolectric.annotation.GraphicsMode;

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

    /** The picker's cell that shows the emoji, or null. */
    private static EmojiView emojiCell(View view, String emoji) {
        if (view instanceof EmojiView && emoji.equals(String.valueOf(((EmojiView) view).getEmoji()))) return (EmojiView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EmojiView found = emojiCell(((ViewGroup) view).getChildAt(i), emoji);
            if (found != null) return found;
        }
        return null;
    }

    /** The status page's emoji row opens the picker, which lists the emojis the system's fonts draw; the one picked there, applied, is the status's emoji. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the system's fonts, with their emoji font, draw
    public void emojiPickedOnTheStatusPageIsTheStatusEmoji() throws Exception {
        MainActivity main = MainScreen.signedIn();
        assertTrue(MainScreen.tap(MainScreen.profileSheet(main), main.getString(R.string.status)));
        MainScreen.idle();
        View page = main.getWindow().getDecorView();
        ComposeNodes.INSTANCE.click(page, main.getString(R.string.emoji));
        EmojiView cell = null;
        for (int i = 0; i < 40 && cell == null; i++) { // the picker loads its emojis, which the Compose window lays out as it draws
            MainScreen.idle();
            AppStart.screenshot(main, "status-emoji-picker.png");
            cell = emojiCell(page, "\uD83D\uDE00"); // grinning face
        }
        cell.performClick();
        MainScreen.idle();
        ComposeNodes.INSTANCE.click(page, main.getString(R.string.apply));
        assertEquals("\uD83D\uDE00", MyProfile.GetContact().GetExtStatus().GetEmoji());
    }
}
