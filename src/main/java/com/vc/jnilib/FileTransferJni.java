package com.vc.jnilib;

import com.vc.events.chat.EventOnUpdateTransferState;
import com.vc.utils.log.AppLogger;

import org.greenrobot.eventbus.EventBus;

public class FileTransferJni {

    private static final String TAG = "FileTransfer";
    /**
     * Empty until SetDownloadPath is called; GetDownloadPath returns whatever was last set.
     */
    private static String sDownloadPath = "";
    
    /*-------------------  Errors occurred during file transferring   -------------------*/
    public enum EventCode{
        /**
         * The codes match the native event codes. The gaps, such as 104, are not defined here.
         */
        NoError(0),

        UndefinedError(1),

        // Files Downloading Errors
        NotEnoughSpace(101),
        NotEnoughPermissions(102),
        SavePathNotExists(103),

        // Files Downloading Events
        FileDownloadingStarted(105),
        FileDownloadingProgress(106),
        FileDownloadingComplete(107),
        FileDownloadingCanceled(108),
        FileDownloadingExpired(109),

        // Files Uploading Errors
        FileNotFound(201),
        FileDeleted(202),
        FileModified(203),

        // Files Uploading Events
        FileUploadingStarted(204),
        FileUploadingProgress(205),
        FileUploadingComplete(206),
        FileUploadingCanceled(207),
        TooManyFilesInDirectory(208),

        // Server Torrent Status Events
        ServerTorrentStatusUpdated(301);


        private final int code;

        private EventCode(int code){
            this.code = code;
        }

        /**
         * Linear search over the constants. Unknown codes become UndefinedError, never null.
         */
        public static EventCode FromInt(int code){

            for(EventCode eventCode : EventCode.values())
                if (eventCode.code == code)
                    return eventCode;

            return UndefinedError;
        }

    }
    
    /*-------------------  File statuses from torrent server and torrent client   -------------------*/
    public enum TorrentStatus{

        /**
         * The code values are native status numbers, so reordering the constants is harmless but
         * changing a code is not.
         */
        not_implemented(0),
        deprecated(1),
        download_started(2),
        download_complete(3),
        undefined_error(4),
        upload_complete(5),
        file_has_not_been_sent(6),
        upload_started(7),
        file_unavailable(8);

        private final int code;

        private TorrentStatus(int code){
            this.code = code;
        }

        /**
         * Unknown status codes fall back to not_implemented.
         */
        public static TorrentStatus FromInt(int code){

            for(TorrentStatus status : TorrentStatus.values())
                if (status.code == code)
                    return status;

            return not_implemented;
        }

    }

    /**
     * Returns path where downloaded file should be saved.
     */
    public static String GetDownloadPath() {
        return sDownloadPath;
    }

    /**
     * Returns local path of the file.
     * @param messageUniqueId peer login@domain, message id and file position in message.
     */
    public static native String GetFilePath(String messageUniqueId);

    /**
     * Returns torrent client status (see enum TorrentStatus).
     * @param messageUniqueId peer login@domain, message id and file position in message.
     * @see TorrentStatus
     */
    private static native int GetFileTorrentStatusNative(String messageUniqueId);
    public static TorrentStatus GetFileTorrentStatus(String messageUniqueId) {

        int torrentStatus = GetFileTorrentStatusNative(messageUniqueId);
        // The code is converted once for logging and once more for the return value.
        AppLogger.i(TAG,"GetFileTorrentStatus.  msgId - " + messageUniqueId +", status - " + TorrentStatus.FromInt(torrentStatus).name());

        return TorrentStatus.FromInt(torrentStatus);
    }

    /**
     * Returns torrent server status (see enum TorrentStatus).
     * @param messageUniqueId peer login@domain, message id and file position in message.
     * @see TorrentStatus
     */
    private static native int GetFileServerTorrentStatusNative(String messageUniqueId);
    public static TorrentStatus GetFileServerTorrentStatus(String messageUniqueId) {

        int torrentStatus = GetFileServerTorrentStatusNative(messageUniqueId);
        AppLogger.i(TAG,"GetFileServerTorrentStatus.  msgId - " + messageUniqueId +", status - " + TorrentStatus.FromInt(torrentStatus).name());
        return TorrentStatus.FromInt(torrentStatus);
    }

    /**
     * Returns torrent client progressbar value to specific transfer.
     * @param messageUniqueId peer login@domain, message id and file position in message.
     */
    public static native long GetFileBytesProgress(String messageUniqueId);

    /**
     * Returns torrent server progressbar value to specific transfer.
     * @param messageUniqueId peer login@domain, message id and file position in message.
     */
    public static native int GetFileProgress(String messageUniqueId);

    /**
     * Returns the native result unchanged; its meaning is defined on the native side.
     */
    public static native int OnFileRequestResponse(String messageUniqueId, boolean accept);

    public static void SetDownloadPath(String downloadPath) {
        sDownloadPath = downloadPath;
    }

    /**
     * Handler of file transfer event. Fired when a file transfer error or changing a status occurs.
     * @param code event type
     * @param fileId peer login@domain, message id and file position in message.
     * @see EventCode
     */
    private static void OnFileTransferEvent(int code, String fileId) {

        AppLogger.i(TAG,"OnFileTransferEvent.  uniqueId - " + fileId + ", code = " + EventCode.FromInt(code).name());
        EventCode.FromInt(code);
    }

    /**
     * Handler of file transfer status event.
     * @param fileId peer login@domain, message id and file position in message.
     * @param status file status code
     * @param bytesProgress current number of transmitted bytes.
     */
    private static void OnUpdateTransferState(String fileId, int status, int bytesProgress) {

        final TorrentStatus torrStatus = TorrentStatus.FromInt(status);
        AppLogger.i(TAG,"EventOnUpdateTransferState.  uniqueId - " + fileId +", status - " +  torrStatus.name() + ", progress - " + bytesProgress);
        final EventOnUpdateTransferState messageEvent = new EventOnUpdateTransferState(fileId, torrStatus, bytesProgress);
        EventBus.getDefault().post(messageEvent);
    }

}
