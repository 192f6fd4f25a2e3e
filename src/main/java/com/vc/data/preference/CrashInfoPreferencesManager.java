/*
 * Reads and writes crash-report bookkeeping: the version names recorded with a report, the last
 * sent report's file name, a sent flag and a few device-state flags. Most values go through the
 * shared PreferencesManager. They are read from its mCustomPreferences and written through its
 * mSettingsEditor followed by apply(), which commits asynchronously. Per-crash metadata instead
 * lives in a separate private preferences file that holds one JSON string per crash file name.
 * saveCrashMetadata adds those entries and removeCrashMetadata deletes them.
 */
package com.vc.data.preference;

import android.content.Context;
import android.os.Build;

import com.prilavel.media.R;
import com.vc.utils.PackageHelper;
import com.vc.utils.log.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashInfoPreferencesManager {
    private final static String             PREFERENCES_FILE_NAME = "crash_info";
    private final static int PREFERENCES_FILE_MODE = Context.MODE_MULTI_PROCESS;

    private final Context                   mContext;
    private final PreferencesManager        pm;
    /**
     * Name of the private preferences file that maps each crash file name to its JSON metadata
     * string.
     */
    public static final String CRASH_METADATA_PREFS = "crash_metadata";


    /**
     * Every accessor except the metadata pair works through this shared PreferencesManager and
     * resolves its resource keys through mContext.
     */
    public CrashInfoPreferencesManager(Context context){
        super();
        pm = PreferencesManager.getInstance(context);
        mContext = context;
    }


    public String getFullLogin() {
        return pm.getFullLogin();
    }


    public void possibleAbiIncompatibilityStateChecking(boolean occurred){
        pm.mSettingsEditor.putBoolean(mContext.getString(R.string.is_possible_abi_incompability_occurred),occurred);
        pm.mSettingsEditor.apply();
    }


    public String getCrashReportVersionName() {
        // When nothing is stored yet, this falls back to the running app's version name from
        // PackageHelper.
        return  pm.mCustomPreferences.getString(mContext.getString(R.string.pref_crash_report_version_name), PackageHelper.getVersionName(mContext, true));
    }
    public void putCrashReportVersionName(final String versionName) {
        pm.mSettingsEditor.putString(mContext.getString(R.string.pref_crash_report_version_name), versionName);
        pm.mSettingsEditor.apply();
    }


    public String getCrashReportNativeVersionName() {
        // Returns an empty string, not null, when no native version name has been stored.
        return  pm.mCustomPreferences.getString(mContext.getString(R.string.pref_crash_report_native_version_name), "");
    }
    public void putCrashReportNativeVersionName(final String versionName) {
        pm.mSettingsEditor.putString(mContext.getString(R.string.pref_crash_report_native_version_name), versionName);
        pm.mSettingsEditor.apply();
    }


    public String getLastSentCrashReportName() {
        // Returns null, not an empty string, when no sent report has been recorded.
        return  pm.mCustomPreferences.getString(mContext.getString(R.string.pref_last_sent_crash_report_name), null);
    }
    public void putLastSentCrashReportName(final String fileName) {
        pm.mSettingsEditor.putString(mContext.getString(R.string.pref_last_sent_crash_report_name), fileName);
        pm.mSettingsEditor.apply();
    }


    /**
     * Whether the current crash report was sent; false until a send sets it.
     */
    public boolean isCrashReportSended() {
        // Uses a literal key rather than a string resource, so putCrashReportSended must keep
        // exactly the same spelling.
        return pm.mCustomPreferences.getBoolean("crash_report_sended", false);
    }
    public void putCrashReportSended(final boolean sended) {
        pm.mSettingsEditor.putBoolean("crash_report_sended", sended);
        pm.mSettingsEditor.apply();
    }

    /**
     * Write-only in this class; no getter for this key is defined here.
     */
    public void putLowMemoryDialogShowed(final boolean showed) {
        pm.mSettingsEditor.putBoolean("low_memory_dialog_showed", showed);
        pm.mSettingsEditor.apply();
    }


    public String getLastJniFailureString() {
        // This key is read here but never written by this class; the default is an empty string.
        return     pm.mCustomPreferences.getString(mContext.getString(R.string.pref_last_jni_uncaught_exception_line), "");
    }

	/**
	 * Builds one JSON object with the version, a "MANUFACTURER MODEL" device name, the Android
	 * release and the crashTime value under "exception". It stores the object keyed by fileName,
	 * so saving the same name again overwrites the earlier entry. On JSONException the error is
	 * logged and nothing is written.
	 */
	public void saveCrashMetadata(Context context, String fileName, String crashTime) {
		JSONObject crashData = new JSONObject();
		try {
			crashData.put("version", PackageHelper.getVersionName(context, true));
            crashData.put("deviceName", Build.MANUFACTURER + " " + Build.MODEL);
            crashData.put("androidVersion", Build.VERSION.RELEASE);
            crashData.put("exception", crashTime);
		
			context.getSharedPreferences(CRASH_METADATA_PREFS, Context.MODE_PRIVATE)
				.edit()
				.putString(fileName, crashData.toString())
				.apply();
		} catch(JSONException e) {
			AppLogger.printStackTraceI(e);
		}
	}
	
	/**
	 * Removing a name that was never saved leaves the file unchanged.
	 */
	public void removeCrashMetadata(Context context, String fileName) {
		context.getSharedPreferences(CRASH_METADATA_PREFS, Context.MODE_PRIVATE)
			.edit()
			.remove(fileName)
			.apply();
	}
}
