/*
 * Static helpers for the app's identity and package. They build a two-line about text (name, then
 * formatted version) and show it in an alert with one OK button. They also test whether the
 * installed package is flagged as placed on external storage, and open the system details screen
 * for a given package.
 */
package com.vc.gui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;

import com.prilavel.media.R;
import com.vc.utils.txt.AppName;


public class AboutDialog {

    /**
     * Name on the first line, version on the second. The dialog title uses getLocalizedAppName
     * instead of format.
     */
    public static String aboutMessage() {
        return AppName.format(R.string.videochat_android_client_name) + "\n"
                + AppName.formatVersion();
    }

    /** Shows the app's name and version over the activity. */
    public void aboutActivity(Activity activity) {
        new AlertDialog.Builder(activity).setTitle(getAppName()).setMessage(aboutMessage())
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static String getAppName() {
        return AppName.getLocalizedAppName(R.string.videochat_android_client_name);
    }

    public static String getAppVersion() {
        return AppName.formatVersion();
    }
    
    public static boolean isRunningInExternalMemory(Context context) {
        PackageManager m = context.getPackageManager();
        String s = context.getPackageName();
        try {
            PackageInfo p = m.getPackageInfo(s, 0);
            int flag = p.applicationInfo.flags;
            // Masks the application flags with FLAG_EXTERNAL_STORAGE, so all other bits are
            // ignored.
            if ((flag & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == ApplicationInfo.FLAG_EXTERNAL_STORAGE) {
                return true;
            }
        } catch (NameNotFoundException e) {
            // If the package manager cannot find this package, the method reports it as not
            // external.
            return false;
        }
        return false;
    }

    public static void showInstalledAppDetails(Context context, String packageName) {
        AppSettings.showInstalledAppDetails(context, packageName);
    }

    private static class AppSettings {

        private static final String APP_DETAILS_ACTION = "android.settings.APPLICATION_DETAILS_SETTINGS";
        private static final String SCHEME = "package";

        public static void showInstalledAppDetails(Context context, String packageName) {
            final Intent intent = new Intent();
            intent.setAction(APP_DETAILS_ACTION);
            // Builds a URI with the package scheme and the package name, which the details action
            // reads to choose the app to show.
            intent.setData(Uri.fromParts(SCHEME, packageName, null));
            // NEW_TASK lets a context that is not an Activity start the screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
