/*
 * Shows and hides a spinner progress dialog under one tag string from resources, replacing any
 * fragment already under that tag. Cancellation is reported to the host activity through
 * OnDialogFragmentListener along with the fragment's arguments, which carry the title.
 */
package com.vc.gui.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;

import com.prilavel.app.App;
import com.vc.interfaces.observer.OnDialogFragmentListener;
import com.vc.listeners.LockDialogsHwButtonsListener;
import com.prilavel.videochat.R;

public class ProgressDialogFragment extends DialogFragment {

	private final static String TAG = ProgressDialogFragment.class.getSimpleName();

	/**
	 * The title goes into the arguments so it is restored when the fragment is recreated.
	 */
	public static ProgressDialogFragment newInstance(String title) {
		ProgressDialogFragment f = new ProgressDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		f.setArguments(args);
		return f;
	}

	/**
	 * The removal of the previous fragment and the show share one transaction. An
	 * IllegalStateException is swallowed, so the result may be null or an instance that was never
	 * shown.
	 */
	public static DialogFragment showDialogFragment(final FragmentActivity activity, final String title) {
		DialogFragment df = null;
		try {
			FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
			Fragment prev = activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.tag_dialog));
			if (prev != null) {
				ft.remove(prev);
			}
			df = newInstance(title);
			df.show(ft, activity.getString(R.string.tag_dialog));
		} catch (IllegalStateException ignored) {}
		return df;
	}

	/**
	 * Dismisses the dialog and then removes it in a loss-tolerant commit; every exception is
	 * caught, including one from a null activity.
	 */
	public static void hideDialogFragment(final FragmentActivity activity) {
		try {
			final FragmentManager fm = activity.getSupportFragmentManager();
			DialogFragment df = (DialogFragment) fm.findFragmentByTag(activity.getString(R.string.tag_dialog));
			if (df != null) {
				df.dismiss();
				fm.beginTransaction().remove(df).commitAllowingStateLoss();
			}
		} catch (Exception ignored) {
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final String title = getArguments().getString("title");
		FragmentActivity activity = getActivity();
		ProgressDialog dialog = null;
		if (null != activity) {
			// LockDialogsHwButtonsListener handles hardware keys, and outside touches do not
			// cancel; a null activity yields a null dialog.
			dialog = new ProgressDialog(activity, R.style.Theme_Process);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setOnKeyListener(new LockDialogsHwButtonsListener());
			dialog.setMessage(title);
			dialog.setCanceledOnTouchOutside(false);
		}
		return dialog;
	}


	@Override
	public void onCancel(DialogInterface dialog) {
		if (App.getConfig().isDebug) {
			Log.e(TAG, "DialogFragment onCancel");
		}
		super.onCancel(dialog);
		FragmentActivity activity = getActivity();
		if (null != activity) {
			if (activity instanceof OnDialogFragmentListener) {
				((OnDialogFragmentListener) activity).onDialogFragmentCancel(getArguments());
			}
		}
	}

}
