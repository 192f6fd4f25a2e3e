/*
 * Installs as a thread's uncaught-exception handler: it turns a crash into a zipped report and
 * then hands the throwable to the handler it wraps. On a crash it builds the archive with a
 * stack-trace text file and records crash metadata in preferences. It then either posts the
 * archive to a feedback URL or, when no URL is known and notifications are permitted, shows a
 * crash notification. The URL is learned from FSM state-change events delivered through EventBus,
 * and both the event method and the crash path touch it under the instance lock. The same event
 * also uploads a pending crash archive named by the crash helper once the FSM reaches login or
 * normal state.
 */
package com.vc.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;

import com.prilavel.media.R;
import com.vc.data.MediaForShareHolder;
import com.vc.data.preference.CrashInfoPreferencesManager;
import com.vc.events.EventFSMStateChanged;
import com.vc.exception.NativeCrashException;
import com.vc.jnilib.FSM;
import com.vc.model.VCEngine;
import com.vc.notification.data.NotificationSpecialData;
import com.vc.utils.PackageHelper;
import com.vc.utils.SilentCrashSender;
import com.vc.utils.file.AppFilesHelper;
import com.vc.utils.file.CopyFileUtils;
import com.vc.utils.file.CrashDumpFilenameFilter;
import com.vc.utils.file.CrashFileNameFilter;
import com.vc.utils.log.AppLogger;
import com.vc.utils.txt.AppName;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Objects;

import android.util.Log;
import org.greenrobot.eventbus.EventBus;
import androidx.core.content.ContextCompat;
import org.greenrobot.eventbus.Subscribe;

public class AppUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String CRASH_TAG = "AppCrash";
    private final Context context;
    /**
     * The wrapped handler, which uncaughtException calls from its finally block whether or not
     * reporting succeeded.
     */
    private final Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
    private final StringWriter stringWriter = new StringWriter();
    private final PrintWriter printWriter = new PrintWriter(stringWriter);
    /**
     * Feedback endpoint, written by onEventMainThread and read or filled in by uncaughtException;
     * both access it inside synchronized(this).
     */
    private String urlForPostRequest;
    private final CrashInfoPreferencesManager crashInfoPreferencesManager;

    private static final int CALLSTACK_LENGTH = 256;

    private static final int EMAIL_NOTIFICATION_ID = 229;

    public static native void NativeTestCrash();

    public AppUncaughtExceptionHandler(Context context, Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        final String crashZipFileName = VCEngine.instance().getCrashHelper().getCrashZipFileName();
        crashInfoPreferencesManager = new CrashInfoPreferencesManager(context);

        // The current version name is written only when no crash archive name is recorded, so a
        // recorded archive leaves the stored version untouched.
        if (crashZipFileName == null || crashZipFileName.isEmpty()) {
            crashInfoPreferencesManager.putCrashReportVersionName(PackageHelper.getVersionName(context, true));
        }

        this.context = context;
        this.uncaughtExceptionHandler = uncaughtExceptionHandler;
        // Registering here is what routes EventFSMStateChanged posts to onEventMainThread.
        EventBus.getDefault().register(this);
    }

    public static void TestCrash() {
        throw new RuntimeException("Test crash");
    }

    private static native void ExceptionHandled();

    @SuppressLint("MissingPermission")
    private void buildCrashReportNotification(String infoFile, String archiveFile) {
        AppLogger.i(CRASH_TAG, "buildCrashReportNotification: " + archiveFile);

        VCEngine.getManagers().getData().getNotificationHandler().handleCrashNotification(
                EMAIL_NOTIFICATION_ID,
                new NotificationSpecialData.Crash(
                        context.getString(R.string.exception_handler),
                        AppName.format(R.string.crash_notification),
                        infoFile,
                        archiveFile
                )
        );
        VCEngine.instance().getCrashHelper().clearCrashInfo(context, false);
    }

    /**
     * Empties the crash archive directory, writes the stack trace into an app-info file added as
     * crash_report.txt, and collects crash files plus the dump matched by crashDumpFileName into
     * archiveFileName. A failed collection is only logged; the info file path is returned either
     * way.
     */
    private String makeCrashArchive(String archiveFileName, String stackTrace, String crashDumpFileName) {
        // clear crash archive
        CopyFileUtils.clearDir(AppFilesHelper.getCrashArchiveDir(), false);
        String appInfoFile = AppFilesHelper.constructAppInfoFile(stackTrace);
        AppFilesHelper.addAppInfoFile(appInfoFile, "crash_report.txt");
        if (AppFilesHelper.collectFiles(archiveFileName, new CrashFileNameFilter(), new CrashDumpFilenameFilter(crashDumpFileName), false))
            Log.i(CRASH_TAG, "New crash report: " + archiveFileName);
        else
            Log.e(CRASH_TAG, "Failed to create crash report: " + archiveFileName);
        return appInfoFile;
    }

    @Subscribe
    public void onEventMainThread(final EventFSMStateChanged event) {
        // Shares the monitor with uncaughtException, which reads urlForPostRequest and may fill it
        // in.
        synchronized (this) {
            if (event.getNewState() == FSM.State.normal || event.getNewState() == FSM.State.login) {

                // Login state uses a fixed endpoint, while normal state takes it from the FSM
                // property.
                if (event.getNewState() == FSM.State.login) {
                    urlForPostRequest = "https://vendor.example/handlers/client-crash-feedback.php";
                } else {
                    urlForPostRequest = FSM.GetProperty("client_crash_feedback_url");
                    if (urlForPostRequest == null || urlForPostRequest.isEmpty())
                        urlForPostRequest = FSM.GetProperty("client_crash_feedback_url");
                }

                //Send crashreport data over PostRequest if exists
                final String fileName = VCEngine.instance().getCrashHelper().getCrashZipFileName();
                if (fileName != null) {
                    // An upload is skipped on this event while share data is held, for example
                    // when a file is queued for sharing.
                    if (!MediaForShareHolder.getInstance().hasDataToShare()) {
                        SilentCrashSender.INSTANCE.sendCrashPostRequest(context, fileName, urlForPostRequest);
                    }
                }
            }
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Everything runs inside try, so a failure while reporting is printed and the wrapped
        // handler still runs in finally.
        try {
            String stackTrace;
            String crashDumpFileName = "";
            // Only a native crash supplies a dump file name; for any other throwable it stays
            // empty.
            if (ex instanceof NativeCrashException) {
                crashDumpFileName = ((NativeCrashException) ex).GetDumpFilename();
                AppLogger.i(CRASH_TAG, "Native crash dump - " + crashDumpFileName);
            }
            stackTrace = AppLogger.getStackTraceString(ex);

            String archiveFileName = AppFilesHelper.makeCrashArchiveFilename();

            String appInfoFile = makeCrashArchive(archiveFileName, stackTrace, crashDumpFileName);

            //Log metadata to sharedprefs
            crashInfoPreferencesManager.saveCrashMetadata(context, archiveFileName, ex.toString());

            final String postUrl;
            synchronized (this) {
                // If no state event has set a URL yet, the FSM property is tried as a fallback.
                if (urlForPostRequest == null || urlForPostRequest.isEmpty()) {
                    urlForPostRequest = FSM.GetProperty("client_crash_feedback_url");
                }
                postUrl = urlForPostRequest;
            }

            // With no URL the report can only be surfaced locally, and the notification appears
            // only if POST_NOTIFICATIONS is granted; the archive written above stays on disk in
            // either case.
            if (postUrl == null || postUrl.isEmpty()) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    buildCrashReportNotification(appInfoFile, archiveFileName);
                }
            } else {
                SilentCrashSender.INSTANCE.sendCrashPostRequest(context, archiveFileName, postUrl);
            }

            ex.printStackTrace(printWriter);
            // For an initializer failure the useful message is on the cause, so that message is
            // logged separately.
            if (ex instanceof ExceptionInInitializerError) {
                String exMsg = Objects.requireNonNull((Exception) ex.getCause()).getMessage();
                AppLogger.e("ExceptionInInitError", exMsg);
            }

            printWriter.flush();

            AppLogger.e(CRASH_TAG, stringWriter.toString());

        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            uncaughtExceptionHandler.uncaughtException(thread, ex);
        }
        // Reached only if the wrapped handler returns instead of throwing.
        ExceptionHandled();
    }
}
