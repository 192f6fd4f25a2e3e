/*
 * Callback that receives the LocalFileWrapper once a local file request completes.
 */
package com.vc.data.chat.Files;

public interface LocalRequestFile {
    void onRequestCompleted(LocalFileWrapper localFileWrapper);
}
