package com.vc.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.prilavel.app.AppStart;
import com.prilavel.gui.MainScreen;
import com.prilavel.videochat.R;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.jnilib.FSM;
import com.vc.model.SignedInApp;
import com.vc.model.session_manager.SessionManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


/** The call screen's About conference (a tap on the conference's name): the room's time, its prolonging and its link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AboutConferenceTest {

    @After
    public void hangup() throws Exception {
        SessionManager.INSTANCE.hangupCurrentSession();
        SignedInApp.await(SessionManager.INSTANCE::isIdle);
    }

    /** The account, signed in, joins the standing room of that id; its call screen, once shown. */
    static ActivityController<com.prilavel.gui.activities.Call> joined(String login, String password, String room) throws Exception {
        SignedInApp.start(login, password);
        SignedInApp.freshParticipantsStore();
        SessionManager.INSTANCE.joinByConferenceId(room, "");
        SignedInApp.await(SessionManager.INSTANCE::isConference);
        Intent shown = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (com.prilavel.gui.activities.Call.class.getName().equals(next.getComponent().getClassName())) shown = next;
        }
        ActivityController<com.prilavel.gui.activities.Call> call = Robolectric.buildActivity(com.prilavel.gui.activities.Call.class, shown).setup();
        SignedInApp.await(() -> ParticipantsStorage.INSTANCE.getParticipantsRealId().stream().anyMatch(id -> id.startsWith(login + "/")));
        return call;
    }

    /** About conference, opened by a tap on the conference's name: the dialog's window. */
    private static View about(Call call) {
        MainScreen.tapOn(call.findViewById(R.id.conferenceName));
        MainScreen.idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Alice's room 5555 ends two minutes after it opens; she joins it from the main screen, which the call screen then
     * covers (a device stops it): About conference shows that end, the server warns while she is in the call, and
     * the warning's Extend opens the prolonging, where 15 minutes extends the room: the server says so, and About
     * conference shows the end with its extension, and its own Extend opens the prolonging again.
     */
    @Test
    public void endingRoomWarnsAndItsLeaderProlongsIt() throws Exception {
        SignedInApp.start("alice@video.test", "alice-secret");
        ActivityController<? extends android.app.Activity> main = AppStart.shownScreen;
        SignedInApp.freshParticipantsStore();
        SessionManager.INSTANCE.joinByConferenceId("5555", "");
        SignedInApp.await(SessionManager.INSTANCE::isConference);
        Intent shown = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (com.prilavel.gui.activities.Call.class.getName().equals(next.getComponent().getClassName())) shown = next;
        }
        main.pause();
        Call call = Robolectric.buildActivity(com.prilavel.gui.activities.Call.class, shown).setup().get();
        MainScreen.idle(); // the covered main screen stops once the call screen has come
        main.stop();
        View decor = call.getWindow().getDecorView();
        String end = new SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.getDefault()).format(new Date(FSM.GetConferenceStartTime().getTime() + 2 * 60_000));
        View name = call.findViewById(R.id.conferenceName);
        int[] shownAt = new int[2], at = new int[2];
        name.getLocationInWindow(shownAt); // the call's panels show as it starts
        View about = about(call);
        assertTrue(AppStart.texts(about).contains(end));
        MainScreen.tapOn(about.findViewById(R.id.btn_cancel));
        assertTrue(decor.findViewById(R.id.btn_expire_accept) == null); // not yet: the room has more than conference.alert left
        // The server warns conference.alert seconds before the end, on real time, while she is in the call.
        String warning = call.getString(com.prilavel.media.R.string.conference_will_end_in_5_minutes);
        for (long until = System.currentTimeMillis() + 90_000; System.currentTimeMillis() < until
                && !(decor.findViewById(R.id.btn_expire_accept) != null && AppStart.texts(decor).contains(warning)); ) {
            MainScreen.idle();
            Thread.sleep(100);
        }
        assertTrue(AppStart.texts(decor).contains(warning));

        MainScreen.tapOn(decor.findViewById(R.id.btn_expire_accept));
        MainScreen.idle();
        View prolong = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        MainScreen.tapOn(prolong.findViewById(R.id.tv_prolong_time_spinner));
        MainScreen.idle();
        MainScreen.tapOn(MainScreen.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                call.getString(com.prilavel.media.R.string.str_15_minutes)));
        MainScreen.idle(); // the list's click comes once the row's pressed state has shown
        MainScreen.tapOn(MainScreen.find(prolong, call.getString(com.prilavel.media.R.string.extend)));
        SignedInApp.await(() -> { MainScreen.idle();
            return AppStart.texts(decor).contains(call.getString(com.prilavel.media.R.string.conference_has_been_extended_for_15_minutes)); });

        // The panels hid while she waited for the warning: a tap on the video brings them back.
        name.getLocationInWindow(at);
        if (at[1] != shownAt[1]) MainScreen.tapOn(call.findViewById(R.id.vg_call));
        SignedInApp.await(() -> { MainScreen.idle(); name.getLocationInWindow(at); return at[1] == shownAt[1]; });
        about = about(call);
        assertTrue(AppStart.texts(about).contains(end));
        assertTrue(AppStart.texts(about).contains("(+00:15)"));
        MainScreen.tapOn(about.findViewById(R.id.prolong_conference_tv));
        MainScreen.idle();
        assertTrue(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tv_prolong_time_spinner) != null);
    }

    /**
     * Dave, an account of the company's server (no plan: the app shows links only off the online service), in Bob's
     * room 4321: About conference shows the room's link, and its copy button puts the link on the clipboard.
     */
    @Test
    public void aboutConferenceShowsTheRoomsLink() throws Exception {
        Call call = joined("dave@video.test", "dave-secret", "4321").get();
        View about = about(call);
        assertTrue(AppStart.texts(about).contains("https://video.test/c/4321"));
        MainScreen.tapOn(about.findViewById(R.id.btn_copy_link));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://video.test/c/4321", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
