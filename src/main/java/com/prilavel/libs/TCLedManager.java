/*
 * Exposes a lazily created singleton for LED control whose methods all do nothing: setters ignore
 * their arguments, and the getters return fixed values, null for the hex color and state strings
 * and zero for the integer color.
 */
package com.prilavel.libs;

import android.content.Context;

import com.vc.model.VCEngine;

/**
 * LED control hooks; every method here is a no-op.
 * */
@SuppressWarnings("unused")
public class TCLedManager {
    private static TCLedManager Instance;

    /**
     * The first call builds the instance with the application context from VCEngine.appInfo(), and
     * every later call returns that same object.
     */
    public static TCLedManager getInstance() {
        if (Instance == null)
            Instance = new TCLedManager(VCEngine.appInfo().getAppCtx());
        return Instance;
    }

    private TCLedManager(Context ctx) { }

    public void setLedColor(boolean isPredefinedColors) { }

    public void setLedState(String state) { }

    public String getCurrentLedColorHex() {
        return null;
    }

    public int getCurrentLedColorToInt() {
        return 0;
    }

    public String getCurrentLedState() {
        return null;
    }
}
