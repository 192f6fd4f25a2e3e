/*
 * Extends the contact holder contract with a chat info string pair and a name.
 */
package com.vc.interfaces;

import android.util.Pair;

public interface ChatContactHolder extends ContactHolder {
    Pair<String, String> getChatInfo();
    String getName();
}
