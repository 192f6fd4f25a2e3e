package com.prilavel.gui.fragments.chat.view;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.videochat.R;
import com.vc.data.chat.ChatIntentData;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatFragmentTest {

    /** The 1:1 chat opens for a peer, and a message typed and sent there reaches the server as that chat's last message. */
    @Test
    public void messageSentInAOneToOneChatReachesTheServer() throws Exception {
        MainActivity main = MainScreen.signedIn();
        String peer = "bob@video.test";
        String chatId = ChatManagerHelper.getChatIdByPeerId(peer);
        ChatFragment.Companion.navigate(main.navController, new ChatIntentData(chatId, true, peer));
        MainScreen.idle();
        ((EditText) main.findViewById(R.id.et_chat_message)).setText("Hello Bob");
        main.findViewById(R.id.chat_action_button).performClick();
        MainScreen.idle();
        assertEquals("Hello Bob", JniChatManager.GetInstance().GetLastMessage(chatId).content);
    }
}
