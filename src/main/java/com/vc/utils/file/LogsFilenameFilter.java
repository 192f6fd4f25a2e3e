package com.vc.utils.file;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Picks the files of a log report from the cache directory: the app's and the system's logs, the
 * engine's databases copied there for the report, and the echo debug output.
 */
public class LogsFilenameFilter implements FilenameFilter {

    /** The engine's databases, copied from the files directory into each report. */
    private static final Set<String> NOT_GENERATED_SYSTEM_FILE_NAMES = new HashSet<>(Arrays.asList(
            AppFilesHelper.SETTINGS_JNI_DB, AppFilesHelper.SETTINGS_JNI_DB_WAL, AppFilesHelper.SETTINGS_JNI_DB_SHM,
            AppFilesHelper.SERVER_LIST_JNI_DB, AppFilesHelper.SERVER_LIST_JNI_DB_WAL, AppFilesHelper.SERVER_LIST_JNI_DB_SHM));

    protected final Set<String> logFileNamesSet = new HashSet<>(Arrays.asList(
            AppFilesHelper.ANDROID_CLIENT_LOG, AppFilesHelper.ANDROID_CLIENT_LOG_OLD,
            AppFilesHelper.ANDROID_MANUAL_CLIENT_LOG, AppFilesHelper.ANR_LOG, AppFilesHelper.NETSTAT_LOG,
            AppFilesHelper.IP_ROUTE_LOG, AppFilesHelper.ECHO_DEBUG_LOG, AppFilesHelper.CRASH_REPORT_FILE_NAME));

    public LogsFilenameFilter() {
        logFileNamesSet.addAll(NOT_GENERATED_SYSTEM_FILE_NAMES);
    }

    public Set<String> getNotGeneratedSystemFileNamesSet() {
        return NOT_GENERATED_SYSTEM_FILE_NAMES;
    }

    @Override
    public boolean accept(File directory, String fileName) {
        return logFileNamesSet.contains(fileName)
                || fileName.endsWith(AppFilesHelper.ECHO_DEBUG_CSV)
                || fileName.endsWith(AppFilesHelper.ECHO_DEBUG_PCM)
                || fileName.endsWith(AppFilesHelper.ECHO_DEBUG_WAV);
    }
}
