/*
 * Placeholder chat contact that inherits the empty contact defaults and reports null chat info and
 * an empty name.
 */
package com.vc.interfaces;

import android.util.Pair;

public class ChatContactDefaultHolder extends ContactDefaultHolder implements ChatContactHolder {
    @Override
    public Pair<String, String> getChatInfo() {
        return null;
    }

    @Override
    public String getName() {
        return "";
    }
}
