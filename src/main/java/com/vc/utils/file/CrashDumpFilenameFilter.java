package com.vc.utils.file;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the crash dumps whose names end with the given text, by default every ".dmp" file.
 */
public class CrashDumpFilenameFilter implements FilenameFilter {

    private final String nameEnding;

    public CrashDumpFilenameFilter() {
        this(AppFilesHelper.CRASH_DMP_FORMAT);
    }

    public CrashDumpFilenameFilter(String nameEnding) {
        this.nameEnding = nameEnding;
    }

    @Override
    public boolean accept(File directory, String fileName) {
        return fileName.endsWith(nameEnding);
    }
}
