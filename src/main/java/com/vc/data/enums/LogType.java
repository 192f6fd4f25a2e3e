package com.vc.data.enums;

/**
 * Priority of a line written to the engine log, with android.util.Log numbers.
 */
public enum LogType {
    ANDROID_LOG_VERBOSE(2),
    ANDROID_LOG_DEBUG(3),
    ANDROID_LOG_INFO(4),
    ANDROID_LOG_WARN(5),
    ANDROID_LOG_ERROR(6);

    private final int value;

    LogType(int value) {
        this.value = value;
    }

    /**
     * An unknown code gives ANDROID_LOG_ERROR.
     */
    public static LogType getType(int value) {
        for (LogType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return ANDROID_LOG_ERROR;
    }

    public int toInt() {
        return value;
    }
}
