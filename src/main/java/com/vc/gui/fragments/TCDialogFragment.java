/*
 * Shows a dialog with a title, a text and two text buttons whose labels all come from the argument
 * bundle. showDialogFragment removes any fragment under the alert-dialog tag, adds the transaction
 * to the back stack and shows a new instance, so a button press can close it with popBackStack. A
 * press goes to the activity as OnDialogFragmentListener when it implements that interface,
 * otherwise to the EventBus as an EventDialogButtonClick carrying the same arguments. onStop
 * reports a negative answer when the dialog goes away with no press.
 */
package com.vc.gui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.prilavel.media.R;
import com.vc.events.EventDialogButtonClick;
import com.vc.gui.dialogs.AlertDialogFragment;
import com.vc.interfaces.observer.OnDialogFragmentListener;

import org.greenrobot.eventbus.EventBus;

public class TCDialogFragment extends DialogFragment  {

	private boolean btnWasPressed = false;
	private TextView negativeBtn;
	private TextView positiveBtn;
	private TextView text;
	private TextView title;

	/**
	 * The bundle must be non-null, because onViewCreated reads the option, text and title keys
	 * from it without checks.
	 */
	public static TCDialogFragment getInstance(Bundle args) {
		TCDialogFragment dialog = new TCDialogFragment();
		dialog.setArguments(args);
		return dialog;
	}

	public static DialogFragment showDialogFragment(FragmentActivity activity,
			Bundle arguments) {
		DialogFragment alertDialogFragment = null;
		try {
			FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
			Fragment prev = activity.getSupportFragmentManager()
					.findFragmentByTag(activity.getString(R.string.tag_alert_dialog));
			// Only one dialog under this tag is kept; an older one is removed in the same
			// transaction that shows the new one.
			if (prev != null) {
				ft.remove(prev);
			}
			// The back-stack entry is what lets the button handlers close the dialog with
			// popBackStack.
			ft.addToBackStack(null);

			alertDialogFragment = TCDialogFragment
					.getInstance(arguments);
			alertDialogFragment.show(ft, activity.getString(R.string.tag_alert_dialog));
		} catch (IllegalStateException e) {
		}
		// Null when the transaction threw IllegalStateException, for example after the activity
		// has saved its state.
		return alertDialogFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No platform title bar is shown; the layout has its own title view.
		setStyle(STYLE_NO_TITLE, R.style.DialogFragmentWhite);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tc_dialog_fragment, container, false);

		// Views are kept in fields so that onViewCreated can fill them from the arguments.
		negativeBtn = (TextView) view.findViewById(R.id.negativeButton);
		positiveBtn = (TextView) view.findViewById(R.id.positiveButton);
		text = (TextView) view.findViewById(R.id.text);
		title = (TextView) view.findViewById(R.id.title);

		return view;
	}

	@Override
	public void onStop() {
		// Leaving without a button press counts as a negative answer, but only for an activity
		// that is a listener; no bus event is posted in that case. A stop while the dialog stays
		// (the app sent to the background) is no answer.
		if (!btnWasPressed && (isRemoving() || requireActivity().isFinishing())) {
			FragmentActivity activity = getActivity();
			if (activity != null && activity instanceof OnDialogFragmentListener) {
				((OnDialogFragmentListener) activity).onNegativeClick(getArguments());
			}
		}
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		negativeBtn.setText(getArguments().getString(AlertDialogFragment.ARG_NEGATIVE_OPTION));
		negativeBtn.setOnClickListener(v -> {
            // Set first so that onStop, which runs as the dialog is popped, does not report a
            // second, negative answer.
            btnWasPressed = true;
            FragmentActivity activity = getActivity();
            if (activity != null) {
                if (activity instanceof OnDialogFragmentListener) {
                    ((OnDialogFragmentListener) activity).onNegativeClick(getArguments());
                } else {
                    EventBus.getDefault().post(
                            new EventDialogButtonClick(getArguments(), EventDialogButtonClick.DialogClickAction.NEGATIVE));
                }
                // Pops the entry added by showDialogFragment, which removes this dialog.
                activity.getSupportFragmentManager().popBackStack();
            }
        });
		positiveBtn.setText(getArguments().getString(AlertDialogFragment.ARG_POSITIVE_OPTION));
		positiveBtn.setOnClickListener(v -> {
            btnWasPressed = true;
            FragmentActivity activity = getActivity();
            if (activity != null) {
                if (activity instanceof OnDialogFragmentListener) {
                    ((OnDialogFragmentListener) activity).onPositiveClick(getArguments());
                } else {
                    EventBus.getDefault().post(
                            new EventDialogButtonClick(getArguments(), EventDialogButtonClick.DialogClickAction.POSITIVE));
                }
                activity.getSupportFragmentManager().popBackStack();
            }
        });
		text.setText(getArguments().getString(AlertDialogFragment.ARG_TEXT));
		// The title key is the literal "title", not an AlertDialogFragment constant; a missing key
		// leaves the view empty.
		title.setText(getArguments().getString("title"));
	}
}
