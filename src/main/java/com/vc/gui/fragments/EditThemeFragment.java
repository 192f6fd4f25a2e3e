/*
 * Declares no members; it inherits the base fragment's queued, gated lifecycle hooks.
 */
package com.vc.gui.fragments;

public class EditThemeFragment extends CtlAppStateFragment {
}
