package com.prilavel.service.fileTransferServices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.videochat.R;
import com.vc.model.SignedInApp;
import com.vc.utils.FileManager;

import java.io.File;
import java.nio.file.Files;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.engine.EngineServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FileDownloadServiceTest {
    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards. Here it holds
     * the sender's copy of the file.
     */
    @Rule
    public TemporaryFolder peerFolder = new TemporaryFolder();

    /** A file a peer sent, tapped in the chat, runs the download service until the download completes; the app then reads the file. */
    @Test
    public void receivedFileDownloadsThroughTheServiceUntilComplete() throws Exception {
        MainActivity main = MainScreen.signedIn();
        // The handler is a process singleton; in a new process it registers on that process's bus.
        if (!EventBus.getDefault().isRegistered(FileTransferServicesHandler.INSTANCE)) EventBus.getDefault().register(FileTransferServicesHandler.INSTANCE);
        Application app = RuntimeEnvironment.getApplication();
        String peer = "bob@video.test";
        File sent = peerFolder.newFile("minutes.txt");
        Files.writeString(sent.toPath(), "minutes of the meeting");
        // The returned id identifies the chat message, and the last step uses it to look up the
        // received file.
        String msgId = EngineServer.get().peerSends(peer, "", sent);
        MainScreen.openChat(main, "Bob Lane");
        SignedInApp.await(() -> main.findViewById(R.id.tv_file_name) != null); // the chat shows the file's row
        TextView name = main.findViewById(R.id.tv_file_name);
        assertEquals("minutes.txt", name.getText().toString());
        MainScreen.tapOn(name); // the file's bubble in its row
        Intent[] started = new Intent[1];
        // The array keeps the intent across polls. getNextStartedService takes the intent off the
        // shadow's queue, so once found it must be held here or it would be lost.
        SignedInApp.await(() -> started[0] != null || (started[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(FileDownloadService.class.getName(), started[0].getComponent().getClassName());
        Intent[] stopped = new Intent[1];
        SignedInApp.await(() -> stopped[0] != null || (stopped[0] = shadowOf(app).getNextStoppedService()) != null);
        assertEquals(FileDownloadService.class.getName(), stopped[0].getComponent().getClassName());
        File[] read = new File[1];
        // getFile hands its result to a callback. The assertion reads read[0] right after this
        // call, so it expects the callback to have run by then.
        FileManager.getINSTANCE().getFile(msgId, wrapper -> read[0] = wrapper.getFile());
        assertEquals("minutes of the meeting", Files.readString(read[0].toPath()));
    }
}
