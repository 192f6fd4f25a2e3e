package com.prilavel.gui.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.prilavel.app.AppStart;
import com.prilavel.gui.MainScreen;
import com.prilavel.videochat.R;
import com.vc.model.SignedInApp;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The main screen opens the chat that the intent starting it names. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OpenChatTest {

    /** A peer's message posts one notification, which offers both Reply and Mark as read. */
    @Test
    public void aMessagePostsOneNotificationWithReplyAndMarkAsRead() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        SignedInApp.start("alice@video.test", "alice-secret").peerSends("bob@video.test", "Lunch at noon?");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        String reply = RuntimeEnvironment.getApplication().getString(R.string.btn_reply), read = RuntimeEnvironment.getApplication().getString(R.string.mark_as_read_chat);
        SignedInApp.await(() -> shadowOf(manager).getAllNotifications().stream().anyMatch(n -> shows(n, "Lunch at noon?")
                && n.actions != null && java.util.Arrays.stream(n.actions).map(a -> a.title.toString()).toList().containsAll(java.util.List.of(reply, read))));
        MainScreen.idle();
        org.junit.Assert.assertEquals(1, shadowOf(manager).getAllNotifications().stream().filter(n -> shows(n, "Lunch at noon?")).count());
    }

    /** Whether the notification shows the text: as its own, or as one of its conversation's messages. */
    private static boolean shows(Notification n, String text) {
        androidx.core.app.NotificationCompat.MessagingStyle chat = androidx.core.app.NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(n);
        return String.valueOf(n.extras).contains(text) || chat != null && chat.getMessages().stream().anyMatch(m -> text.contentEquals(m.getText()));
    }

    /** A peer's message shows a notification; tapping it opens that chat on the main screen. */
    @Test
    public void aMessageNotificationOpensItsChat() throws Exception {
        SignedInApp.start("alice@video.test", "alice-secret").peerSends("bob@video.test", "Lunch at noon?");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        AtomicReference<Notification> shown = new AtomicReference<>();
        SignedInApp.await(() -> {
            for (Notification n : shadowOf(manager).getAllNotifications()) if (shows(n, "Lunch at noon?")) shown.set(n);
            return shown.get() != null;
        });
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ; // the start's own screens
        shown.get().contentIntent.send();
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tapped).setup().get();
        MainScreen.idle();
        SignedInApp.await(() -> main.navController.getCurrentDestination().getId() == R.id.chatFragment
                && AppStart.texts(main).contains("Lunch at noon?"));
    }
}
