/*
 * Maps a TaskType to the query suffix added to a file URL, fixed at construction and read through
 * get().
 */
package com.vc.tasks;

public class FileRequest {

    final String requestStr;

    public static final String IMAGE_DOWNLOAD_PREV_STR = "?mode=preview";
    public static final String IMAGE_DOWNLOAD_ORIGIN_STR = "?mode=original";
    public static final String FILE_DOWNLOAD_STR = "?mode=download";

    public enum TaskType{
        IM_PREVIEW,
        IM_ORIGIN,
        FILE,
        V_PREVIEW,
        V_ORIGIN
    }

    public FileRequest(TaskType taskType){
        switch(taskType) {
            case IM_PREVIEW:
                requestStr =  IMAGE_DOWNLOAD_PREV_STR;
                break;
            case IM_ORIGIN:
                requestStr =  IMAGE_DOWNLOAD_ORIGIN_STR;
                break;
            case FILE:
                requestStr = FILE_DOWNLOAD_STR;
                break;
            case V_PREVIEW:
                requestStr = "";
                break;
            case V_ORIGIN:
                requestStr = "";
                break;
                // Video types and any other value get an empty suffix.
                default:
                    requestStr = "";
        }
    }

    /**
     * FileDownloadingTask checks this text for IMAGE_DOWNLOAD_ORIGIN_STR to decide whether a
     * preview fallback is possible.
     */
    public String get(){
        return requestStr;
    }
}
