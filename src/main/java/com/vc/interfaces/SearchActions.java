/*
 * Search entry points for voice, web and text search, plus the current server search mode.
 */
package com.vc.interfaces;

import com.vc.data.enums.ServerSearchMode;

public interface SearchActions {
    void startVoiceSearch();

    void openWebSearch();

    void textSearch();

    ServerSearchMode getServerSearchMode();
}
