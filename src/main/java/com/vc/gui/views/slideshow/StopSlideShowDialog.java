/*
 * A confirmation dialog that asks whether to stop the slide show. It passes both button presses to
 * the context it is attached to, which must implement StopSlideShowListener. The alert's style is
 * chosen from the saved theme.
 */
package com.vc.gui.views.slideshow;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.prilavel.media.R;
import com.vc.data.preference.PreferencesManager;

public class StopSlideShowDialog extends DialogFragment {

	StopSlideShowListener listener;

	public interface StopSlideShowListener {
		void onDialogPositiveClick(DialogFragment dialog);
		void onDialogNegativeClick(DialogFragment dialog);
	}

	/**
	 * Lets outside code trigger the private positive handler on a given fragment, the same way the
	 * stop button does; the dialog and which arguments are passed through unused.
	 */
	public static void dispatchPositiveClick(StopSlideShowDialog fragment, DialogInterface dialog, int which) {
		fragment.onPositiveClick(dialog, which);
	}

	private AlertDialog.Builder initAlertDialog(Context context) {
		AlertDialog.Builder builder;
		PreferencesManager preferencesManager = new PreferencesManager(context);
		String currentTheme = preferencesManager.getSavedTheme(true);
		// Only the exact string "THEME_DARK" picks the dark style; every other saved theme gets
		// the light one.
		if (currentTheme.equals("THEME_DARK")) {
			builder = new AlertDialog.Builder(context, R.style.DialogRoundDark);
		} else {
			builder = new AlertDialog.Builder(context, R.style.DialogRoundLight);
		}
		return builder;
	}

	private void onPositiveClick(DialogInterface dialog, int id) {
		listener.onDialogPositiveClick(StopSlideShowDialog.this);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// The listener comes from the attaching context, so hosting this dialog in a context
			// that does not implement the interface fails at attach time with a
			// ClassCastException.
			listener = (StopSlideShowListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(getActivity().toString() + " must implement NoticeDialogListener");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = initAlertDialog(getActivity());
		builder.setMessage(getString(R.string.stop_presentation));
		builder.setMessage(R.string.stop_presentation)
				.setPositiveButton(R.string.stop_slide_show, this::onPositiveClick)
				.setNegativeButton(R.string.cancel, (dialog, id) -> listener.onDialogNegativeClick(StopSlideShowDialog.this));
		return builder.create();
	}
}
