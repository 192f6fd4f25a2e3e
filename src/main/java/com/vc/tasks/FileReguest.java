/*
 * Maps a download task type to the query suffix appended to a file request. Image preview, image
 * original and plain file downloads get a mode parameter, while both video types get an empty
 * suffix.
 */
package com.vc.tasks;

public class FileReguest {

    public static enum TaskType {
        IM_PREVIEW,
        IM_ORIGIN,
        FILE,
        V_PREVIEW,
        V_ORIGIN
    }

    public static final String IMAGE_DOWNLOAD_PREV_STR   = "?mode=preview";
    public static final String IMAGE_DOWNLOAD_ORIGIN_STR = "?mode=original";
    public static final String FILE_DOWNLOAD_STR         = "?mode=download";

    /**
     * Final and set exactly once by the constructor's switch, so get always returns the suffix
     * fixed at construction.
     */
    final String requestStr;

    public FileReguest(TaskType taskType) {
        switch (taskType) {
            case IM_PREVIEW:
                requestStr = IMAGE_DOWNLOAD_PREV_STR;
                break;

            case IM_ORIGIN:
                requestStr = IMAGE_DOWNLOAD_ORIGIN_STR;
                break;

            case V_PREVIEW:
                requestStr = "";
                break;

            case V_ORIGIN:
                requestStr = "";
                break;

            case FILE:
                requestStr = FILE_DOWNLOAD_STR;
                break;

            default:
                requestStr = "";
                break;
        }
    }

    public String get() {
        return requestStr;
    }
}
