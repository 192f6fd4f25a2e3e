/*
 * Callback for local file updates, plus the display states a file can have.
 */
package com.vc.data.chat.Files;

public interface FileStateListener {
    void onFileUpdate(LocalFileWrapper updateWrapper);

    enum State {
        None,
        Origin,
        Preview
    }
}
