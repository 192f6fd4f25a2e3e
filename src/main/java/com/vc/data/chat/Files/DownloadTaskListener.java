/*
 * Callback receiving the file name and local file wrapper when a download task finishes.
 */
package com.vc.data.chat.Files;

public interface DownloadTaskListener {
    void onTaskFinished(String filename, LocalFileWrapper fileWrapper);
}
