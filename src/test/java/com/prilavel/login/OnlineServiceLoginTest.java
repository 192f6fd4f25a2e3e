package com.prilavel.login;

import static com.prilavel.login.GuestJoinTest.current;
import static com.prilavel.login.GuestJoinTest.enter;
import static com.prilavel.login.GuestJoinTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.prilavel.app.AppStart;
import com.prilavel.login.presentation.password.view.PasswordFragment;
import com.prilavel.videochat.R;
import com.vc.intent.CustomIntent;
import com.vc.jnilib.FSM;
import com.vc.model.SignedInApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A fresh start signs in on the online service: the welcome page's Sign in, an email on the service's domain, its password page. */
@RunWith(RobolectricTestRunner.class)
public class OnlineServiceLoginTest {
    /** The service's password page offers Forgot password, which opens the server's recovery page for the email typed. */
    @Test
    public void forgotPasswordOpensTheRecoveryPageForTheEmailTyped() throws Exception {
        FragmentActivity login = (FragmentActivity) AppStart.launch();
        current(login).requireView().findViewById(R.id.btnLogin).performClick();
        settle();
        enter(current(login).requireView(), "erin@service.example");
        SignedInApp.await(() -> current(login) instanceof PasswordFragment);
        View forgot = current(login).requireView().findViewById(R.id.tvLink);
        assertEquals(View.VISIBLE, forgot.getVisibility());
        forgot.performClick();
        String url = shadowOf(login.getApplication()).getNextStartedActivity().getStringExtra(CustomIntent.EXTRA_URL);
        assertTrue(url, url.startsWith(FSM.GetProperty("site_url") + "/recover?") && url.contains("erin%40service.example"));
    }
}
