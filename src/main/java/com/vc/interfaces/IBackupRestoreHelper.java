/*
 * Receiver of key-value backup entries, with one callback for each value type: strings, longs,
 * ints and their arrays.
 */
package com.vc.interfaces;

public interface IBackupRestoreHelper {
    void onStringBackup(String key, String value);

    void onStringArrayBackup(String key, String[] value);

    void onLongBackup(String key, long value);

    void onLongArrayBackup(String key, long[] value);

    void onIntArrayBackup(String key, int[] value);

    void onIntBackup(String key, int value);
}
