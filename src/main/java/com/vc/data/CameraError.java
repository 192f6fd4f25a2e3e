/*
 * Holds the details of a failed camera command (the command name, an optional note and an optional
 * captured stack trace) and renders them as a multi-line message. The static helper turns an
 * exception into trace text that can be passed to setExceptionStackTrace.
 */
package com.vc.data;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class CameraError implements Cloneable {
    private String errorText;
    private String exceptionStackTrace;
    private String function;

    public CameraError(String function) {
        errorText = "";
        exceptionStackTrace = "";
        this.function = function;
    }

    public CameraError(String function, String text) {
        exceptionStackTrace = "";
        this.function = function;
        this.errorText = text;
    }

    /**
     * Prints the trace into an in-memory writer; if printing throws, an empty string is returned
     * instead.
     */
    public static String getExceptionStackTrace(Exception e) {
        String st;
        try {
            Writer writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            e.printStackTrace(pw);
            st = writer.toString();
        } catch (Exception ignored) {
            st = "";
        }

        return st;
    }

    /**
     * The copy is built through the constructor rather than super.clone, so this never throws
     * CloneNotSupportedException; the three string fields are shared by reference.
     */
    public Object clone() throws CloneNotSupportedException {
        CameraError CAMError = new CameraError(function, errorText);
        CAMError.setExceptionStackTrace(exceptionStackTrace);
        return CAMError;
    }

    public String getErrorText() {
        return errorText;
    }

    public String getExceptionStackTrace() {
        return exceptionStackTrace;
    }

    public String getFunction() {
        return function;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public void setExceptionStackTrace(String exceptionStackTrace) {
        this.exceptionStackTrace = exceptionStackTrace;
    }

    /**
     * The function line is always written; the exception and note sections appear only when
     * non-null and non-empty, and each ends in a newline.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("filed run camera command: ");
        builder.append(function);
        builder.append("\n");
        if (exceptionStackTrace != null && exceptionStackTrace.length() > 0) {
            builder.append("exception: ");
            builder.append(exceptionStackTrace);
            builder.append("\n");
        }
        if (errorText != null && errorText.length() > 0) {
            builder.append("note: ");
            builder.append(errorText);
            builder.append("\n");
        }
        return builder.toString();
    }
}
