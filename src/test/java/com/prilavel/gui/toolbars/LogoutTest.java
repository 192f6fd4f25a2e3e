package com.prilavel.gui.toolbars;

import static com.prilavel.gui.MainScreen.clickFirst;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.prilavel.app.App;
import com.prilavel.app.AppStart;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.videochat.R;
import com.vc.data.enums.AutoLoginType;
import com.vc.gui.dialogs.tc_dialogs.TCAlertDialog;
import com.vc.model.ActivitySwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.JniManagerProvider;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LogoutTest {

    /** Logout on my profile (the toolbar's avatar, then my name on its sheet), confirmed, opens the login screen and forgets the saved login, so a new start shows the login screen. */
    @Test
    public void logoutOpensTheLoginScreenAndForgetsTheLogin() throws Exception {
        MainActivity main = MainScreen.signedIn();
        MainScreen.myProfile(main);
        main.materialToolbar.getMenu().performIdentifierAction(R.id.logout, 0);
        MainScreen.idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(TCAlertDialog.class.getName());
        clickFirst(dialog.requireDialog().getWindow().getDecorView(), main.getString(com.prilavel.media.R.string.exit_btn));
        MainScreen.idle();
        Class<?> login = App.getActivity(ActivitySwitcher.ActivityType.LOGIN);
        Intent next = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(login.getName(), next.getComponent().getClassName());
        assertEquals(AutoLoginType.NONE, JniManagerProvider.getJniManager().GetAutoLoginType());
        assertEquals(login, AppStart.launch().getClass());
    }
}
