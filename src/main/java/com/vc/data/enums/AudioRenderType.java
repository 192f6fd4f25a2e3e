package com.vc.data.enums;

/**
 * How audio is played: chosen by the app, or a given path.
 */
public enum AudioRenderType {
    AUTO,
    JAVA,
    NATIVE
}
