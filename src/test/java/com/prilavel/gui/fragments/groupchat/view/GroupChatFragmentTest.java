package com.prilavel.gui.fragments.groupchat.view;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.app.AppStart;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.videochat.R;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.jnilib.chat.JniPersonalContext;
import com.vc.model.SignedInApp;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupChatFragmentTest {

    private static String chatNamed(String title) {
        for (JniPersonalContext chat : JniChatManager.GetInstance().GetSomeChats(0, 0)) {
            if (title.equals(chat.title)) return chat.chatId;
        }
        return null;
    }

    /** Whether the screen shows the text once a frame has passed (the lists lay out their new rows in a frame). */
    private static boolean shows(MainActivity main, String text) {
        MainScreen.idle();
        return AppStart.texts(main).contains(text);
    }

    /** Clicks the view that shows the text, or the nearest clickable view around it (a list row). */
    private static void click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            while (!view.isClickable()) view = (View) view.getParent();
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) click(((ViewGroup) view).getChildAt(i), text);
        }
    }

    /** The owner of a group chat adds a contact from its members page, and the members list then shows him. */
    @Test
    public void memberAddedFromTheMembersPageIsListed() throws Exception {
        MainActivity main = MainScreen.signedIn();
        JniChatManager.GetInstance().CreateGroupChat("Team", null);
        String[] chat = new String[1];
        SignedInApp.await(() -> (chat[0] = chatNamed("Team")) != null);
        GroupChatFragment.Companion.navigate(main.navController, null, false, chat[0], null, false);
        SignedInApp.await(() -> main.findViewById(R.id.tv_action) != null);
        ((View) main.findViewById(R.id.tv_action).getParent()).performClick(); // the members page's add button
        SignedInApp.await(() -> AppStart.texts(main).stream().anyMatch(text -> text.contains("2/2"))); // the closed group of contacts
        ((RecyclerView) main.findViewById(R.id.recyclerVertical)).getChildAt(0).performClick(); // opens the contacts' group
        SignedInApp.await(() -> shows(main, "Carol Reed"));
        click(main.getWindow().getDecorView(), "Carol Reed");
        SignedInApp.await(() -> main.findViewById(R.id.btn_add).isEnabled()); // one picked
        main.findViewById(R.id.btn_add).performClick();
        SignedInApp.await(() -> List.of(JniChatManager.GetInstance().GetParticipants(chat[0])).contains("carol@video.test"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list refreshes its members at most once a second
        SignedInApp.await(() -> main.findViewById(R.id.btn_add) == null && shows(main, "Carol Reed"));
    }
}
