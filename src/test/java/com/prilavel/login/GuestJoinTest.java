/*
 * Follows a guest from the login screen into a room that asks for a PIN. Setup launches the app,
 * has the engine server open a room with PIN 4321, enters its link and the guest's name, passes
 * the equipment page and stops when the PIN dialog shows; each test starts from that dialog. The
 * static helpers openLink, enter, next, settle, current and awaitCallScreenAndHangUp are shared
 * with ConferenceLoginTest. settle alternates engine and main-looper work, and next and pin tap in
 * touch mode as a finger would.
 */
package com.prilavel.login;

import static com.prilavel.gui.MainScreen.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.prilavel.app.AppStart;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.Call;
import com.prilavel.login.domain.conference.ConferenceSessionData;
import com.prilavel.login.presentation.equipment.view.EquipmentFragment;
import com.prilavel.login.presentation.guest.view.GuestLoginFragment;
import com.prilavel.videochat.R;
import com.vc.gui.dialogs.ConfPasswordDialog;
import com.vc.model.SignedInApp;
import com.vc.model.session_manager.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.engine.EngineServer;

/** A guest joins a room with a PIN from the login screen: conference link, guest name, equipment, then the room's PIN. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GuestJoinTest {
    private FragmentActivity login;

    @Before
    public void joinAsGuest() throws Exception {
        // A device's activity has its display (the equipment page reads its rotation); a new process holds no conference data.
        System.setProperty("robolectric.createActivityContexts", "true");
        ConferenceSessionData.INSTANCE.reset();
        login = (FragmentActivity) AppStart.launch();
        // "4321" is the PIN this room accepts: the tests join with it and see the invalid-PIN
        // error with "1111".
        String room = EngineServer.get().peerOpensRoom("bob@video.test", "Planning", "4321");
        openLink(login, room);
        SignedInApp.await(() -> current(login) instanceof GuestLoginFragment);
        View guest = current(login).requireView();
        assertEquals("Planning", ((TextView) guest.findViewById(R.id.tvConferenceName)).getText().toString());
        enter(guest, "Gail");
        next(guest);
        // The equipment page lives in the activity's own fragment manager under its tag, outside
        // the navigation host that current reads.
        next(login.getSupportFragmentManager().findFragmentByTag(EquipmentFragment.TAG).requireView());
        SignedInApp.await(() -> dialog() != null);
    }

    private DialogFragment dialog() {
        // Looked up anew on each call, so it gives null once the dialog is cancelled and removed.
        return (DialogFragment) login.getSupportFragmentManager().findFragmentByTag(ConfPasswordDialog.class.getName());
    }

    @After
    public void plainContexts() {
        // Clearing the property keeps activity contexts from being created for later test classes
        // in the same JVM.
        System.clearProperty("robolectric.createActivityContexts");
    }

    /** On the welcome page: connects the server, opens the conference page and gives it the room's link. */
    static void openLink(FragmentActivity login, String room) {
        login.findViewById(R.id.btnChangeServer).performClick();
        settle();
        current(login).requireView().findViewById(R.id.btnConnectConference).performClick();
        settle();
        enter(current(login).requireView(), "prilavel://video.test/c/" + room.substring(0, room.indexOf('@')));
    }

    /** Waits until the app starts the call screen, then hangs up. */
    static void awaitCallScreenAndHangUp(FragmentActivity login) throws Exception {
        List<String> started = new ArrayList<>();
        SignedInApp.await(() -> {
            // Each poll drains every queued start intent; one without a component is recorded as
            // "null".
            for (Intent next; (next = shadowOf(login.getApplication()).getNextStartedActivity()) != null; ) {
                started.add(String.valueOf(next.getComponent() == null ? null : next.getComponent().getClassName()));
            }
            // started keeps entries across polls, so a call screen started before a later poll
            // still counts.
            return started.contains(Call.class.getName());
        });
        SessionManager.INSTANCE.hangupCurrentSession();
        settle();
    }

    static void settle() {
        // Four rounds let engine replies and the UI work they post feed each other; anything
        // posted after the last round waits for the next settle or idle.
        for (int i = 0; i < 4; i++) {
            EngineServer.get().idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Fragment current(FragmentActivity login) {
        NavHostFragment host = (NavHostFragment) login.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static void enter(View page, String text) {
        ((EditText) page.findViewById(R.id.editText)).setText(text);
        // Setting the text alone submits nothing; the page acts once Next is tapped.
        next(page);
    }

    /** Taps the page's Next (or Connect) where it shows, as a finger does. */
    static void next(View page) {
        // Touch mode and an idle pass first, so the tap lands on a laid-out button as a finger's
        // would.
        MainScreen.touchMode();
        MainScreen.idle();
        MainScreen.tapOn(page.findViewById(R.id.btnNext));
        settle();
    }

    /** Types the PIN into the room's password dialog and presses Connect; returns the dialog's view. */
    private View pin(String pin) {
        View view = dialog().requireView();
        EditText field = view.findViewById(R.id.textInputEditText);
        MainScreen.touchMode();
        MainScreen.tapOn(field);
        // The tap must give the field focus, or the input connection below would type into a field
        // the user could not be typing into.
        assertTrue(field.hasFocus());
        // Committing through the input connection enters the PIN as a soft keyboard would, rather
        // than setting the text directly.
        field.onCreateInputConnection(new EditorInfo()).commitText(pin, 1);
        View layout = view.findViewById(R.id.textInputLayout);
        assertEquals(pin, field.getText().toString());
        // The field must fill more than half its layout, so with a 600 px layout it needs over 300
        // px.
        assertTrue(field.getWidth() > layout.getWidth() / 2);
        MainScreen.tapOn(find(view, login.getString(com.prilavel.media.R.string.msg_connect)));
        settle();
        return view;
    }

    @Test
    public void theRoomsPinJoinsTheGuestAndTheCallScreenShows() throws Exception {
        pin("4321");
        awaitCallScreenAndHangUp(login);
    }

    @Test
    @Config(qualifiers = "+land")
    public void inLandscapeTheGuestGetsFromTheLinkToTheCallScreen() throws Exception {
        // The "+land" qualifier adds landscape to the class's qualifiers, so the same join runs
        // rotated.
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, login.getResources().getConfiguration().orientation);
        pin("4321");
        awaitCallScreenAndHangUp(login);
    }

    /** The PIN cancelled, the equipment page's back arrow closes it and the guest page shows again. */
    @Test
    public void theEquipmentPagesBackArrowReturnsToTheGuestPage() throws Exception {
        MainScreen.tapOn(find(dialog().requireView(), login.getString(com.prilavel.media.R.string.cancel)));
        settle();
        ViewGroup toolbar = login.getSupportFragmentManager().findFragmentByTag(EquipmentFragment.TAG).requireView().findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's only image button child is taken as its back arrow.
            if (toolbar.getChildAt(i) instanceof ImageButton) MainScreen.tapOn(toolbar.getChildAt(i)); // the arrow
        }
        settle();
        // A null lookup shows the equipment page was removed, not merely hidden.
        assertNull(login.getSupportFragmentManager().findFragmentByTag(EquipmentFragment.TAG));
        assertTrue(current(login) instanceof GuestLoginFragment && current(login).requireView().isShown());
    }

    /** The PIN cancelled, the guest leaves for the home screen and comes back: the PIN dialog stays closed. */
    @Test
    public void aCancelledPinStaysClosedWhenTheGuestComesBackFromTheHomeScreen() throws Exception {
        MainScreen.tapOn(find(dialog().requireView(), login.getString(com.prilavel.media.R.string.cancel)));
        settle();
        assertNull(dialog());
        // Pausing and stopping, then restarting and resuming, the shown screen's controller acts
        // out a trip to the home screen and back.
        AppStart.shownScreen.pause().stop();
        AppStart.shownScreen.restart().resume();
        settle();
        assertNull(dialog());
    }

    @Test
    public void aWrongPinStaysOnThePasswordDialogWithItsError() throws Exception {
        TextInputLayout field = pin("1111").findViewById(R.id.textInputLayout);
        // The error comes from the engine's refusal, so the test waits for it to be set.
        SignedInApp.await(() -> field.getError() != null);
        assertEquals(login.getString(com.prilavel.media.R.string.invalid_pin), field.getError().toString());
        // The dialog stays attached, so the guest can try again without reopening it.
        assertTrue(field.isAttachedToWindow());
    }
}
