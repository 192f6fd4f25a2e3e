/*
 * Signs the app in and lets a background thread die with an uncaught IllegalStateException. It
 * then waits for the crash notification that the app's handler posts, and follows its content
 * intent down to the ACTION_SEND whose stream is the crash report. The test only joins the thread
 * and polls; the app itself does the posting.
 */
package com.vc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.prilavel.gui.MainScreen;
import com.vc.model.SignedInApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Fixed screen qualifiers give every run the same display metrics.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CrashNotificationTest {

    /** An exception no one catches shows the crash notification, whose tap sends the archived report. */
    @Test
    public void anUncaughtExceptionShowsTheCrashNotificationWithItsReport() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Granting POST_NOTIFICATIONS lets the app post the notification that the test reads
        // later.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The launcher's icon, as a device's package manager gives it (the host's gives none).
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), new BitmapDrawable(app.getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        MainScreen.signedIn();
        Thread crashing = new Thread(() -> { throw new IllegalStateException("boom"); });
        crashing.start();
        // join returns after the thread has ended, so the uncaught-exception handler has already
        // run on it; the notification may still arrive later, hence the await below.
        crashing.join();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        SignedInApp.await(() -> shadowOf(manager).getNotification(229) != null); // the handler's crash notification id
        // getSavedIntent reads the intent wrapped inside the PendingIntent that a tap on the
        // notification would fire.
        Intent send = shadowOf(shadowOf(manager).getNotification(229).contentIntent).getSavedIntent();
        // A chooser wraps the real share intent in EXTRA_INTENT, so it is unwrapped when present;
        // a direct send is used as it is.
        if (send.hasExtra(Intent.EXTRA_INTENT)) send = send.getParcelableExtra(Intent.EXTRA_INTENT); // the chooser's
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri report = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The report's file name begins with crash_; the Uri's string serves as the failure
        // message.
        assertTrue(String.valueOf(report), report.getLastPathSegment().startsWith("crash_"));
    }
}
