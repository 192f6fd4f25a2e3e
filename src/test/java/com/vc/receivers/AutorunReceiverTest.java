/*
 * Signs the app in, turns on the show-status preference, and sends the boot-completed broadcast to
 * the app's package. Exactly one more WorkManager job tagged "notificationWork" must then be
 * queued. The count is taken before the broadcast, so jobs queued earlier in the test do not skew
 * the check.
 */
package com.vc.receivers;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.WorkManager;

import com.vc.data.preference.PreferencesManager;
import com.vc.model.SignedInApp;
import com.vc.model.VCEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AutorunReceiverTest {

    /** After boot, a signed-in app that shows its status brings the status notification back. */
    @Test
    public void bootBringsBackTheStatusNotification() throws Exception {
        SignedInApp.start("alice@video.test", "alice-secret");
        Context context = RuntimeEnvironment.getApplication();
        // Set after sign-in and before the broadcast, so the preference is already on when the
        // receiver reads it.
        new PreferencesManager(VCEngine.appInfo().getAppCtx()).putShowAppStatusFlag(true);
        WorkManager work = WorkManager.getInstance(context);
        int before = work.getWorkInfosByTag("notificationWork").get().size();
        // setPackage limits delivery to this app's receivers. The main looper must then be idled
        // for the receiver to run.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, work.getWorkInfosByTag("notificationWork").get().size());
    }
}
