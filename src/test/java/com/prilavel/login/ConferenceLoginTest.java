/*
 * Follows the login path for a room that takes only signed-in accounts, reusing GuestJoinTest's
 * helpers to open the link and type into each page. Setup opens the room, enters its link and the
 * account's login, and stops on the password page, so each test only types a password: the right
 * one reaches the call screen, while a wrong one leaves the page showing its error.
 */
package com.prilavel.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.prilavel.login.GuestJoinTest.awaitCallScreenAndHangUp;
import static com.prilavel.login.GuestJoinTest.current;
import static com.prilavel.login.GuestJoinTest.enter;
import static com.prilavel.login.GuestJoinTest.openLink;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.prilavel.app.AppStart;
import com.prilavel.login.domain.conference.ConferenceSessionData;
import com.prilavel.login.presentation.login.ConferenceLoginFragment;
import com.prilavel.login.presentation.password.view.ConferencePasswordFragment;
import com.prilavel.videochat.R;
import com.vc.model.SignedInApp;
import com.vc.utils.txt.AppName;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.engine.EngineServer;

/** A room only signed-in accounts may join: its link on the login screen asks for the account's login, then its password. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceLoginTest {
    private FragmentActivity login;

    @Before
    public void openTheRoomsLink() throws Exception {
        // Clears the conference data held in this singleton, so the launch that follows sees none,
        // as a new process would.
        ConferenceSessionData.INSTANCE.reset();
        login = (FragmentActivity) AppStart.launch();
        String room = EngineServer.get().peerOpensRoom("bob@video.test", "Board", "", true);
        openLink(login, room);
        // Pages change only after the engine answers, so each step waits for the expected fragment
        // before typing.
        SignedInApp.await(() -> current(login) instanceof ConferenceLoginFragment);
        enter(current(login).requireView(), "alice");
        SignedInApp.await(() -> current(login) instanceof ConferencePasswordFragment);
    }

    @Test
    public void theAccountsPasswordSignsInAndTheCallScreenShows() throws Exception {
        enter(current(login).requireView(), "alice-secret");
        awaitCallScreenAndHangUp(login);
    }

    @Test
    public void aWrongPasswordStaysOnThePasswordPageWithItsError() throws Exception {
        // The page is captured before the wrong password goes in, so the error is read from that
        // same page.
        View page = current(login).requireView();
        enter(page, "wrong");
        TextView error = page.findViewById(R.id.tvError);
        SignedInApp.await(() -> error.isShown());
        // The expected message goes through AppName.format, as the screen's own text does.
        assertEquals(AppName.format(com.prilavel.media.R.string.invalid_videochat_id_or_password), error.getText().toString());
        assertTrue(current(login) instanceof ConferencePasswordFragment);
    }
}
