/*
 * Reports a finished media upload as a file name, a success flag and a target directory.
 */
package com.vc.events;

import com.vc.utils.FileManager;

public class EventMediaUploadFinished {

    public final String fileName;
    public final boolean success;
    public final FileManager.Directory directory;

    /**
     * The no-argument form gives an empty name, success set to false and the DOWNLOADS directory.
     */
    public EventMediaUploadFinished() {
        fileName = "";
        success = false;
        directory = FileManager.Directory.DOWNLOADS;
    }

    public EventMediaUploadFinished(String fileName, boolean success, FileManager.Directory directory) {
        this.fileName = fileName;
        this.success = success;
        this.directory = directory;
    }

}
