package com.vc.data.enums;

/**
 * How the chat preview lays out; a fragment's arguments keep the ordinal.
 */
public enum LayoutMode {
    DEFAULT,
    COMPACT
}
