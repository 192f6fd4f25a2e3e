package com.vc.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilavel.app.AppStart;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.videochat.R;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.model.SignedInApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.engine.EngineServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActivityMediaReceiverTest {

    private static void click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            while (!view.isClickable()) view = (View) view.getParent();
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) click(((ViewGroup) view).getChildAt(i), text);
        }
    }

    /** Text another app shares opens the sharing list; the chat picked there gets it as its message once sent. */
    @Test
    public void sharedTextReachesThePickedChat() throws Exception {
        MainScreen.signedIn();
        String peer = "bob@video.test";
        EngineServer.get().peerSends(peer, "Send me the agenda");
        MainScreen.idle();
        Application app = RuntimeEnvironment.getApplication();
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://example.org/agenda");
        Robolectric.buildActivity(ActivityMediaReceiver.class, share).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        SignedInApp.await(() -> AppStart.texts(main).contains("Bob Lane"));
        click(main.getWindow().getDecorView(), "Bob Lane");
        MainScreen.idle();
        main.findViewById(R.id.chat_action_button).performClick();
        MainScreen.idle();
        String chatId = ChatManagerHelper.getChatIdByPeerId(peer);
        assertEquals("https://example.org/agenda", JniChatManager.GetInstance().GetLastMessage(chatId).content);
    }
}
