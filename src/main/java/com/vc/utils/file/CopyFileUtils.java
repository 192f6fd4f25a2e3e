/*
 * Static helpers for copying files and directory trees, packing log files into a zip archive, and
 * deleting files. copyDirectory recurses down to copyFile, which streams bytes through copyStream.
 * zipFiles sends each listed file, or each direct child of a listed directory, through
 * addFileToZip into one shared ZipOutputStream. Most failures are logged through AppLogger and
 * swallowed, so only zipFiles reports success or failure to its caller.
 */
package com.vc.utils.file;

import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class CopyFileUtils {

    /**
     * Writes one file as a flat entry named only by its base name, so the directory structure is
     * lost. A missing path or a directory is logged and skipped without adding an entry. The entry
     * is closed here, but the zip stream stays open so the caller can add more entries.
     */
    private static void addFileToZip(ZipOutputStream zipOut, File file) throws IOException {
        AppLogger.i("CrashReport", "Adding log to zip: " + file.getAbsolutePath() + ", exists=" + file.exists() + ", size=" + file.length());
        if (!file.exists() || !file.isFile()) {
            AppLogger.e("CrashReport", "Skip log file: " + file.getAbsolutePath());
            return;
        }

        try (FileInputStream fis = new FileInputStream(file)) {
            // A second file with the same base name makes putNextEntry throw ZipException, an
            // IOException that ends zipFiles with false.
            zipOut.putNextEntry(new ZipEntry(file.getName()));
            byte[] buffer = new byte[8192];
            int length;
            while ((length = fis.read(buffer)) != -1) {
                zipOut.write(buffer, 0, length);
            }
            zipOut.closeEntry();
            AppLogger.i("CrashReport", "Added log to zip: " + file.getName());
        }
    }

    /**
     * Deletes only the direct entries of fDir, without recursing and without checking delete
     * results. With removeIt the directory itself is then deleted, which File.delete does only if
     * it is empty by then.
     */
    public static void clearDir(File fDir, boolean removeIt) {
        if (fDir == null || !fDir.exists() || !fDir.isDirectory()) {
            return;
        }
        File[] chList = fDir.listFiles();

        if ((chList != null) && (chList.length > 0)) {
            for (File file : chList) {
                file.delete();
            }
        }
        if (removeIt) {
            fDir.delete();
        }
    }

    /**
     * Copies each named file from inputDir to the same name under output. A failure on one name is
     * logged, and the loop moves on to the next name.
     */
    public static void collectInfoFiles(Set<String> fileNames, File inputDir, File output) {
        for (String fileName : fileNames) {
            try {
                copyFile(new File(inputDir, fileName), new File(output, fileName));
            } catch (Exception e) {
                AppLogger.printStackTraceI(e);
            }
        }
    }

    /**
     * Mirrors sourceLocation into targetLocation. Directories are created with mkdir, so the
     * target's parent must already exist. A non-directory is handed to copyFile.
     */
    public static void copyDirectory(File sourceLocation, File targetLocation, FilenameFilter filter) throws IOException {
        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists()) {
                targetLocation.mkdir();
            }

            // The filter is applied at every level, so a filter that rejects a directory's name
            // skips its whole subtree.
            String[] children = (filter == null) ? sourceLocation.list() : sourceLocation.list(filter);
            for (String child : children) {
                File fd = new File(sourceLocation, child);
                File out = new File(targetLocation, child);
                copyDirectory(fd, out, filter);
            }
        } else {
            copyFile(sourceLocation, targetLocation);
        }
    }

	public static void copyDirectory(File src, File dest) throws IOException {
		copyDirectory(src, dest, null);
	}

    /**
     * Replaces targetLocation with a byte copy of sourceLocation. Open and copy errors are logged
     * here instead of being thrown to the caller.
     */
    public static void copyFile(File sourceLocation, File targetLocation) {
        if (targetLocation.exists()) {
            targetLocation.delete();
        }
        // If the target still exists after delete, it could not be removed, for example because it
        // is a non-empty directory, so the copy is abandoned.
        if (targetLocation.exists()) {
            return;
        }

        try {
            targetLocation.createNewFile();
        } catch (IOException e) {
            AppLogger.printStackTraceI(e);
        }

        try (FileInputStream is = new FileInputStream(sourceLocation);
             FileOutputStream out = new FileOutputStream(targetLocation)) {

            copyStream(is, out);

        } catch (IOException e) {
            AppLogger.printStackTraceI(e);
        }
    }


    /**
     * Copies in 1 KB chunks until read returns -1 or 0. Neither stream is closed or flushed here;
     * that stays with the caller.
     */
    public static void copyStream(InputStream is, OutputStream out) throws IOException {
        byte[] buf = new byte[1024];
        int len;
        while ((len = is.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
    }

    /**
     * Counts a file as a zip only if it opens and yields at least one entry, so an empty archive
     * or any read error gives false.
     */
    private static boolean isZipFile(File file) {
        try (ZipInputStream zipIn = new ZipInputStream(new FileInputStream(file))) {
            // Try to read an entry
            ZipEntry entry = zipIn.getNextEntry();
            return entry != null;
        } catch (IOException e) {
            return false; // If an exception occurs, the file is not a ZIP file
        }
    }

    /**
     * Deletes files in the app cache directory whose names end in .pcm, .wav, echo.txt or .csv,
     * such as a file named my_echo.txt. Subdirectories are not searched.
     */
    public static void removePcmFilesFromCacheDirectory() {
        File cacheDir = VCEngine.appInfo().getAppCtx().getCacheDir();
        if ((cacheDir != null) && cacheDir.exists() && cacheDir.isDirectory()) {
            File[] flist = cacheDir.listFiles();
            if (flist.length > 0) {
                for (File tmpFile : flist) {
                    if (tmpFile.getName().endsWith(".pcm") ||
                        tmpFile.getName().endsWith(".wav") ||
                        tmpFile.getName().endsWith("echo.txt") ||
                        tmpFile.getName().endsWith(".csv")) {
                        tmpFile.delete();
                    }
                }
            }
        }
    }

    /**
     * Returns true once every entry is written and the stream closes without error. A listed
     * directory adds only its direct children; for [logs/, crash.txt] the archive holds the files
     * inside logs plus crash.txt, all at the root.
     */
    public static boolean zipFiles(List<File> theFiles, File zipFile) {
        if (zipFile.exists() && zipFile.isDirectory()) {
            return false;
        }
        try {
            // createNewFile returns false without error when the file already exists; the
            // FileOutputStream below then truncates it.
            zipFile.createNewFile();
        } catch (IOException e) {
            AppLogger.printStackTraceI(e);
            return false;
        }
        try (FileOutputStream fos = new FileOutputStream(zipFile);
             ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(fos))) {

            for (File fileToZip : theFiles) {
                if (fileToZip.isDirectory()) {
                    File[] files = fileToZip.listFiles();
                    for (File file : files) {
                        addFileToZip(zipOut, file);
                    }
                } else {
                    addFileToZip(zipOut, fileToZip);
                }
            }
        } catch (IOException e) {
            // Any IOException, including a duplicate entry name, aborts the whole archive and
            // leaves the partly written zip file on disk.
            AppLogger.e("CrashReport", "Failed to collect report files.");
            AppLogger.printStackTraceI(e);
            return false;
        }

        return true;

    }
}
