package com.prilavel.gui.fragments.chatcontent.view;

import com.prilavel.app.AppStart;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.gui.profile.model.type.TabType;
import com.vc.data.chat.Files.TCFileEntry;
import com.vc.jnilib.chat.ChatManagerHelper;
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

    /** A file sent in a chat is listed on that chat's files page. */
    @Test
    public void sentFileIsListedOnTheChatsFilesPage() throws Exception {
        MainActivity main = MainScreen.signedIn();
        String chatId = ChatManagerHelper.getChatIdByPeerId("bob@video.test");
        File file = new File(FileManager.getINSTANCE().getChatDir(), "notes.txt");
        Files.writeString(file.toPath(), "meeting notes");
        MessageSender.INSTANCE.sendFile(chatId, new TCFileEntry(null, 1, 0, "", file.getName(), file.getPath(), 0, file.length(), "text/plain", false), "");
        SignedInApp.await(() -> !JniChatManager.GetInstance().IsChatEmpty(chatId));
        ChatContentFragment.Companion.navigate(main.navController, TabType.FILES, chatId);
        SignedInApp.await(() -> {
            MainScreen.idle(); // the list lays out its rows in a frame
            return AppStart.texts(main).contains("notes.txt");
        });
    }
}
