package com.vc.utils.file;

import java.io.File;

/**
 * Filter for writing crash logs.
 * Accepts known logs and dumps, except the manual app log.
 */
public class CrashFileNameFilter extends LogsFilenameFilter {

    @Override
    public boolean accept(File directory, String fileName) {
        // The manual app log is rejected before the name-set check, so it is excluded even if the
        // set contains it.
        final boolean isApp = fileName.endsWith(AppFilesHelper.ANDROID_MANUAL_CLIENT_LOG);
        if (isApp) {
            return false;
        }
        // Crash dumps are accepted by their .dmp extension alone, whatever their name.
        return logFileNamesSet.contains(fileName)
                || fileName.endsWith(AppFilesHelper.CRASH_DMP_FORMAT);
    }
}
