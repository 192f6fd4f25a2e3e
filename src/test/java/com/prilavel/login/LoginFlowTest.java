package com.prilavel.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.prilavel.app.App;
import com.prilavel.app.AppStart;
import com.prilavel.login.presentation.login.LoginFragment;
import com.prilavel.login.presentation.password.view.PasswordFragment;
import com.prilavel.videochat.R;
import com.vc.model.ActivitySwitcher;
import com.vc.utils.txt.AppName;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.engine.EngineServer;

/** The login screen a fresh start shows, driven through its own fragments against the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private Activity login;

    @Before
    public void openLoginScreen() throws Exception {
        login = AppStart.launch();
        // The toolbar's server button connects the service the app keeps; the welcome page's login goes on.
        login.findViewById(R.id.btnChangeServer).performClick();
        settle();
        current().requireView().findViewById(R.id.btnLogin).performClick();
        settle();
    }

    private static void settle() {
        for (int i = 0; i < 4; i++) {
            EngineServer.get().idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Fragment current() {
        NavHostFragment host = (NavHostFragment) ((FragmentActivity) login).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Types into the current page's field and presses its Next button. */
    private View enter(String text) {
        View page = current().requireView();
        ((EditText) page.findViewById(R.id.editText)).setText(text);
        page.findViewById(R.id.btnNext).performClick();
        settle();
        return page;
    }

    @Test
    public void loginAndPasswordSignInAndOpenTheMainScreen() {
        assertTrue(current() instanceof LoginFragment);
        enter("alice");
        assertTrue(current() instanceof PasswordFragment);
        enter("alice-secret");
        Intent next = shadowOf(login.getApplication()).getNextStartedActivity();
        assertEquals(App.getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY).getName(), next.getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheLoginErrorAndStaysOnThePasswordPage() {
        enter("alice");
        View page = enter("not-the-password");
        assertTrue(current() instanceof PasswordFragment);
        assertEquals(View.VISIBLE, page.findViewById(R.id.error).getVisibility());
        assertEquals(AppName.format(com.prilavel.media.R.string.invalid_videochat_id_or_password),
                ((TextView) page.findViewById(R.id.tvError)).getText().toString());
        assertNull(shadowOf(login.getApplication()).getNextStartedActivity());
    }

    @Test
    public void nextStaysOffUntilALoginIsTyped() {
        View page = current().requireView();
        EditText field = page.findViewById(R.id.editText);
        assertEquals(View.VISIBLE, field.getVisibility());
        assertFalse(page.findViewById(R.id.btnNext).isEnabled());
        field.setText("   ");
        assertFalse(page.findViewById(R.id.btnNext).isEnabled());
        field.setText("bob");
        assertTrue(page.findViewById(R.id.btnNext).isEnabled());
    }
}
