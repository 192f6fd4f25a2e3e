/*
 * Shows the screen the app opens after it starts in crash mode. onCreate reads the stored crash
 * message and the last uncaught stack trace, reports a screen name, and then takes one of three
 * paths: a crash screen that gathers logs into an email attachment, a low-memory warning, or
 * leaving at once. On the crash path, SaveLogTask runs with the stack trace; its result listener
 * builds a report, zips the crash files and reveals the buttons. Every exit that continues the app
 * goes through leaveCrashMode. A "report sent" preference links the email button to onResume: it
 * is set when the email is sent and is checked when the user comes back.
 */
package com.vc.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.appcompat.widget.Toolbar;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.vc.app.App;
import com.vc.data.enums.LogOutputFormat;
import com.vc.data.enums.LogType;
import com.vc.data.preference.CrashInfoPreferencesManager;
import com.vc.interfaces.observer.OnIntReceivedListener;
import com.vc.model.ActivitySwitcher;
import com.vc.model.IntentStarter;
import com.vc.data.notification.AppStatusService;
import com.vc.tasks.SaveLogTask;
import com.vc.utils.GAHelper;
import com.vc.utils.file.AppFilesHelper;
import com.vc.utils.file.CrashDumpFilenameFilter;
import com.vc.utils.file.CrashFileNameFilter;
import com.vc.utils.txt.AppName;
import com.vc.utils.txt.HrefBuilder;
import com.prilavel.videochat.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class CrashReport extends TCBaseActivity {
	private static final boolean PRINT_LOG = false;
	private static final String TAG = CrashReport.class.getSimpleName();
	
    /**
     * File names handed to the email intent. The constructor adds "crash.zip", the same name that
     * loadEmailText's collectFilles writes, so the two names must stay equal for the zip to be
     * attached.
     */
    private final List<String> attachments = new ArrayList<String>(3);
    private final CrashInfoPreferencesManager cpm = new CrashInfoPreferencesManager();
    private Button btnEmail_Continue;	
    private TextView crashReportText;	
	private TextView crashReportLoading;
    private Button btnClose;
    /**
     * Starts empty and is filled only in the log task's result listener. The email button stays
     * hidden until then, so the email body is always the finished report.
     */
    private final AtomicReference<String> mCrashText = new AtomicReference<String>("");
    /**
     * Filled in onCreate from the default shared preferences and passed to SaveLogTask as its
     * stderr output.
     */
    private AtomicReference<String> mLastUncaughtExcStackTrace = new AtomicReference<String>();
    protected Toolbar mToolbar;
    
    /**
     * True when the crash message starts with "loadNativeLibrary() failed". It makes setupUi show
     * a reinstall link, and it makes leaveCrashMode suspend the app instead of opening login.
     */
    private boolean filedLoadNativeLibrary = false;

    private boolean mIsDeviceLowMemoryState = false;
    private boolean mIsHaveDumpFile = false;

    public CrashReport() {
    	attachments.add("crash.zip");
    }
    
    /**
     * Both buttons start GONE and become visible only after the log task completes, so neither can
     * be pressed before crash.zip exists.
     */
    private void setupUi() {
        setContentView(R.layout.activity_crash_report);
        initToolbar();
        crashReportText = (TextView) findViewById(R.id.tv_crash_report_text);
        crashReportText.setText(AppName.format(R.string.crash_report));
        crashReportLoading = (TextView) findViewById(R.id.tv_crash_report_loading);
        
        btnEmail_Continue = (Button) findViewById(R.id.buttonCrashEmail);
        btnEmail_Continue.setVisibility(View.GONE);
        btnEmail_Continue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                IntentStarter.sendCrashReport(CrashReport.this, attachments, mCrashText.get());
                
                // Marks the report as sent, so when the user returns from the mail app, onResume
                // sees the flag and leaves crash mode.
                cpm.putCrashReportSended(true);

                if (App.getConfig().isDebug) {
                    Log.e(TAG, "sendEmail");
                }
            }

        });
        btnClose = (Button) findViewById(R.id.buttonCrashClose);
        btnClose.setVisibility(View.GONE);
        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (App.getConfig().isDebug) {
                    Log.e(TAG, "closeButton");
                }
                leaveCrashMode();
            }
        });
        
        // Replaces the crash text with a link to the app's store page. LinkMovementMethod is
        // needed for the link to respond to taps.
        if (filedLoadNativeLibrary) {
            Spanned reinstallMsg = HrefBuilder.getHref(getString(R.string.uri_market, getPackageName()), getString(R.string.msg_google_play_app_reinstall));
            crashReportText.setText(reinstallMsg);
            crashReportText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String lastUncaughtException = App.getCrashInfo();
        String tag = App.getAppContext().getString(R.string.pref_last_uncaught_exception_stack_trace);
        // The trace is read and then removed from preferences, so a later crash screen never shows
        // this trace again.
        mLastUncaughtExcStackTrace.set(PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getString(tag, ""));
        Log.e(TAG, "onCreate uncaught exception " + lastUncaughtException + "\n" + mLastUncaughtExcStackTrace.get());
        PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).edit().remove(tag).apply();

        mIsDeviceLowMemoryState = App.isDeviceLowMemoryState();
        mIsHaveDumpFile = App.isHaveDumpFile();

        gaStateSender(lastUncaughtException);
        
        // The crash message takes priority over low memory. For example, an empty message with
        // mIsDeviceLowMemoryState false goes straight to leaveCrashMode, which finishes without
        // showing any screen.
        if (lastUncaughtException.length() > 0) {
            // Must be set before setupUi, which reads it to choose the text.
            filedLoadNativeLibrary = lastUncaughtException.startsWith("loadNativeLibrary() failed");
            setupUi();
            loadEmailText();
        } else if (mIsDeviceLowMemoryState) {
            setUpLowMemoryUI();
        } else {
        	leaveCrashMode();
        }
    }

    /**
     * Empty hook that subclasses can override to set up mToolbar.
     */
    protected void initToolbar() {};

    /*
     * google analytics state sender
     * @param lastException
     */
    private void gaStateSender(String lastException) {
        // A dump file together with low memory reports "CrashReportLowMemoryState". No crash
        // message with low memory reports "LowMemoryState". Any other case, including low memory
        // with a crash message but no dump, reports "CrashReport".
        if (mIsHaveDumpFile && mIsDeviceLowMemoryState) {
            GAHelper.trackScreen("CrashReportLowMemoryState");
        } else if (TextUtils.isEmpty(lastException) && mIsDeviceLowMemoryState) {
            GAHelper.trackScreen("LowMemoryState");
        } else {
            GAHelper.trackScreen("CrashReport");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        // The flag is set by the email button. Returning from the mail app therefore leaves crash
        // mode.
        if (cpm.isCrashReportSended()) {
            Log.i(TAG, "Report sended");
            leaveCrashMode();
        }
        
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In low memory, back stops the app; otherwise it restarts through leaveCrashMode.
        // super.onBackPressed still runs afterwards in both cases.
        if (mIsDeviceLowMemoryState) {
            App.stop();
            finish();
        } else {
            leaveCrashMode();
        }

        super.onBackPressed();
    }

    @Override
    public void onStop() {
        // Clears the crash info every time the activity stops, including when it goes behind the
        // mail app.
        App.clearCrashInfo();
        super.onStop();
    }

    /*
     * Loading dump files & debug logs
     */
    private void loadEmailText() {            
        final OnIntReceivedListener resultListener = new OnIntReceivedListener() {
            @Override
            public void onReceived(int value) {

                Log.i("SaveLogTask","ResultReceived");
                
                // The report is written to the native file log and flushed before collectFilles
                // builds crash.zip, so the entry is written out before the log files are gathered.
                // crash_report.txt is added the same way.
                String report = AppFilesHelper.constractAppInfoFile(); 
                App.getManagers().getAppLogic().getJniManager().FileLog(LogType.ANDROID_LOG_ERROR.toInt(), "NEW_LOGS", report);
                App.getManagers().getAppLogic().getJniManager().FileLogFlush();
                mCrashText.set(report);
                AppFilesHelper.addAppInfoFile(report, "crash_report.txt");
                AppFilesHelper.collectFilles("crash.zip", new CrashFileNameFilter(), new CrashDumpFilenameFilter());
                crashReportLoading.setVisibility(View.GONE);
                btnEmail_Continue.setVisibility(View.VISIBLE);
                btnClose.setVisibility(View.VISIBLE);
            }
        };
        SaveLogTask getLogTask = new SaveLogTask(resultListener);
        getLogTask.setStdErrOutput(mLastUncaughtExcStackTrace);
        getLogTask.setProgressListener(new OnIntReceivedListener() {
            @Override
            public void onReceived(int value) {
                // Shows the progress count the task reports while it collects log lines.
                crashReportLoading.setText(getString(R.string.label_loading_count, value));
            }
        });
        getLogTask.execute(LogOutputFormat.THREADTIME);
    }

    /*
     * Tasks to complete app restart
     *
     */
    protected void leaveCrashMode() {
        // Clears stored notifications and stops AppStatusService before changing the app state.
        App.getManagers().getData().getNotificationsStorage().clearAll();
        
        Intent intent = new Intent(this, AppStatusService.class);
        stopService(intent);

        if (filedLoadNativeLibrary) {
            Toast.makeText(this, R.string.msg_reinstall, Toast.LENGTH_LONG).show();
            App.clearCrashInfo();
            App.goToSuspendedState();
        } else {
            App.clearCrashInfo();
            App.goToNormalState();
            Intent contacts = new Intent(getBaseContext(), App.getActivity(ActivitySwitcher.ActivityType.LOGIN));
            // REORDER_TO_FRONT brings an existing login activity forward instead of stacking a new
            // one.
            contacts.setFlags(contacts.getFlags() | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(contacts);
        }

        // Resets the sent flag, so the next crash screen does not leave at once in onResume.
        cpm.putCrashReportSended(false);
        finish();
    }

    /*
     * UI for crash report LowMemory message
     *
     */
    private void setUpLowMemoryUI() {
        setContentView(R.layout.activity_crash_report);
        initToolbar();
        crashReportText = (TextView) findViewById(R.id.tv_crash_report_text);
        crashReportText.setTextSize(12);
        crashReportText.setText(R.string.msg_low_memory);
        ((TextView)findViewById(R.id.tv_warning)).setVisibility(View.VISIBLE);
        
        btnEmail_Continue = (Button) findViewById(R.id.buttonCrashEmail);
        btnEmail_Continue.setText(R.string.title_continue_btn);
        btnEmail_Continue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Continue clears the low-memory dialog flag and restarts. Close stops the app
                // without restarting.
                cpm.putLowMemoryDialogShowed(false);
                leaveCrashMode();
            }
        });

        btnClose = (Button) findViewById(R.id.buttonCrashClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                App.stop();
                CrashReport.this.finish();
            }
        });
    }
}
