/*
 * Tracks the transfer of one chat file attachment and pushes its state to a bound view. Each
 * holder registers itself on the default EventBus when it is built and receives native transfer
 * updates on the main thread; unregisterEvents must be called to stop that. attachListeners reads
 * the current native status and progress, maps the status to a FileTransferState, asks FileManager
 * for the local file, may queue an automatic download, and then replays progress, transfer state
 * and file state to the listeners. requestTransferFile handles a user click, either cancelling a
 * running transfer or asking the native side to start it.
 */
package com.vc.data.chat.Files;

import com.vc.data.enums.FileTransferState;
import com.vc.events.EventFileClickDownload;
import com.vc.events.EventShowFileTransferSnackBar;
import com.vc.events.TransferMessage;
import com.vc.events.chat.EventOnUpdateTransferState;
import com.vc.jnilib.FSM;
import com.vc.jnilib.FileTransferJni;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniExtInfo;
import com.vc.jnilib.chat.JniFileInfo;
import com.vc.utils.FileDownloader;
import com.vc.utils.FileManager;
import com.vc.utils.log.AppLogger;

import java.io.File;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FileHolderNew implements IFileHolder {
    private final String TAG = "FileHolderJni";
    private final JniChatItem mJniChatItem;
    private FileStateListener fileStateListener;

    private final ChatFileDescription mFDesc;
    private TransferProcessListener transferListener;
    private FileTransferState mState;
    /**
     * Starts with state None and no file. It is replaced only by the wrapper FileManager hands
     * back, so it is never null here.
     */
    private LocalFileWrapper mLocalFileWrapper = new LocalFileWrapper();
    /**
     * Last known progress as reported by the native side. It is shown against the fixed total of
     * 100 sent in attachListeners.
     */
    int mProcess = 0;
    /**
     * Set when the user cancels a running transfer and only ever set to true in this class, so
     * later attachListeners calls on this holder no longer auto-start the download.
     */
    private boolean forcedStopped = false;


    public FileHolderNew(final JniChatItem jniChatItem) {
        mJniChatItem = jniChatItem;
        mFDesc = new ChatFileDescription(jniChatItem);
        FileDownloader.getINSTANCE().canDownload(mFDesc, (int) mFDesc.jniFileInfo.size);
        AppLogger.d("FileTransfer","FileHolderJni - " + jniChatItem.id);
        registerEvents();
    }

    /**
     * Static entry point used by the FileManager callback in updateFileState.
     */
    public static void applyFileState(FileHolderNew holder, LocalFileWrapper updateWrapper) {
        holder.updateFileStateFromWrapper(updateWrapper);
    }

    /**
     * A preview exists only when the item's extra info is a JniFileInfo with a non-empty data
     * array; any other extra info counts as no preview.
     */
    private boolean hasPreview() {
        final JniExtInfo jniExtInfo = mJniChatItem.extInfo;
        if (jniExtInfo instanceof JniFileInfo) {
            return ((JniFileInfo) jniExtInfo).data != null
                    && ((JniFileInfo) jniExtInfo).data.length > 0;
        }
        return false;
    }

    private boolean isProgressChanges(final int progress) {
        return mProcess != progress;
    }

    private boolean isStateChange(final FileTransferState state) {
        // A null state counts as a change, so the first event for this item always applies its
        // state.
        return mState == null || mState.ordinal() != state.ordinal();
    }

    /**
     * Picks the display state for the wrapper. DONE gives Origin, and any other non-ERROR state
     * gives Preview when preview bytes exist. ERROR, or no preview, keeps the state the wrapper
     * came with. The transfer state is read from native code first if nothing has set it yet.
     */
    private void updateFileStateFromWrapper(final LocalFileWrapper wrapper) {
        if (mState == null) {
            mState = stateFromStatus(FileTransferJni.GetFileTorrentStatus(mJniChatItem.id));
        }
        if (mState == FileTransferState.DONE) {
            wrapper.setFileState(FileStateListener.State.Origin);
        } else if (mState != FileTransferState.ERROR) {
            if (hasPreview()) {
                wrapper.setFileState(FileStateListener.State.Preview);
            }
        }
        AppLogger.d("FileTransfer", "updateFileState file state - " + wrapper.getFileState().name());
        // getFileState above already requires a non-null wrapper, so the stored wrapper is never
        // null.
        mLocalFileWrapper = wrapper;
    }

    private void notifyFileStateChange() {
        if (fileStateListener != null) {
            fileStateListener.onFileUpdate(mLocalFileWrapper);
        }
    }

    private void notifyProgressChanged() {
        if (transferListener != null) {
            transferListener.onProgressChanged(mProcess);
        }
    }

    private void notifyTransferStateChanged() {
        if (transferListener != null) {
            transferListener.onTransferStateChanged(mState);
        }
    }

    private void registerEvents() {
        final EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    private void startDownloadIfCan() {
        // Only queues the download when FileDownloader allows it for this description and size;
        // the queue manager starts the actual transfer.
        if (FileDownloader.getINSTANCE().canDownload(mFDesc, (int) mFDesc.jniFileInfo.size)) {
            AppLogger.d("FileTransfer", "OnFileRequestResponse auto start. id - " + mJniChatItem.id);
            FileDownloadQueueManager.INSTANCE.requestDownload(mJniChatItem.id);
        }
    }

    /**
     * Maps the native status as follows: unavailable becomes WAITING, not sent or undefined error
     * becomes ERROR, either complete becomes DONE, and started becomes RUN_DOWNLOAD or RUN_UPLOAD.
     * Every other status becomes IDLE, which attachListeners treats as eligible for an auto-start.
     */
    private FileTransferState stateFromStatus(final FileTransferJni.TorrentStatus status) {
        FileTransferState resultState;
        switch (status) {
            case file_unavailable:
                resultState = FileTransferState.WAITING;
                break;
            case file_has_not_been_sent:
            case undefined_error: {
                resultState = FileTransferState.ERROR;
                break;
            }
            case download_complete:
            case upload_complete: {
                resultState = FileTransferState.DONE;
                break;
            }
            case download_started: {
                resultState = FileTransferState.RUN_DOWNLOAD;
                break;
            }
            case upload_started: {
                resultState = FileTransferState.RUN_UPLOAD;
                break;
            }
            default:
                resultState = FileTransferState.IDLE;
                break;
        }
        return resultState;
    }

    private void updateFileState() {
        // The wrapper arrives through a callback and is stored by updateFileStateFromWrapper,
        // which also fills in mState if it is still null.
        FileManager.getINSTANCE().getFile(mJniChatItem.id, wrapper -> applyFileState(this, wrapper));
    }

    private void updateFileTransferState(final FileTransferState stateNew) {
        AppLogger.d("FileTransfer", "updateFileTransferState cur state - " + mState + ", new stateNew " + stateNew);
        mState = stateNew;
    }

    @Override
    public void attachListeners(final FileStateListener fileStateListener, final TransferProcessListener transferListener) {
        this.fileStateListener = fileStateListener;
        this.transferListener = transferListener;

        if (transferListener != null) {
            // Progress values are reported against this fixed total of 100.
            transferListener.onTotalSizeChange(100);
        }

        updateFileTransferState(stateFromStatus(FileTransferJni.GetFileTorrentStatus(mJniChatItem.id)));
        updateFileState();
        mProcess = FileTransferJni.GetFileProgress(mJniChatItem.id);
        // Only an IDLE file the user has not cancelled is auto-started; WAITING, running, DONE and
        // ERROR files are left alone.
        if ((mState == FileTransferState.IDLE)
                && (!forcedStopped)) {
            startDownloadIfCan();
        }

        notifyProgressChanged();
        notifyTransferStateChanged();
        notifyFileStateChange();
    }

    @Override
    public void detachListeners() {
        fileStateListener = null;
        transferListener = null;
    }

    @Override
    public File getFile() {
        return mLocalFileWrapper != null ? mLocalFileWrapper.getFile() : null;
    }

    @Override
    public FileStateListener.State getFileStateListeners() {
        return mLocalFileWrapper.getFileState();
    }

    @Override
    public boolean isDownload() {
        // With no known state, asks FileManager for the file; its callback loads the native status
        // into mState.
        if (mState == null) {
            updateFileState();
        }

        return mState == FileTransferState.DONE;
    }

    @Override
    public boolean isRunning() {
        // WAITING counts as running, so a click on a waiting file cancels it rather than
        // requesting it again.
        return (mState == FileTransferState.RUN_DOWNLOAD || mState == FileTransferState.RUN_UPLOAD) || (mState == FileTransferState.WAITING);
    }

    @Override
    public boolean isUpload() {
        return mState == FileTransferState.RUN_UPLOAD;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EventOnUpdateTransferState eventOnUpdateTransferState) {
        // Every registered holder receives every event, so only the holder whose chat item id
        // matches reacts.
        if (eventOnUpdateTransferState.uniqueId.equals(mJniChatItem.id)) {
            final FileTransferState state = stateFromStatus(eventOnUpdateTransferState.status);
            // State and progress are checked separately. An event may change either, both or
            // neither, and only the changed parts reach the listeners.
            if (isStateChange(state)) {
                updateFileTransferState(state);
                notifyTransferStateChanged();
                // Refreshes the wrapper for the new state before telling the file listener, for
                // example moving to Origin once the transfer is DONE.
                updateFileState();
                notifyFileStateChange();
            }
            if (isProgressChanges(eventOnUpdateTransferState.progress)) {
                mProcess = eventOnUpdateTransferState.progress;
                notifyProgressChanged();
            }
        }
    }

    @Override
    public void requestTransferFile() {
        // An ERROR file is not retried from a click; the user only gets an error snackbar.
        if (mState == FileTransferState.ERROR) {
            AppLogger.d("FileTransfer","file state error, return");
            EventBus.getDefault().post(new EventShowFileTransferSnackBar(TransferMessage.FILE_TRANSFER_ERROR));
            return;
        }

        // The click toggles the transfer: it cancels when running or waiting and otherwise tries
        // to start.
        if (isRunning()) {
            AppLogger.d("FileTransfer", "OnFileRequestResponse canceling on click. id - " + mJniChatItem.id);
            FileDownloadQueueManager.INSTANCE.stopDownload(mJniChatItem.id);
            // Progress is reset here without notifying listeners.
            mProcess = 0;
            forcedStopped = true;
        } else {
            // FSM states ordered before normal are treated as no connection, so no request is sent
            // and a snackbar is shown instead.
            if (FSM.GetRealState().ordinal() < FSM.State.normal.ordinal()) {
                AppLogger.d("FileTransfer","OnFileRequestResponse can not start, connection is lost. id - " + mJniChatItem.id);
                EventBus.getDefault().post(new EventShowFileTransferSnackBar(TransferMessage.NO_CONNECTION));
            } else {
                AppLogger.d("FileTransfer","OnFileRequestResponse starting on click. id - " + mJniChatItem.id);
                // Posts a click event for this id, then tells the native side to accept the file
                // request.
                EventBus.getDefault().post(new EventFileClickDownload(mJniChatItem.id));
                FileTransferJni.OnFileRequestResponse(mJniChatItem.id, true);
            }
        }
    }

    @Override
    public void unregisterEvents() {
        final EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }
}
