package com.vc.data.enums;

/**
 * How servers are looked for: by the engine or in a browser.
 */
public enum ServerSearchMode {
    NATIVE_LIB_CALL,
    BROWSER
}
