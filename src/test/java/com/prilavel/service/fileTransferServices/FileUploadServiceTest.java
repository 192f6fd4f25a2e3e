package com.prilavel.service.fileTransferServices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.vc.data.chat.Files.TCFileEntry;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.utils.FileManager;
import com.vc.model.SignedInApp;
import com.vc.utils.chat.MessageSender;

import java.io.File;
import java.nio.file.Files;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUploadServiceTest {

    /** A file sent in a chat runs the upload service while the server reports the upload, and stops it once complete. */
    @Test
    public void sentFileRunsTheUploadServiceUntilComplete() throws Exception {
        SignedInApp.start("alice@video.test", "alice-secret");
        // The handler is a process singleton; in a new process it registers on that process's bus.
        if (!EventBus.getDefault().isRegistered(FileTransferServicesHandler.INSTANCE)) EventBus.getDefault().register(FileTransferServicesHandler.INSTANCE);
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(FileManager.getINSTANCE().getChatDir(), "notes.txt");
        Files.writeString(file.toPath(), "meeting notes");
        TCFileEntry entry = new TCFileEntry(null, 1, 0, "", file.getName(), file.getPath(), 0, file.length(), "text/plain", false);
        SignedInApp.await(ChatManagerHelper::isNewChatApi); // the chats are open: the engine has activated its chat API
        MessageSender.INSTANCE.sendFile(ChatManagerHelper.getChatIdByPeerId("bob@video.test"), entry, "");
        Intent[] started = new Intent[1];
        SignedInApp.await(() -> started[0] != null || (started[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(FileUploadService.class.getName(), started[0].getComponent().getClassName());
        Intent[] stopped = new Intent[1];
        SignedInApp.await(() -> stopped[0] != null || (stopped[0] = shadowOf(app).getNextStoppedService()) != null);
        assertEquals(FileUploadService.class.getName(), stopped[0].getComponent().getClassName());
    }
}
