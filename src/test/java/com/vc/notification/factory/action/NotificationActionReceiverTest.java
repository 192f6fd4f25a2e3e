/*
 * Sends the transfer notification's cancel broadcast to NotificationActionReceiver twice, first
 * with no extra and then with the download flag set to false. Each delivery must become exactly
 * one EventFilesTransferCancel on the default bus, carrying the matching download flag. The test
 * object subscribes to the bus itself to collect those events.
 */
package com.vc.notification.factory.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.vc.events.EventFilesTransferCancel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationActionReceiverTest {

    /**
     * Events caught by onCancel, in arrival order: index 0 belongs to the first broadcast.
     */
    private final List<EventFilesTransferCancel> cancels = new ArrayList<>();

    @Subscribe
    public void onCancel(EventFilesTransferCancel event) {
        cancels.add(event);
    }

    /** The transfer notification's cancel button reaches the registered receiver and asks the transfer to stop; a download unless told otherwise. */
    @Test
    public void cancelButtonStopsTheTransferItNames() {
        Context context = RuntimeEnvironment.getApplication();
        // Registered only for this test and unregistered in finally, so a failed assertion does
        // not leave this object subscribed on the shared default bus.
        EventBus.getDefault().register(this);
        try {
            // setClass addresses the receiver directly. The second intent copies this one, so the
            // two differ only in the extra.
            Intent cancel = new Intent("FILE_TRANSFER_CANCEL").setClass(context, NotificationActionReceiver.class);
            context.sendBroadcast(cancel);
            context.sendBroadcast(new Intent(cancel).putExtra("EXTRA_IS_DOWNLOAD_TRANSFER", false));
            // Both broadcasts wait on the main looper. Without this idle neither receiver call has
            // run and the list is still empty.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, cancels.size());
            assertTrue(cancels.get(0).isDownloadTransfer());
            assertFalse(cancels.get(1).isDownloadTransfer());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
