package com.prilavel.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.prilavel.app.AppStart;
import com.prilavel.gui.activities.Call;
import com.prilavel.login.domain.conference.ConferenceSessionData;
import com.prilavel.login.presentation.login.ConferenceLoginFragment;
import com.prilavel.login.presentation.password.view.ConferencePasswordFragment;
import com.prilavel.videochat.R;
import com.vc.model.SignedInApp;
import com.vc.model.session_manager.SessionManager;
import com.vc.utils.txt.AppName;

import java.util.ArrayList;
import java.util.List;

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
        ConferenceSessionData.INSTANCE.reset();
        login = (FragmentActivity) AppStart.launch();
        String room = EngineServer.get().peerOpensRoom("bob@video.test", "Board", "", true);
        login.findViewById(R.id.btnChangeServer).performClick();
        settle();
        current().requireView().findViewById(R.id.btnConnectConference).performClick();
        settle();
        enter(current().requireView(), "prilavel://video.test/c/" + room.substring(0, room.indexOf('@')));
        SignedInApp.await(() -> current() instanceof ConferenceLoginFragment);
        enter(current().requireView(), "alice");
        SignedInApp.await(() -> current() instanceof ConferencePasswordFragment);
    }

    private static void settle() {
        for (int i = 0; i < 4; i++) {
            EngineServer.get().idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Fragment current() {
        NavHostFragment host = (NavHostFragment) login.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static void enter(View page, String text) {
        ((EditText) page.findViewById(R.id.editText)).setText(text);
        page.findViewById(R.id.btnNext).performClick();
        settle();
    }

    @Test
    public void theAccountsPasswordSignsInAndTheCallScreenShows() throws Exception {
        enter(current().requireView(), "alice-secret");
        List<String> started = new ArrayList<>();
        SignedInApp.await(() -> {
            for (Intent next; (next = shadowOf(login.getApplication()).getNextStartedActivity()) != null; ) {
                started.add(String.valueOf(next.getComponent() == null ? null : next.getComponent().getClassName()));
            }
            return started.contains(Call.class.getName());
        });
        SessionManager.INSTANCE.hangupCurrentSession();
        settle();
    }

    @Test
    public void aWrongPasswordStaysOnThePasswordPageWithItsError() throws Exception {
        View page = current().requireView();
        enter(page, "wrong");
        TextView error = page.findViewById(R.id.tvError);
        SignedInApp.await(() -> error.isShown());
        assertEquals(AppName.format(com.prilavel.media.R.string.invalid_videochat_id_or_password), error.getText().toString());
        assertTrue(current() instanceof ConferencePasswordFragment);
    }
}
