package com.vc.data.enums;

/**
 * Output formats of logcat, by the name its -v option takes.
 */
public enum LogOutputFormat {
    BRIEF("brief"),
    PROCESS("process"),
    TAG("tag"),
    THREAD("thread"),
    RAW("raw"),
    TIME("time"),
    THREADTIME("threadtime"),
    LONG("long");

    private final String outputFormat;

    LogOutputFormat(String outputFormat) {
        this.outputFormat = outputFormat;
    }

    public String getOutputFormat() {
        return outputFormat;
    }
}
