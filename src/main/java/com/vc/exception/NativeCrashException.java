/*
 * Unchecked exception that carries a dump file name. GetDumpFilename reads it, and only the
 * private setter inside this class can assign it.
 */
package com.vc.exception;

public class NativeCrashException extends RuntimeException {
    private void SetDumpFilename(String dumpName) {
        this.mDumpFileName = dumpName;
    }

    public String GetDumpFilename() {
        return mDumpFileName;
    }

    private String mDumpFileName;
}
