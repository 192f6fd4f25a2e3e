/*
 * Gathers diagnostic files into zip archives, builds the device and app info text for crash
 * reports, and works out the app's storage paths. In collectFiles, the temp report directory is
 * cleared and recreated, and extra sources (the ANR trace, echo debug output, info files and crash
 * dumps) are copied into the cache directory. The cache files accepted by the logs filter, plus
 * the logs directory, are then zipped into either the temp report directory or the external crash
 * directory. The echo directory is found through the static path that setJniExternalStoragePath
 * stores.
 */
package com.vc.utils.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.prilavel.media.R;
import com.vc.data.preference.CrashInfoPreferencesManager;
import com.vc.hwlib.DeviceInfo;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.convertvalues.DateTimeHelper;
import com.vc.utils.crypto.ArchiveCrypto;
import com.vc.utils.info.DalvikProperties;
import com.vc.utils.log.AppLogger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.PublicKey;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppFilesHelper  {

    /**
     * Built from the app context when the class is initialised, so VCEngine must already have an
     * app context before any method here is first called.
     */
    public static final String FILE_PROVIDER_AUTHORITIES = VCEngine.appInfo().getAppCtx().getPackageName() + ".fileprovider";

    // Logs names.
    public static final String ANDROID_CLIENT_LOG = "android.log";
    public static final String ANDROID_CLIENT_LOG_OLD = "android.log.1";
    public static final String GA_CLIENT_ID = "gaClientId";
    public static final String ANDROID_MANUAL_CLIENT_LOG = "app.log";
    public static final String ANR_LOG = "anr.log";
    public static final String NETSTAT_LOG = "netstat.log";
    public static final String IP_ROUTE_LOG = "ip_route.log";

    private static final String ARCHIVE_EXTENSION = ".zip";

    // Database names.
    public static final String SETTINGS_JNI_DB = "settings.sqlite";
    /**
     * SQLite WAL companion names are the database name with a suffix, e.g. "settings.sqlite-wal".
     */
    public static final String SETTINGS_JNI_DB_WAL = SETTINGS_JNI_DB + "-wal";
    public static final String SETTINGS_JNI_DB_SHM = SETTINGS_JNI_DB + "-shm";

    public static final String SERVER_LIST_JNI_DB = "serverlist.sqlite";
    public static final String SERVER_LIST_JNI_DB_WAL = SERVER_LIST_JNI_DB + "-wal";
    public static final String SERVER_LIST_JNI_DB_SHM = SERVER_LIST_JNI_DB + "-shm";

    public static final String ECHO_DEBUG_DIRECTORY = "echo_debug";

    public static final String ECHO_DEBUG_LOG = "echo.txt";
    public static final String ECHO_DEBUG_CSV = ".csv";
    public static final String ECHO_DEBUG_PCM = ".pcm";
    public static final String ECHO_DEBUG_WAV = ".wav";

    public static final String DUMPS_DIR = "dumps";
    public static final String CRASH_DIR = "crash";
    public static final String LOGS_DIR = "logs";
    public static final String TEMP_LOGS_DIR = "_tmp_logs";

    private static final String LOGS_ARCHIVE_NAME_FORMAT = "log_%s_%s.zip";
    private static final String LOGS_DATE_FORMAT = "yyMMdd";
    private static final String LOGS_TIME_FORMAT = "HHmm";

    public static final String CRASH_DMP_FORMAT = ".dmp";
    public static final String CRASH_REPORT_FILE_NAME = "crash_report.txt";

    // Headers of the app info file
    public static final String DEVICE_NAME_HEADER = "DEVICE:";
    public static final String OS_VERSION_HEADER = "ANDROID VERSION:";
    public static final String NAME_HEADER = "NAME:";//DEVICE NAME
    public static final String STACK_TRACE_HEADER = "STACK TRACE:";
    //program version
    public static final String VERSION = "Version: ";
    //core version
    public static final String LIB_VERSION = "Lib version: ";

    public static final String CALL_ID = "callid:";

    //Cpu type
    public static final String CPU_TYPE = "CPU_ABI: ";
    //Name of flavor
    public static final String BUILD_TAG = "BUILD_FOR: ";

    public static final String GET_PROP = "getprop";
    private static String m_jniExternalStoragePath;
    /**
     * Masking with 0xFF leaves these characters unchanged, since both are below 256.
     */
    public static final char A_NEW_LINE = (char) ('\n' & 0xFF);
    public static final char SPACE = (char) (' ' & 0xFF);

    // Log, strings for tags and etc...
    public static final String TAG = "CrashReport";

    /**
     * Writes body to a file of the given name in the cache directory, deleting any old file first
     * so the content is replaced, not appended. If the delete fails, the file still exists and
     * nothing is written. IOExceptions are only logged, and the writer is closed in finally on
     * every path.
     */
    public static void addAppInfoFile(String body, String filename) {
        FileWriter writer = null;

        File dir = AppFilesHelper.getCacheDir();

        try {
            File report = new File(dir, filename);
            if (report.exists())
                report.delete();

            if (!report.exists()) {
                report.createNewFile();
                writer = new FileWriter(report);

                writer.write(body);
                writer.flush();
            }
        } catch (IOException e) {
            AppLogger.printStackTraceI(e);
        } finally {
            try {
                if(writer != null)
                    writer.close();
            } catch (IOException e) {
                AppLogger.printStackTraceI(e);
            }
        }
    }

    /**
     * Adds file to the gallery
     * @param context context used to send the scan broadcast
     * @param filePath path to the file
     * @return uri
     */
    public static Uri addFileToMediaGallery(Context context, String filePath) {
        // add file to the gallery
        Uri contentUri;
        // Asks the media scanner to index the file through a broadcast. The returned Uri is a
        // plain file Uri, not a FileProvider one.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File imageFile = new File(filePath);
        contentUri = Uri.fromFile(imageFile);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
        return contentUri;
    }

    /**
     * Returns true only when the zip was written. Returns false when the report directory can't be
     * created or the cache directory is missing. archivePrefix is used as the whole archive file
     * name, e.g. one from generateLogFileName or makeCrashArchiveFilename.
     */
    public static boolean collectFiles(final String archivePrefix, LogsFilenameFilter systemLogsFilterNoAppLog, CrashDumpFilenameFilter dumpLogsFileFilter, boolean needToSaveToUser) {
        boolean isArchived = false;
        File dir = AppFilesHelper.getCacheDir();
        File reportDir = AppFilesHelper.getLogsReportDir();
        // mkdir below returns false if the directory already exists or can't be made, and that
        // skips all archiving, so the directory is cleared first.
        CopyFileUtils.clearDir(reportDir, true);
        if (reportDir.mkdir() && dir != null && dir.exists() && dir.isDirectory()) {
            final String echoDirectoryPath = AppFilesHelper.getJniExternalStorageDirPath() + "/" + ECHO_DEBUG_DIRECTORY;
            File echoDirectory = new File(echoDirectoryPath);
            try {
                // The ANR trace is copied into the cache directory as anr.log so that it can be
                // among the cache files listed below. A failure here is logged and collection goes
                // on.
                final File anrFile = new File(DalvikProperties.getAnrFileName());
                if (anrFile.exists() && anrFile.isFile()) {
                    final File copy = new File(AppFilesHelper.getCacheDir(), ANR_LOG);
                    CopyFileUtils.copyFile(anrFile, copy);
                }
            } catch (Exception e) {
                AppLogger.printStackTraceI(e);
            }

            try {
                // Echo debug output is copied with no filter, so every file in that directory
                // lands in the cache directory.
                CopyFileUtils.copyDirectory(echoDirectory, dir, null);
            } catch (IOException e) {
                AppLogger.printStackTraceI(e);
            }

            // Files named in the filter's set of not-generated system files are copied from the
            // internal files directory into the cache directory.
            CopyFileUtils.collectInfoFiles(systemLogsFilterNoAppLog.getNotGeneratedSystemFileNamesSet(),
                    VCEngine.appInfo().getAppCtx().getFilesDir(), dir);

            // Copy dumps only when a dump filter is given
            if (dumpLogsFileFilter != null) {
                try {
                    final File dumpsDir = new File(AppFilesHelper.getDumpsPath());
                    CopyFileUtils.copyDirectory(dumpsDir, dir, dumpLogsFileFilter);
                } catch (Exception e) {
                    AppLogger.printStackTraceI(e);
                }
            }
            // listFiles returns null if the directory can't be read. In that case only the logs
            // directory is zipped.
            final File[] logsFiles = dir.listFiles(systemLogsFilterNoAppLog);
            ArrayList<File> filesToZip = new ArrayList<>();
            if (logsFiles != null && logsFiles.length > 0) {
                filesToZip.addAll(Arrays.asList(logsFiles));
            }

            final File logsDir = new File(AppFilesHelper.getLogsPath());
            filesToZip.add(logsDir);

            // A user-requested archive goes to the temp logs directory, where getLogsFile finds
            // it. Otherwise it goes to the external crash directory.
            File bufferedZipPath = needToSaveToUser ? AppFilesHelper.getLogsReportDir() : AppFilesHelper.getCrashArchiveDir();
            File zipFilePath = new File(bufferedZipPath, archivePrefix);
            isArchived = CopyFileUtils.zipFiles(filesToZip, zipFilePath);
        }
        return isArchived;
    }

    /** The older reports' form: no stack trace, the archive goes to the crash archive directory. */
    public static boolean collectFilles(String archivePrefix, LogsFilenameFilter logsFilter, CrashDumpFilenameFilter dumpsFilter) {
        return collectFiles(archivePrefix, logsFilter, dumpsFilter, false);
    }

    /**
     * Passes an empty stack trace, so the STACK TRACE header is followed by an empty line.
     */
    public static String constractAppInfoFile() {
        return constructAppInfoFile("");
    }

    /**
     * Return app info for the crash report.
     *
     * @return The device and application information added to the crash report.
     */
    public static String constructAppInfoFile(String stackTrace) {
        // Each header and its value sit on one line in a fixed order. The stack trace has its own
        // lines under its header, and the configuration and device details follow. The version,
        // native version and login values come from crash info preferences.
        CrashInfoPreferencesManager proxiesManager = new CrashInfoPreferencesManager(VCEngine.appInfo().getAppCtx());
        return   DEVICE_NAME_HEADER + ' ' + android.os.Build.MODEL +
                '\n' + OS_VERSION_HEADER + ' ' + android.os.Build.VERSION.SDK_INT +
                '\n' + NAME_HEADER + android.os.Build.DEVICE +
                '\n' + CPU_TYPE + android.os.Build.CPU_ABI +
                '\n' + BUILD_TAG + VCEngine.appInfo().getAppCtx().getResources().getString(R.string.super_build_tag) +
                '\n' + STACK_TRACE_HEADER + '\n' + stackTrace +
                '\n' + VERSION + proxiesManager.getCrashReportVersionName() +
                '\n' + LIB_VERSION + proxiesManager.getCrashReportNativeVersionName() +
                '\n' + CALL_ID + proxiesManager.getFullLogin() +
                '\n' + ConfigurationHelper.getConfigurationInfo(VCEngine.appInfo().getAppCtx()) +
                "\n\n" + DeviceInfo.getFullInfo() +
                '\n';
    }

    /**
     * Zips the files into a temp archive in the cache directory, named by the current
     * milliseconds, then encrypts that archive into encryptedFile with the key. The temp archive
     * is deleted in finally on every path, including the early false return. Exceptions are logged
     * and turned into false.
     */
    private static boolean createEncryptedReport(Context ctx, List<File> filesToArchive, File encryptedFile, PublicKey key) {
        final File archive = new File(ctx.getCacheDir(), "temp_" + System.currentTimeMillis() + ARCHIVE_EXTENSION);
        try {
            if (!CopyFileUtils.zipFiles(filesToArchive, archive)) {
                return false;
            }
            ArchiveCrypto.INSTANCE.encrypt(archive, encryptedFile, key);
            return true;
        } catch (Exception e) {
            AppLogger.printStackTraceI(e);
        } finally {
            if (archive.exists()) {
                archive.delete();
            }
        }
        return false;
    }

    /**
     * Makes "log_" + yyMMdd + "_" + HHmm + ".zip". The name only goes down to the minute, so two
     * calls in the same minute give the same name.
     */
    public static String generateLogFileName() {
        LocalDateTime now = LocalDateTime.now();
        String dateFormat = now.format(DateTimeFormatter.ofPattern(LOGS_DATE_FORMAT));
        String timeFormat = now.format(DateTimeFormatter.ofPattern(LOGS_TIME_FORMAT));
        return "log_" + dateFormat + "_" + timeFormat + ARCHIVE_EXTENSION;
    }

    /**
     * Returns path to application files
     */
    public static String getAppFilesDirPath() {
        return VCEngine.appInfo().getAppCtx().getFilesDir().getPath();
    }

    /**
     * Internal app cache directory. collectFiles uses it as the staging area for files to be
     * zipped.
     */
    public static File getCacheDir() {
        return VCEngine.appInfo().getAppCtx().getCacheDir();
    }

    /**
     * getExternalFilesDir can return null when shared storage is not available.
     */
    public static File getCrashArchiveDir() {
        return VCEngine.appInfo().getAppCtx().getExternalFilesDir(CRASH_DIR);
    }

    /** A new image file in the temp location, named by the current time. */
    public static File getUniqueTempImageFile(Context ctx) {
        // The name is unique only down to the millisecond, so two calls in the same millisecond
        // return the same path.
        return getCustomTempFile(ctx, "img_" + System.currentTimeMillis() + ".jpg");
    }

    public static File getUniqueTempImageFile() {
        return getUniqueTempImageFile(VCEngine.appInfo().getAppCtx());
    }

    /**
     * Only picks a location, and the file is not created. When storage is mounted on Android Q and
     * later, the app's external files directory from the app context is used. On older versions
     * the external storage root is used. When storage is not mounted, ctx's internal files
     * directory is used.
     */
    public static File getCustomTempFile(Context ctx, String tempName) {
        if (AppFilesHelper.isExternalStorageMounted()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return new File(VCEngine.appInfo().getAppCtx().getExternalFilesDir(null), tempName);
            } else {
                return new File(Environment.getExternalStorageDirectory(), tempName);
            }
        } else {
            return new File(ctx.getFilesDir(), tempName);
        }
    }

    public static String getDumpsPath() {
        return getAppFilesDirPath() + File.separator + DUMPS_DIR;
    }

    public static String getJniExternalStorageDirPath() {
        return m_jniExternalStoragePath;
    }

    /**
     * Returns the first .zip in the temp logs directory, or null when the directory or any zip is
     * missing. listFiles has no set order, so with several zips the one returned is not fixed.
     */
    public static File getLogsFile(){
        File dir = getLogsReportDir();
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles((file, filename) -> filename.endsWith(ARCHIVE_EXTENSION));
            if (files != null && files.length > 0) {
                return files[0];
            }
        }
        return null;
    }

    public static String getLogsPath() {
        return getAppFilesDirPath() + File.separator + LOGS_DIR;
    }

    /**
     * Sits under internal files. collectFiles deletes and recreates this directory on each run, so
     * an older archive there does not survive the next collection.
     */
    public static File getLogsReportDir() {
        return new File(getAppFilesDirPath() + File.separator + TEMP_LOGS_DIR);
    }

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * The name is "crash_" followed by the time text from DateTimeHelper and ".zip".
     */
    public static String makeCrashArchiveFilename() {
        return "crash_" + DateTimeHelper.getCrashTime() + ARCHIVE_EXTENSION;
    }

    /**
     * Stores the path that collectFiles reads through getJniExternalStorageDirPath to find the
     * echo debug directory.
     */
    public static void setJniExternalStoragePath(String value) {
        m_jniExternalStoragePath = value;
    }
}
