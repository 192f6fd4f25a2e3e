package com.vc.data.enums;

/**
 * What the conference records or transcribes, as the engine codes it.
 */
public enum RecordType {
    None(0),
    Record(1),
    Transcription(2);

    private final int value;

    RecordType(int value) {
        this.value = value;
    }

    /**
     * An unknown code gives None.
     */
    public static RecordType FromInt(int value) {
        for (RecordType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return None;
    }

    public int toInt() {
        return value;
    }
}
