/*
 * Builds and launches outgoing intents: an invitation email with both HTML and plain-text bodies,
 * crash-report and log emails that attach a file through the FileProvider, and plain-text sharing
 * through a chooser. The crash and log paths share getSendEmailIntent, which returns null whenever
 * the attachment is missing or anything fails, so callers have to handle null.
 */
package com.vc.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.prilavel.media.R;
import com.vc.data.contacts.MyProfile;
import com.vc.data.preference.CrashInfoPreferencesManager;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.PackageHelper;
import com.vc.utils.file.AppFilesHelper;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;
import com.vc.utils.txt.AppName;
import com.vc.utils.txt.HrefBuilder;

import java.io.File;

public class IntentStarter {

    /**
     * Joined with the host from VCEngine.appInfo() to form the single recipient of the crash and
     * log emails.
     */
    private static final String EMAIL_PREFIX = "reports@";

    @SuppressLint("StringFormatMatches")
    public static void emailInvite(Activity activity, String[] recipients) {
        String myId = MyProfile.getMyIdNoDomen();
        String emailInviteUrl = getEmailInviteUrl(myId);
        String htmlUrl = HrefBuilder.getHtmlHref(emailInviteUrl, emailInviteUrl);
        String appName = activity.getString(R.string.app_name);
        String appNameOnline = activity.getString(R.string.app_name_online_service);

        // The six arguments fill the placeholders val1 to val6 in order. The HTML body gets the
        // URL wrapped as a link, while the text body gets it bare.
        String html = activity.getString(R.string.html_hello_n_nlet_s_download_and_try_group_video_conferencing_and_collaboration_using_free_app_val1_b_val2_b_val3_b_val4_b_val5_b_val6,
                appNameOnline, htmlUrl, appName, myId, appNameOnline, appName);
        String text = activity.getString(R.string.txt_hello_n_nlet_s_download_and_try_group_video_conferencing_and_collaboration_using_free_app_val1_b_val2_b_val3_b_val4_b_val5_b_val6,
                appNameOnline, emailInviteUrl, appName, myId, appNameOnline, appName);
        String subject = AppName.format(true, R.string.join_me_in_val1);

        // ACTION_SENDTO with "mailto:" data limits the handlers to email apps. The recipients
        // arrive through EXTRA_EMAIL, not in the URI.
        Intent intentInviteEmail = new Intent(Intent.ACTION_SENDTO);
        intentInviteEmail.setType("text/html");
        intentInviteEmail.setData(Uri.parse("mailto:"));
        intentInviteEmail.putExtra(Intent.EXTRA_EMAIL, recipients);
        intentInviteEmail.putExtra(Intent.EXTRA_SUBJECT, subject);
        intentInviteEmail.putExtra(Intent.EXTRA_HTML_TEXT, html);
        intentInviteEmail.putExtra(Intent.EXTRA_TEXT, text);

        String chooserTitle = activity.getResources().getString(R.string.send_email);
        Intent chooserIntent = Intent.createChooser(intentInviteEmail, chooserTitle);
        // No exception handling here, so a device with no email handler throws to the caller.
        activity.startActivity(chooserIntent);
    }

    @Nullable
    private static String getEmailInviteUrl(String myId) {
        return null;
    }

    /**
     * The subject is the formatted crash subject followed by the stored crash-report version name.
     * The intent may be null; see getSendEmailIntent.
     */
    public static Intent getSendCrashIntent(Context context, String filename, String body) {
        CrashInfoPreferencesManager crashInfoPrefsManager =  new CrashInfoPreferencesManager(
                VCEngine.appInfo().getAppCtx());
        String subj = AppName.format(R.string.crash_report_mail_subj) + crashInfoPrefsManager.getCrashReportVersionName();
        String chooserTitle = context.getString(R.string.msg_send_crash_report);
        File file = new File(AppFilesHelper.getCrashArchiveDir(), filename);
        return getSendEmailIntent(context, file, subj, chooserTitle, body);
    }

    private static Intent getSendEmailIntent(Context context, File file, String subj, String chooserTitle, String body) {
        try {
            String email = EMAIL_PREFIX + VCEngine.appInfo().getHost();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Checked before asking the FileProvider for a URI. A file outside the provider's
            // configured paths makes getUriForFile throw, and the outer catch then returns null.
            if (file == null || !file.exists()) {
                AppLogger.i("IntentStarter", "File being sent is empty or does not exist");
                return null;
            }

            Uri uri = FileProvider.getUriForFile(context, AppFilesHelper.FILE_PROVIDER_AUTHORITIES, file);

            if (uri != null) {
                String mimeType;
                // A failed type lookup falls through to the octet-stream default instead of
                // aborting the email.
                try {
                    mimeType = context.getContentResolver().getType(uri);
                } catch (Exception e) {
                    mimeType = null;
                    AppLogger.printStackTraceE(e);
                }

                if (mimeType == null) {
                    mimeType = "application/octet-stream";
                }
                intent.setType(mimeType);

                AppLogger.i("send email", "add attachment " + uri);
                intent.putExtra(Intent.EXTRA_STREAM, uri);

                String[] mimeTypes = {mimeType};

                // Putting the URI in ClipData as well as EXTRA_STREAM lets
                // FLAG_GRANT_READ_URI_PERMISSION give the chosen app read access to the
                // attachment.
                ClipData clip = new ClipData(null, mimeTypes, new ClipData.Item(body, null, null, uri));

                intent.setClipData(clip);
            } else {
                intent.setType("text/plain");
            }

            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            intent.putExtra(Intent.EXTRA_SUBJECT, subj);
            intent.putExtra(Intent.EXTRA_TEXT, body);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            Intent sendEmailIntent = intent;
            // On Android TV, or when there is no title, the intent is returned without a chooser.
            if (chooserTitle != null && !ConfigurationHelper.isAndroidTvMode()) {
                sendEmailIntent = Intent.createChooser(intent, chooserTitle);
            }

            // setFlags replaces all flags. When no chooser was created this is the same intent as
            // above, so the read grant from addFlags would be lost unless it is repeated here.
            sendEmailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                sendEmailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return sendEmailIntent;
        } catch (Exception e) {
            AppLogger.printStackTraceE(e);
            return null;
        }
    }

    @Nullable
    public static String getShareInviteUrl() {
        return null;
    }

    public static void sendLogs(Context context, String filename, String body) {
        // The subject ends with the current package version name, unlike the crash report, which
        // uses the stored version.
        String subj = AppName.format(R.string.logs_mail_subj) + PackageHelper.getVersionName(VCEngine.appInfo().getAppCtx(), true);
        String chooserTitle = context.getString(R.string.msg_send_logs);
        File file = new File(AppFilesHelper.getLogsReportDir(), filename);
        Intent sendEmailIntent = getSendEmailIntent(context, file, subj, chooserTitle, body);
        // Any failure while starting the activity, including the case where no app can handle it,
        // is logged instead of thrown.
        try {
            context.startActivity(sendEmailIntent);
        }
        catch (Exception e) {
            AppLogger.printStackTraceE(e);
        }
    }

    public static void sendText(Context context, String text) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
        sharingIntent.setType("text/plain");

        Intent chooserIntent = Intent.createChooser(sharingIntent, null);
        // No NEW_TASK flag is added, unlike in getSendEmailIntent, so this relies on a context
        // that can start activities directly.
        chooserIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(chooserIntent);
    }

    public static void share(Context context) {
        TraceHelper.printTraceMethodName();
        // The invite URL fills the second placeholder of the share text, after the app name that
        // AppName.format inserts.
        String textTmpl = AppName.format(true, R.string.let_s_try_group_video_conferencing_and_collaboration_using_free_app_val1_call_me_val2, getShareInviteUrl());
        sendText(context, textTmpl);
    }

}
