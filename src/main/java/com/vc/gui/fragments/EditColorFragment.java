/*
 * Declares no members, so every lifecycle hook keeps its empty default.
 */
package com.vc.gui.fragments;

public class EditColorFragment extends CtlAppStateFragment {
}
