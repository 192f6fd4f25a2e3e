package com.prilavel.features.forward.presentation.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
}
