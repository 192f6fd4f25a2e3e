/*
 * Tracks the local copy of one chat file. On construction it asks FileManager for a cached copy.
 * The callback either stores the found wrapper or queues a download with FileDownloader. Finished
 * downloads replace the wrapper and notify the attached FileStateListener. Views attach and detach
 * listeners as they bind. requestTransferFile stops a running download or starts one when the file
 * is not yet at Origin state.
 */
package com.vc.data.chat.Files;

import android.os.Handler;

import com.vc.data.enums.FileTransferState;
import com.vc.utils.FileDownloader;
import com.vc.utils.FileManager;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class FileHolder implements IFileHolder {

    private final String TAG = "FileHolder";
    private final ChatFileDescription mFDesc;
    /**
     * Starts as an empty wrapper, and setFileWraper ignores null, so the state getters never see a
     * null wrapper.
     */
    private LocalFileWrapper mLocalFileWrapper = new LocalFileWrapper();
    private FileStateListener fileStateListener = null;
    private TransferProcessListener transferListener;

    public FileHolder(ChatFileDescription fDesc, Handler handler) {
        mFDesc = fDesc;
        // The requestFile and taskListener field initializers run before this body, so both are
        // set when the lookup starts.
        FileManager.getINSTANCE().getFile(fDesc, requestFile);
    }

    private final DownloadTaskListener taskListener = (filename, lWrapper) -> onTaskFinished(filename, lWrapper);

    private void onTaskFinished(String filename, LocalFileWrapper fileWrapper) {
        setFileWraper(fileWrapper);
    }

    private final LocalRequestFile requestFile = new LocalRequestFile() {
        @Override
        public void onRequestCompleted(LocalFileWrapper lWraper) {
            long size;
            if (lWraper.getFile() != null) {
                setFileWraper(lWraper);
            } else if ((size = mFDesc.jniFileInfo.size) > 0) {
                if (FileDownloader.getINSTANCE().canDownload(mFDesc, (int) size)) {
                    FileDownloader.getINSTANCE().addDownloadTask(mFDesc, taskListener, true);
                }
            } else {
                FileDownloader.getINSTANCE().addDownloadTask(mFDesc, taskListener, false);
            }
        }
    };

    private void notifyFileStateChange() {
        // Nothing is sent until a listener is attached; attachListeners resends the current state
        // so a newly bound view catches up.
        if (mLocalFileWrapper != null && fileStateListener != null) {
            fileStateListener.onFileUpdate(mLocalFileWrapper);
        }
    }

    private void setFileWraper(LocalFileWrapper lfw) {
        if (lfw != null) {
            mLocalFileWrapper = lfw;
            notifyFileStateChange();
        }
    }

    @Override
    public void attachListeners(FileStateListener listener, TransferProcessListener transferListener) {
        this.fileStateListener = listener;
        this.transferListener = transferListener;
        // Connects the transfer listener to any task already running for this id, so progress
        // reaches the newly bound view.
        FileDownloader.getINSTANCE().bindToTask(mFDesc.id, transferListener);
        notifyFileStateChange();
    }

    @Override
    public void detachListeners() {
        fileStateListener = null;
        transferListener = null;
        unregisterEvents();
    }

    @Override
    public File getFile() {
        File result = null;
        if (mLocalFileWrapper != null) {
            result = mLocalFileWrapper.getFile();
        }
        return result;
    }

    @Override
    public FileStateListener.State getFileStateListeners() {
        return mLocalFileWrapper.getFileState();
    }

    @Override
    public boolean isDownload() {
        return mLocalFileWrapper.getFileState() == FileStateListener.State.Origin;
    }

    @Override
    public boolean isRunning() {
        return FileDownloader.getINSTANCE().getDownloadingState(mFDesc.id) != FileTransferState.IDLE;
    }

    @Override
    public boolean isUpload() {
        // Always false, so ChatFileManager.onFileClick never takes the delete branch for this
        // holder.
        return false;
    }

    @Override
    public void requestTransferFile() {
        // If a download is running, this call stops it. Otherwise it starts one unless the file is
        // already at Origin state, then binds the current transfer listener to the new task.
        if (isRunning()) {
            FileDownloader.getINSTANCE().stopDownloadingIfNeed(mFDesc.id);
        } else {
            if (mLocalFileWrapper.getFileState() != FileStateListener.State.Origin) {
                FileDownloader.getINSTANCE().addDownloadTask(mFDesc, taskListener, true);
                FileDownloader.getINSTANCE().bindToTask(mFDesc.id, transferListener);
            }
        }
    }

    @Override
    public void unregisterEvents() {
        // The isRegistered check keeps repeated detach or clear calls from unregistering twice.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
