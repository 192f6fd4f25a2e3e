package com.prilavel.gui.toolbars;

import static com.prilavel.gui.MainScreen.clickFirst;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.prilavel.app.App;
import com.prilavel.app.AppStart;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.videochat.R;
import com.vc.data.contacts.MyProfile;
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
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the main screen's own avatar check runs, as a user's second passes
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
        android.app.Activity again = AppStart.launch();
        assertEquals(login, again.getClass());
        // The engine stays connected to its server: the login screen's server button, then bob's login and password, sign in again.
        again.findViewById(R.id.btnChangeServer).performClick();
        MainScreen.idle();
        again.findViewById(R.id.btnLogin).performClick();
        MainScreen.idle();
        for (String typed : new String[] {"bob", "bob-secret"}) {
            ((EditText) again.findViewById(R.id.editText)).setText(typed);
            again.findViewById(R.id.btnNext).performClick();
            MainScreen.idle();
        }
        Intent main2 = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(App.getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY).getName(), main2.getComponent().getClassName());
        assertEquals("bob@video.test", MyProfile.getMyId());
    }
}
