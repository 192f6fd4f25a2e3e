package com.vc.gui.activities;

import static com.prilavel.gui.MainScreen.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.prilavel.app.AppStart;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.videochat.R;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.model.SignedInApp;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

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
    private static final String PEER = "bob@video.test";


    /** Another app shares into the app (the one screen the manifest offers shares to), which opens the main screen's sharing list; the user picks the chat with Bob there. */
    private static MainActivity shareToBob(Intent share) throws Exception {
        return shareTo(share, "Bob Lane");
    }

    /** The same, picking the list's row of the title. */
    private static MainActivity shareTo(Intent share, String title) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> takers = app.getPackageManager().queryIntentActivities(share, 0); // what the system offers the share to
        assertEquals(List.of(ActivityMediaReceiver.class.getName()), takers.stream().map(taker -> taker.activityInfo.name).toList());
        Robolectric.buildActivity(ActivityMediaReceiver.class, share).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        SignedInApp.await(() -> AppStart.texts(main).contains(title));
        click(main.getWindow().getDecorView(), title);
        MainScreen.idle();
        return main;
    }

    /** Shared text lands in the picked chat's input and reaches the chat once sent. */
    @Test
    public void sharedTextReachesThePickedChat() throws Exception {
        MainScreen.signedIn();
        EngineServer.get().peerSends(PEER, "Send me the agenda");
        MainScreen.idle();
        MainActivity main = shareToBob(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://example.org/agenda"));
        main.findViewById(R.id.chat_action_button).performClick();
        MainScreen.idle();
        assertEquals("https://example.org/agenda", JniChatManager.GetInstance().GetLastMessage(ChatManagerHelper.getChatIdByPeerId(PEER)).content);
    }

    /** The sharing list's Favourites row, with no favourites chat yet, makes it on the server and sends the shared text there. */
    @Test
    public void sharedTextReachesTheNewFavouritesChat() throws Exception {
        MainScreen.signedIn();
        EngineServer.get().peerSends(PEER, "Send me the agenda");
        MainScreen.idle();
        shareTo(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Note to self: buy stamps"), RuntimeEnvironment.getApplication().getString(R.string.favourites));
        String favourites = JniChatManager.GetInstance().GenerateFavoritesChatId("alice@video.test");
        SignedInApp.await(() -> "Note to self: buy stamps".equals(JniChatManager.GetInstance().GetLastMessage(favourites).content));
    }

    /** A shared file is offered in the picked chat's send dialog and, confirmed, is sent there. */
    @Test
    public void sharedFileIsSentToThePickedChat() throws Exception {
        MainScreen.signedIn();
        Application app = RuntimeEnvironment.getApplication();
        File minutes = new File(app.getCacheDir(), "minutes.txt"), agenda = new File(app.getCacheDir(), "agenda.txt");
        Files.writeString(minutes.toPath(), "minutes");
        Files.writeString(agenda.toPath(), "agenda");
        EngineServer.get().peerSends(PEER, "", minutes); // the chat with Bob, whose rows need no text styles
        MainScreen.idle();
        MainActivity main = shareToBob(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(agenda)));
        click(main.getSupportFragmentManager().findFragmentByTag("com.prilavel.gui.dialogs.ChatDialogs").requireView(), app.getString(R.string.send_str));
        String chatId = ChatManagerHelper.getChatIdByPeerId(PEER);
        SignedInApp.await(() -> JniChatManager.GetInstance().GetChatFiles(chatId, 1, 10).length == 1);
        assertEquals("agenda.txt", JniChatManager.GetInstance().GetChatFiles(chatId, 1, 10)[0].Name);
    }
}
