/*
 * An empty dialog fragment, with no behaviour beyond DialogFragment.
 */
package com.vc.gui.fragments;

import androidx.fragment.app.DialogFragment;

public class ConfPasswordDialogFragment extends DialogFragment   {
}
