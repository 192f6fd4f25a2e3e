/*
 * Pairs a local file with the display state (None, Origin or Preview) chosen for it.
 */
package com.vc.data.chat.Files;

import java.io.File;

public class LocalFileWrapper {
    private FileStateListener.State fileState = FileStateListener.State.None;
    private File file = null;


    public File getFile() {
        return file;
    }

    public FileStateListener.State getFileState() {
        return fileState;
    }

    public void setFile(File file) {
        // A null file resets the state to None, while a non-null file is stored without changing
        // the state.
        if(file == null) {
            fileState = FileStateListener.State.None;
        } else {
            this.file = file;
        }
    }

    public void setFileState(FileStateListener.State fileState) {
        this.fileState = fileState;
    }
}
