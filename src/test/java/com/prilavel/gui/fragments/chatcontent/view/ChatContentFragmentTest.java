package com.prilavel.gui.fragments.chatcontent.view;

import android.view.View;

import com.prilavel.app.AppStart;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.gui.fragments.groupchat.view.GroupChatFragmentTest;
import com.prilavel.videochat.R;
import com.vc.data.chat.Files.TCFileEntry;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.model.SignedInApp;
import com.vc.utils.FileManager;
import com.vc.utils.chat.MessageSender;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatContentFragmentTest {

    /** A file sent in a group chat is listed on its files page: the chat's title, the group page's Files tab, then the toolbar's search. */
    @Test
    public void sentFileIsListedOnTheChatsFilesPage() throws Exception {
        String[] chat = new String[1];
        GroupChatFragmentTest.team(chat);
        File file = new File(FileManager.getINSTANCE().getChatDir(), "notes.txt");
        Files.writeString(file.toPath(), "meeting notes");
        MessageSender.INSTANCE.sendFile(chat[0], new TCFileEntry(null, 1, 0, "", file.getName(), file.getPath(), 0, file.length(), "text/plain", false), "");
        SignedInApp.await(() -> JniChatManager.GetInstance().GetChatFiles(chat[0], 1, 1).length == 1);
        MainActivity main = (MainActivity) AppStart.launch();
        MainScreen.openChat(main, "Team");
        main.findViewById(R.id.base_view).performClick();
        String files = main.getString(com.prilavel.media.R.string.user_profile_tab_files);
        SignedInApp.await(() -> { MainScreen.idle(); return MainScreen.find(main.findViewById(R.id.rv_group_chat), files) != null; });
        MainScreen.click(main.findViewById(R.id.rv_group_chat), files);
        // The tab switches once the list's diff, made off the main thread, is applied: the Files tab lists the file.
        SignedInApp.await(() -> { MainScreen.idle(); return MainScreen.find(main.findViewById(R.id.rv_group_chat), "notes.txt") != null; });
        main.getMaterialToolbar().getMenu().performIdentifierAction(R.id.search, 0);
        SignedInApp.await(() -> {
            MainScreen.idle(); // the list lays out its rows in a frame
            View list = main.findViewById(R.id.rv_content);
            return list != null && AppStart.texts(list).contains("notes.txt");
        });
    }
}
