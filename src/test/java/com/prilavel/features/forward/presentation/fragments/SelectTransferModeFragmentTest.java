package com.prilavel.features.forward.presentation.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.prilavel.app.AppStart;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.gui.profile.view.fragment.ProfileFragment;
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

    /** Taps the Compose element that shows the text, or the nearest clickable one around it. */
    private static boolean tap(View view, String text) {
        if (view instanceof ViewRootForTest) {
            for (SemanticsNode node = find(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), text); node != null; node = node.getParent()) {
                if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
                    node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
                    return true;
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static SemanticsNode find(SemanticsNode node, String text) {
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString shown : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) if (text.equals(shown.getText())) return node;
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = find(child, text);
            if (found != null) return found;
        }
        return null;
    }

    /** Forwarding set for the account shows on its own profile, whose row opens the forwarding page; a new condition there reaches the server. */
    @Test
    public void conditionChosenOnTheForwardingPageReachesTheServer() throws Exception {
        MainActivity main = MainScreen.signedIn();
        JniManagerProvider.getJniManager().SetCallForwarding(new JniCallForwardingStatus("bob@video.test", CallForwardingType.CallFwdAlways, 0)); // set on another device
        ProfileFragment.Companion.navigate(main.navController, null, false, "alice@video.test", null, false);
        String section = main.getString(R.string.fwd_section), noReply = main.getString(R.string.fwd_no_reply);
        SignedInApp.await(() -> AppStart.texts(main).contains(section));
        tap(main.getWindow().getDecorView(), section);
        SignedInApp.await(() -> AppStart.texts(main).contains(noReply));
        tap(main.getWindow().getDecorView(), noReply);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the page saves once the choices rest
        SignedInApp.await(() -> JniManagerProvider.getJniManager().GetCallForwardingStatus("alice@video.test").GetType() == CallForwardingType.CallFwdTimeout);
    }
}
