package com.prilavel.gui.fragments.chat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.prilavel.gui.MainScreen;
import com.prilavel.gui.PhoneGallery;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.videochat.R;
import com.vc.data.chat.Files.ChatFileManager;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.model.FileName;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.engine.EngineServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatFileSaveTest {
    @Rule
    public TemporaryFolder bobsFolder = new TemporaryFolder();

    /** Bob sends a PDF and a text file together; alice fetches each by a tap on it in the chat and saves it from its
     *  menu → Save to downloads: the phone's Downloads holds it with its own type and content, and "Saved in Downloads"
     *  shows, whose word opens the Downloads place. With the phone's shared storage not mounted, the media store refuses
     *  the save and "Failed to save" shows. */
    @Test
    public void bobsFilesSavedToDownloads() throws Exception {
        PhoneGallery.install();
        ShadowEnvironment.setIsExternalStorageEmulated(true); // the phone's shared storage, mounted as on any phone
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String[][] sent = {{"report.pdf", "application/pdf", "%PDF-1.4\n% quarterly report\n%%EOF\n"}, {"notes.txt", "text/plain", "Notes of the meeting"}};
        File[] files = new File[sent.length];
        for (int i = 0; i < sent.length; i++) Files.writeString((files[i] = bobsFolder.newFile(sent[i][0])).toPath(), sent[i][2]);
        MainActivity main = MainScreen.signedIn();
        EngineServer.get().peerSends("bob@video.test", files);
        MainScreen.openChat(main, "Bob Lane");
        View bar = null;
        for (int i = 0; i < sent.length; i++) {
            View row = file(main, sent[i][0]);
            String id = (String) ((View) row.getParent()).getTag(); // the file's view carries its message's id
            JniChatItem item = JniChatManager.GetInstance().GetItem(ChatManagerHelper.getChatIdByPeerId("bob@video.test"), id);
            MainScreen.tapOn(row); // fetches it
            ChatFragmentTest.until(() -> ChatFileManager.getInstance().isItemFileDownloaded(item));
            View before = bar;
            if (before != null) ChatFragmentTest.until(() -> !before.isAttachedToWindow()); // the last save's bar gone
            save(main, sent[i][0]);
            ChatFragmentTest.until(() -> MainScreen.find(main.getWindow().getDecorView(), "Saved in Downloads") != null);
            bar = MainScreen.find(main.getWindow().getDecorView(), "Saved in Downloads");
            try (Cursor rows = main.getContentResolver().query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, null, null, null, null)) {
                assertEquals(i + 1, rows.getCount());
                rows.moveToLast();
                assertEquals(sent[i][1], rows.getString(rows.getColumnIndexOrThrow(MediaStore.Downloads.MIME_TYPE)));
                assertEquals(FileName.RELATIVE_PATH_FILE, rows.getString(rows.getColumnIndexOrThrow(MediaStore.Downloads.RELATIVE_PATH))); // the folder the word opens
                try (InputStream in = main.getContentResolver().openInputStream(ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, rows.getLong(0)))) {
                    assertEquals(sent[i][2], new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            }
        }

        MainScreen.tapOnWord((TextView) bar, "Downloads");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(opened), opened != null && (DownloadManager.ACTION_VIEW_DOWNLOADS.equals(opened.getAction())
                || Intent.ACTION_VIEW.equals(opened.getAction()) && "com.android.externalstorage.documents".equals(opened.getData().getAuthority())));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        save(main, "notes.txt");
        ChatFragmentTest.until(() -> MainScreen.find(main.getWindow().getDecorView(), "Failed to save") != null);
    }

    /** The file's place in the chat's row of Bob's files, once it shows with a size. */
    private static View file(MainActivity main, String name) throws InterruptedException {
        View chat = main.findViewById(R.id.rv_chat_msg);
        ChatFragmentTest.until(() -> MainScreen.find(chat, name) != null && MainScreen.find(chat, name).getWidth() > 0);
        return (View) MainScreen.find(chat, name).getParent();
    }

    /** The file's menu button, then Save to downloads in the menu it opens, each tapped at its place. */
    private static void save(MainActivity main, String name) throws InterruptedException {
        MainScreen.tapOn(file(main, name).findViewById(R.id.btn_menu));
        MainScreen.idle();
        View save = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.saveToDownloads);
        assertTrue(save.isShown() && save.getWidth() > 0);
        MainScreen.tapOn(save);
        MainScreen.idle();
    }
}
