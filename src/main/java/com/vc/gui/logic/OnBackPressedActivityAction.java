package com.vc.gui.logic;

import unnamed.BackPressCallback;

/**
 * Activity side of back handling; receives the callback so it can call the default.
 */
public interface OnBackPressedActivityAction {
    void onBackPressedAction(BackPressCallback callback);
}
