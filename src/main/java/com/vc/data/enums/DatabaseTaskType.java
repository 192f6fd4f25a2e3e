package com.vc.data.enums;

/**
 * Enumerates database task kinds, with UNKNOWN holding ordinal 0.
 */
public enum  DatabaseTaskType {
    UNKNOWN,
    MARK_CALLS_AS_READ
}
