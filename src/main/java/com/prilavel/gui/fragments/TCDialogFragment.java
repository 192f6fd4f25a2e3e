/*
 * Reuses the shared terms dialog fragment unchanged under this package.
 */
package com.prilavel.gui.fragments;

public class TCDialogFragment extends com.vc.gui.fragments.TCDialogFragment {
}
