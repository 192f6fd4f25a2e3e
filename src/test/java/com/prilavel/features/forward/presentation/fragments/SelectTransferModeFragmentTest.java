package com.prilavel.features.forward.presentation.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.prilavel.app.AppStart;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.videochat.R;
import com.vc.data.conference.JniCallForwardingStatus;
import com.vc.data.conference.JniCallForwardingStatus.CallForwardingType;
import com.vc.model.SignedInApp;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.JniManagerProvider;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SelectTransferModeFragmentTest {

    /** Forwarding set for the account shows on its own profile, whose row opens the forwarding page; a new condition there reaches the server. */
    @Test
    public void conditionChosenOnTheForwardingPageReachesTheServer() throws Exception {
        MainActivity main = MainScreen.signedIn();
        JniManagerProvider.getJniManager().SetCallForwarding(new JniCallForwardingStatus("bob@video.test", CallForwardingType.CallFwdAlways, 0)); // set on another device
        MainScreen.myProfile(main); // opens alice's own profile
        String section = main.getString(R.string.fwd_section), noReply = main.getString(R.string.fwd_no_reply);
        SignedInApp.await(() -> AppStart.texts(main).contains(section));
        MainScreen.tap(main.getWindow().getDecorView(), section);
        SignedInApp.await(() -> AppStart.texts(main).contains(noReply));
        MainScreen.tap(main.getWindow().getDecorView(), noReply);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the page saves once the choices rest
        SignedInApp.await(() -> JniManagerProvider.getJniManager().GetCallForwardingStatus("alice@video.test").GetType() == CallForwardingType.CallFwdTimeout);
    }

    /** Forward to → the search page's "transfer manually" row: an empty confirm keeps the dialog, a typed number becomes the forwarding address; a contact's row still does after. */
    @Test
    public void addressTypedByHandBecomesTheForwardingAddress() throws Exception {
        MainActivity main = MainScreen.signedIn();
        JniManagerProvider.getJniManager().SetCallForwarding(new JniCallForwardingStatus("bob@video.test", CallForwardingType.CallFwdAlways, 0)); // set on another device
        MainScreen.myProfile(main);
        View screen = main.getWindow().getDecorView();
        String section = main.getString(R.string.fwd_section), forwardTo = main.getString(R.string.fwd_forward_to);
        SignedInApp.await(() -> AppStart.texts(main).contains(section));
        MainScreen.tap(screen, section);
        SignedInApp.await(() -> AppStart.texts(main).contains(forwardTo));
        MainScreen.tap(screen, "Bob Lane"); // Forward to: the recipient's row opens the search page
        SignedInApp.await(() -> { MainScreen.idle(); return main.findViewById(R.id.transferManualLayout) != null; });
        MainScreen.tapOn(main.findViewById(R.id.transferManualLayout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View input = dialog.getWindow().getDecorView(), confirm = input.findViewById(R.id.transferManualConfirmBtn);
        MainScreen.tapOn(confirm); // nothing typed
        assertTrue(dialog.isShowing());
        ((EditText) input.findViewById(R.id.transferManualInputEditText)).setText("+358401234567");
        MainScreen.tapOn(confirm);
        SignedInApp.await(() -> { MainScreen.idle(); return AppStart.texts(main).contains("+358401234567"); });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the page saves once the choices rest
        SignedInApp.await(() -> "#tel:+358401234567".equals(JniManagerProvider.getJniManager().GetCallForwardingStatus("alice@video.test").GetFwdToPeerId()));
        MainScreen.tap(screen, "+358401234567"); // the number's row opens the search page again
        SignedInApp.await(() -> { MainScreen.idle(); return main.findViewById(R.id.search_edit_text) != null; });
        ((EditText) main.findViewById(R.id.search_edit_text)).setText("Carol");
        SignedInApp.await(() -> { MainScreen.idle(); View list = main.findViewById(R.id.searchRecyclerView); return list != null && MainScreen.find(list, "Carol Reed") != null; });
        MainScreen.tapOn(MainScreen.find(main.findViewById(R.id.searchRecyclerView), "Carol Reed"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        SignedInApp.await(() -> "carol@video.test".equals(JniManagerProvider.getJniManager().GetCallForwardingStatus("alice@video.test").GetFwdToPeerId()));
    }
}
