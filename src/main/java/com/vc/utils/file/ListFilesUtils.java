/*
 * Builds a plain-text listing of one or more paths and every directory beneath them, returned as
 * one string. Each public listFiles call clears a shared static StringBuilder. It then lets
 * doFileFilterListing append a header plus the entries of each directory and recurse into its
 * subdirectories. Finally it copies the text out and clears the builder again.
 */
package com.vc.utils.file;

import java.io.File;
import java.io.FilenameFilter;

public class ListFilesUtils {

    /********************************************************************************/
    // list directory files, use on time only

    private static final String BYTES = " bytes";

    /** full path, can be a dir(and sub dirs too) or a direct file */
    public static String listFiles(String[] fullPaths) {
        if (fullPaths != null) {
            sb.setLength(0);
            for (int i = 0; i < fullPaths.length; i++) {
                // Each path is introduced by a line with D and its index: for two paths the text
                // starts with D0, the first listing follows, then D1 and the second listing.
                sb.append(D_CHAR).append(i).append(GO_TO_NEXT_LINE);
                String fullPath = fullPaths[i];
                doFileFilterListing(fullPath, null);
            }
            // Copying the text before clearing keeps the result while leaving the static builder
            // empty for the next call.
            String tmp = sb.toString();
            sb.setLength(0);
            return tmp;
        } else {
            return "";
        }
    }

    /**
     * Same as the array version for one path, without an index line; a null path gives an empty
     * string.
     */
    public static String listFiles(String fullPath) {
        if (fullPath != null) {
            sb.setLength(0);
            doFileFilterListing(fullPath, null);
            String tmp = sb.toString();
            sb.setLength(0);
            return tmp;
        } else {
            return "";
        }
    }

    private static final String LINE_SEPARATOR           = "----------------------";
    private static final String EITHER_DIRECTORY_DOES_NOT_EXIST_OR_IS_NOT_A_DIRECTORY = "Either directory does not exist or is not a directory";
    private static final String ERROR_WITH               = "Error with ";
    private static final String FILE_LISTING             = " file listing...";
    public static final String  D_PREFIX                 = "[D] : ";
    public static final String  F_PREFIX                 = "[F] : ";
    public static final String  SPACE                    = " ";
    public static final char    GO_TO_NEXT_LINE          = 0xa;
    private static final char   D_CHAR                   = 'D';
    /**
     * Shared output buffer that every print helper appends to; only the listFiles methods reset
     * it.
     */
    private static final StringBuilder sb           = new StringBuilder();

    private static void println(String message) {
        sb.append(message).append(GO_TO_NEXT_LINE);
    }

    private static void print(String message) {
        sb.append(message);
    }

    private static void print(long number) {
        sb.append(number);
    }

    /**
     * Prints a dashed header naming basePath, then its entries, then recurses into each
     * subdirectory by absolute path. As a result, every directory appears once as a [D] line in
     * its parent and again with its own section. The name filter, when given, limits the printed
     * names but not which subdirectories are visited; both public callers pass null.
     */
    private static void doFileFilterListing(String basePath, final String fileFilter) {
        if (basePath == null) {
            return;
        }
        println(LINE_SEPARATOR);
        print(basePath);
        println(FILE_LISTING);
        println(LINE_SEPARATOR);
        File base = new File(basePath);
        FilenameFilter filter = null;
        if (fileFilter != null) {
            filter = new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return name.startsWith(fileFilter);
                }
            };
        }
        // list returns null when basePath cannot be listed as a directory, and printFiles reports
        // that as an error. listFiles then also returns null, so no recursion follows.
        String[] files = base.list(filter);
        printFiles(files, basePath);

        File[] dirs = base.listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                if ((dir != null) && dir.exists() && dir.isDirectory()) {
                    doFileFilterListing(dir.getAbsolutePath(), fileFilter);
                }
            }
        }
    }

    /**
     * Print file or dir names
     *
     * @param files
     *            the array lists of files
     * @param path
     *            the directory path
     */
    private static void printFiles(String[] files, String path) {
        // Null means the path could not be listed, for example because it is a regular file, so a
        // two-line error replaces the entries.
        if (files == null) {
            print(ERROR_WITH);
            println(path);
            println(EITHER_DIRECTORY_DOES_NOT_EXIST_OR_IS_NOT_A_DIRECTORY);
            return;
        }

        for (int i = 0; i < files.length; i++) {
            String file = files[i];
            if (file != null) {
                File theFile = new File(path, file);
                // Directories get a [D] line with the full path. Files get an [F] line with their
                // size, for example [F] : /data/logs/a.txt 120 bytes.
                if (theFile.isDirectory()) {
                    print(D_PREFIX);
                    print(path);
                    print(File.separator);
                    println(file);
                } else {
                    print(F_PREFIX);
                    print(path);
                    print(File.separator);
                    print(file);
                    print(SPACE);
                    print(theFile.length());
                    println(BYTES);
                }
            }
        }
    }
}
