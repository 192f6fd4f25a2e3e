/*
 * Deletes and locates crash data on disk: .dmp dumps in the dumps directory, files in the crash
 * archive directory, and files in the app cache that CrashFileNameFilter matches.
 * getCrashZipFileName returns the name of one archived crash zip, or null.
 */
package com.vc.model;

import android.content.Context;
import android.os.Environment;

import com.vc.data.preference.CrashInfoPreferencesManager;
import com.vc.utils.file.AppFilesHelper;
import com.vc.utils.file.CopyFileUtils;
import com.vc.utils.file.CrashDumpFilenameFilter;
import com.vc.utils.file.CrashFileNameFilter;
import com.vc.utils.log.AppLogger;

import java.io.File;

public class CrashHelper {

    private static final String CRASH_FILE_EXTENSION = ".zip";
    private static final String CRASH_FILE_NAME_PREFIX = "crash";

    private final CrashInfoPreferencesManager crashInfoPreferences;

    public CrashHelper(Context context) {
        crashInfoPreferences = new CrashInfoPreferencesManager(context);
    }

    private File[] getCrashDumpFileList(Context context) {
        File directory = new File(AppFilesHelper.getDumpsPath());
        CrashDumpFilenameFilter crashDumpFileFilter = new CrashDumpFilenameFilter(".dmp");
        // listFiles returns null if the directory is missing or unreadable, which clearCrashInfo
        // checks for.
        return directory.listFiles(crashDumpFileFilter);
    }

    /**
     * Dumps and cache crash files are always removed; the archive directory is cleared only when
     * deleteCrashesInArchive is true. Results of individual deletions are ignored.
     */
    public void clearCrashInfo(Context context, boolean deleteCrashesInArchive) {
        File[] crashDumpFileList = getCrashDumpFileList(context);
        if (crashDumpFileList != null) {
            for (File file : crashDumpFileList) {
                file.delete();
            }
        }
        if (deleteCrashesInArchive)
            CopyFileUtils.clearDir(AppFilesHelper.getCrashArchiveDir(), false);

        File cacheFolder = context.getCacheDir();
        if(cacheFolder != null && cacheFolder.exists() && cacheFolder.isDirectory()) {
            File[] files = cacheFolder.listFiles(new CrashFileNameFilter());
            if(files != null && files.length > 0) {
                for(File f : files)
                    f.delete();
            }
        }
    }

    /**
     * Returns only a file name, not a path. Example: crash_1.zip in the archive directory is
     * returned as crash_1.zip. The result is null if the directory is missing, not a directory,
     * unreadable or has no match. With several matches, the first in listFiles order is returned.
     */
    public String getCrashZipFileName() {
        AppLogger.i("storage_status", "Environment.getExternalStorageState() = " + Environment
                .getExternalStorageState());

        File archiveDir = AppFilesHelper.getCrashArchiveDir();

        if(archiveDir == null)
            return null;

        File storageDir = new File(archiveDir.getPath());

        if (!storageDir.isDirectory()) {
            return null;
        }

        File[] innerFiles = storageDir.listFiles();
        if (innerFiles == null) {
            return null;
        }

        for (File file : innerFiles) {
            if (file.isFile() && file.getName().endsWith(CRASH_FILE_EXTENSION) && file.getName().startsWith
                    (CRASH_FILE_NAME_PREFIX)) {
                return file.getName();
            }
        }

        return null;
    }
}
