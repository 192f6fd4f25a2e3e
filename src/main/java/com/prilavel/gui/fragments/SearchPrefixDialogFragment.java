/*
 * Reuses the shared search prefix dialog unchanged under this package.
 */
package com.prilavel.gui.fragments;

public class SearchPrefixDialogFragment extends com.vc.gui.dialogs.SearchPrefixDialogFragment {

}
