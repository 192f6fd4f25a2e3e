package com.vc.utils.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.jnilib.chat.JniLastMessage;
import com.vc.model.SignedInApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.engine.EngineServer;

/** 1:1 chat through the app's MessageSender and ChatManagerHelper, against the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /** A message sent to a peer is stored as the chat's last, own message; the peer's answer arrives unread. */
    @Test
    public void sendAMessageAndReceiveTheAnswer() throws Exception {
        EngineServer server = SignedInApp.start("alice@video.test", "alice-secret");
        String chatId = ChatManagerHelper.getP2PChatIdByPeer("bob@video.test");
        MessageSender.INSTANCE.sendTxtMessage(chatId, "Hello Bob", false);
        SignedInApp.await(() -> !ChatManagerHelper.isChatEmpty(chatId));
        JniLastMessage sent = JniChatManager.GetInstance().GetLastMessage(chatId);
        assertEquals("Hello Bob", sent.content);
        assertEquals("alice@video.test", sent.sender);
        server.peerSends("bob@video.test", "Hi Alice");
        SignedInApp.await(() -> ChatManagerHelper.getUnreadItemCount(chatId) == 1);
    }

    /** A blank message is not sent: the chat stays empty. */
    @Test
    public void blankMessageIsNotSent() throws Exception {
        EngineServer server = SignedInApp.start("alice@video.test", "alice-secret");
        String chatId = ChatManagerHelper.getP2PChatIdByPeer("bob@video.test");
        MessageSender.INSTANCE.sendTxtMessage(chatId, "   ", false);
        server.idle();
        assertTrue(ChatManagerHelper.isChatEmpty(chatId));
    }
}
