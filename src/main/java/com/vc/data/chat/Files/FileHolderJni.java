/*
 * Tracks the transfer of one chat file, identified by the native chat item id. The constructor
 * reads the starting torrent status and progress from FileTransferJni and subscribes to the
 * default EventBus. After that, EventOnUpdateTransferState events with the same id update the
 * progress and state on the main thread. Every status passes through updateFileTransferState,
 * which maps it to a FileTransferState, asks FileManager for the local file and notifies the
 * listeners that attachListeners installed. onClick starts or cancels the transfer through the
 * native layer. unregisterEvents is the only place that drops the bus subscription.
 */
package com.vc.data.chat.Files;

import com.vc.data.enums.FileTransferState;
import com.vc.events.chat.EventOnUpdateTransferState;
import com.vc.jnilib.FSM;
import com.vc.jnilib.FileTransferJni;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.utils.FileDownloader;
import com.vc.utils.FileManager;
import com.vc.utils.log.AppLogger;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FileHolderJni implements IFileHolder {
	private final String TAG = FileHolderJni.class.getSimpleName();

	private final JniChatItem mJniChatItem;
	private final ChatFileDescription mFDesc;
	/**
	 * Null until the constructor's first updateFileTransferState call, so that first call always
	 * assigns a state.
	 */
	private FileTransferState mState;

	private FileStateListener fileStateListener = null;
	private IProcessView mProcessView;
	/**
	 * Starts as a fresh wrapper and is replaced when a FileManager callback delivers the file.
	 */
	private LocalFileWrapper mLocalFileWrapper = new LocalFileWrapper();

	/**
	 * The latest progress from the native layer or an event; attachListeners reports it against a
	 * total of 100.
	 */
	int mProcess = 0;
	/**
	 * Set when the user cancels a running transfer, and never cleared here. It stops
	 * attachListeners from starting the download again automatically.
	 */
	private boolean forcedStopped = false;

	public FileHolderJni(final JniChatItem mJniChatItem) {
		this.mJniChatItem = mJniChatItem;
		this.mFDesc = new ChatFileDescription(mJniChatItem);
		AppLogger.i("FileTransfer", "FileHolderJni - " + mJniChatItem.id);
		updateFileTransferState(FileTransferJni.GetFileTorrentStatus(mJniChatItem.id));
		mProcess = FileTransferJni.GetFileProgress(mJniChatItem.id);
		registerEvents();
	}

	/**
	 * Static entry points used as FileManager callbacks to store the delivered wrapper on the
	 * given holder.
	 */
	public static void assignLocalFileWrapper(final FileHolderJni fileHolderJni, final LocalFileWrapper localFileWrapper) {
		fileHolderJni.storeLocalFileWrapper(localFileWrapper);
	}

	public static void assignOriginLocalFileWrapper(final FileHolderJni fileHolderJni, final LocalFileWrapper localFileWrapper) {
		fileHolderJni.storeOriginLocalFileWrapper(localFileWrapper);
	}

	private boolean isRunning() {
		// WAITING counts as running, so a click while the file is unavailable cancels the request
		// instead of sending a new one.
		return this.mState == FileTransferState.RUN_DOWNLOAD || this.mState == FileTransferState.RUN_UPLOAD || this.mState == FileTransferState.WAITING;
	}

	private void storeLocalFileWrapper(final LocalFileWrapper localFileWrapper) {
		this.mLocalFileWrapper = localFileWrapper;
	}

	private void storeOriginLocalFileWrapper(final LocalFileWrapper localFileWrapper) {
		this.mLocalFileWrapper = localFileWrapper;
		this.mLocalFileWrapper.setFileState(FileStateListener.State.Origin);
	}

	private void notifyFileStateChange() {
		if (this.fileStateListener != null) {
			this.fileStateListener.onFileUpdate(this.mLocalFileWrapper);
		}
	}

	private void notifyProgressView() {
		if (this.mProcessView != null) {
			this.mProcessView.onProcessStateChange(mState);
			this.mProcessView.onProcessChanged(this.mProcess);
		}
	}

	private void registerEvents() {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	private void startDownloadIfCan() {
		final FileDownloader fileDownloader = FileDownloader.getINSTANCE();
		// Accepts the transfer on the user's behalf only when FileDownloader allows this
		// description and size.
		if (fileDownloader.canDownload(this.mFDesc, (int) this.mFDesc.jniFileInfo.size)) {
			AppLogger.i("FileTransfer", "OnFileRequestResponse auto start. id - " + this.mJniChatItem.id);
			FileTransferJni.OnFileRequestResponse(this.mJniChatItem.id, true);
		}
	}

	private FileTransferState stateFromStatus(final FileTransferJni.TorrentStatus status) {
		// Both completion statuses map to DONE, and any status not listed falls back to IDLE.
		switch (status) {

			case upload_started:
				return FileTransferState.RUN_UPLOAD;

			case upload_complete:
			case download_complete:
				return FileTransferState.DONE;

			case download_started:
				return FileTransferState.RUN_DOWNLOAD;

			case file_unavailable:
				return FileTransferState.WAITING;

			case file_has_not_been_sent:
			case undefined_error:
				return FileTransferState.ERROR;

			default:
				return FileTransferState.IDLE;
		}
	}

	private void updateFileTransferState(final FileTransferJni.TorrentStatus status) {
		final FileTransferState newState = stateFromStatus(status);

		// Acts only on a real change of state, so repeated progress events with the same status do
		// not fetch the file or notify the listener again.
		if (this.mState == null || this.mState.ordinal() != newState.ordinal()) {
			this.mState = newState;

			if (this.mState == FileTransferState.RUN_UPLOAD) {
				FileManager.getINSTANCE().getFile(this.mJniChatItem, file -> FileHolderJni.assignLocalFileWrapper(this, file));
				// The upload branch returns early, so the listener is not notified of the change
				// to RUN_UPLOAD here.
				return;
			}
			else if (this.mState == FileTransferState.DONE) {
				FileManager.getINSTANCE().getFile(this.mJniChatItem, originFile -> FileHolderJni.assignOriginLocalFileWrapper(this, originFile));
			}

			if (this.mState.equals(FileTransferState.ERROR)) {
				final FileManager fileManager = FileManager.getINSTANCE();
				final File chatDir = fileManager.getChatDir();
				final String filePath = chatDir.getAbsolutePath().concat(File.separator).concat(this.mFDesc.name);
				// The file path is built from the description's name, so a name such as "../x"
				// could point outside the chat directory. The check limits the deletion of a
				// failed file to paths inside chatDir.
				if (isInsideDir(chatDir, new File(filePath))) {
					fileManager.deleteFile(filePath);
				}
			}
			notifyFileStateChange();
		}
	}

	private static boolean isInsideDir(final File dir, final File file) {
		try {
			final String base = dir.getCanonicalPath();
			final String path = file.getCanonicalPath();
			// Adding a trailing separator stops a sibling directory from matching: base "/a/chat"
			// must not accept "/a/chat2/f". If the canonical paths cannot be resolved, the check
			// gives false and nothing is deleted.
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (final IOException e) {
			return false;
		}
	}

	@Override
	public void attachListeners(final FileStateListener listener, final IProcessView progressBar) {
		this.fileStateListener = listener;
		this.mProcessView = progressBar;
		this.mProcessView.onTotalSizeChange(100);
		this.mProcessView.onProcessStateChange(mState);
		this.mProcessView.onProcessChanged(mProcess);
		if (mState == FileTransferState.IDLE && !forcedStopped) {
			startDownloadIfCan();
		}
		notifyFileStateChange();
	}

	@Override
	public void detachListeners(final IProcessView progressBar) {
		this.fileStateListener = null;
		this.mProcessView = null;
	}

	@Override
	public File getFile() {
		return this.mLocalFileWrapper != null ? this.mLocalFileWrapper.getFile() : null;
	}

	@Override
	public FileStateListener.State getFileStateListeners() {
		return this.mLocalFileWrapper.getFileState();
	}

	@Override
	public boolean isDownload() {
		return this.mState == FileTransferState.DONE;
	}

	@Override
	public boolean isUpload() {
		return this.mState == FileTransferState.RUN_UPLOAD;
	}

	@Override
	public void onClick() {
		if (mState == FileTransferState.ERROR) return;
		if (FSM.GetRealState().ordinal() < FSM.State.normal.ordinal()) return;

		if (isRunning()) {
			AppLogger.i("FileTransfer", "OnFileRequestResponse canceling on click. id - " + this.mJniChatItem.id);
			FileTransferJni.OnFileRequestResponse(this.mJniChatItem.id, false);
			mProcess = 0;
			forcedStopped = true;
		} else {
			AppLogger.i("FileTransfer", "OnFileRequestResponse starting on click. id - " + this.mJniChatItem.id);
			FileTransferJni.OnFileRequestResponse(this.mJniChatItem.id, true);
		}

		notifyProgressView();
		notifyFileStateChange();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final EventOnUpdateTransferState event) {
		if (event.uniqueId.equals(this.mJniChatItem.id)) {
			mProcess = event.progress;
			updateFileTransferState(event.status);
			notifyProgressView();
		}
	}

	@Override
	public void unregisterEvents() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
}
