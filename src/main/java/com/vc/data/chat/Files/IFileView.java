/*
 * Callback contract for a view told when a local file wrapper changes.
 */
package com.vc.data.chat.Files;

public interface IFileView extends FileStateListener {
    void onFileUpdate(LocalFileWrapper rc);

    public enum FileState {
        None,
        Origin,
        Preview
    }

}
