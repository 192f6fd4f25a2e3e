/*
 * Callbacks for a dialog fragment's negative, positive, cancel and stop events, each given a
 * Bundle.
 */
package com.vc.interfaces.observer;

import android.os.Bundle;

public interface OnDialogFragmentListener {
	void onNegativeClick(Bundle args);
	void onPositiveClick(Bundle args);
	void onDialogFragmentCancel(Bundle args);
	void onDialogFragmentStop(Bundle args);
}
