/*
 * A preference dialog that lists background-activity modes as single-choice radio rows, built from
 * two string arrays through PreferenceRadioButtonAdapter. Each click records the row index as the
 * selected mode. Picking row 1 while push services are unavailable first opens a confirmation: its
 * positive button closes this dialog as if OK had been pressed, and its cancel button puts the
 * check back on row 0. On a positive close, the index is saved through PreferencesManager and the
 * matching title becomes the preference summary. Because onCreateDialogView creates pm and
 * titleList, it must run before onDialogClosed.
 */
package com.vc.gui.views.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.prilavel.media.R;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.dialogs.tc_dialogs.DialogCallback;
import com.vc.gui.dialogs.tc_dialogs.TCDialog;
import com.vc.gui.logic.ThemeChangeListener;

import java.util.ArrayList;
import java.util.Collections;

public class CustomListPreferenceDialog extends PreferenceDialogFragmentCompat implements ThemeChangeListener
{
	public static final String TAG = CustomListPreferenceDialog.class.getName();

	/**
	 * Static, so it holds the value from the most recent getInstance call, shared by every
	 * instance.
	 */
	private static boolean pushServicesAvailable = false;
	private Preference preference;
	/**
	 * Row index, which is also the value stored as the background mode and used to pick the
	 * summary title.
	 */
	private int selectedMode;
	private PreferencesManager pm;
	private ArrayList<String> titleList, subtitleList;
	private ListView listView;

	/**
	 * Puts the key in the arguments so the base class can find the preference after the fragment
	 * is recreated.
	 */
	public static CustomListPreferenceDialog getInstance(String key, Preference preference, boolean servicesAvailable)
	{
		CustomListPreferenceDialog fragment = new CustomListPreferenceDialog();
		Bundle b = new Bundle(1);
		b.putString(ARG_KEY, key);
		fragment.setArguments(b);
		// The preference is held in a field rather than in the arguments, so a recreated fragment
		// looks it up again in onCreate.
		fragment.preference = preference;
		pushServicesAvailable = servicesAvailable;

		return fragment;
	}

	private void showBackgroundModeDialog()
	{
		DialogCallback positiveCallback = new DialogCallback()
		{
			@Override
			public void onComplete(String action, Object extras)
			{
				// Passing BUTTON_POSITIVE to the base onClick records a positive result, so the
				// following dismiss makes onDialogClosed save selectedMode, which is 1 here.
				CustomListPreferenceDialog.this.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
				CustomListPreferenceDialog.this.dismiss();
			}
		};

		DialogCallback negativeCallback = new DialogCallback()
		{
			@Override
			public void onComplete(String action, Object extras)
			{
				// getChildAt counts only the rows currently laid out; if either row is missing,
				// the method returns and selectedMode stays 1.
				View viewMailService = listView.getChildAt(0);
				View viewFirebase = listView.getChildAt(1);
				if (viewMailService == null || viewFirebase == null)
				{
					return;
				}
				PreferenceRadioButtonAdapter.ViewHolder holderMailService;
				// The tag holds the ViewHolder that the adapter's getView stores on each row.
				holderMailService = (PreferenceRadioButtonAdapter.ViewHolder) viewMailService.getTag();
				holderMailService.title.setChecked(true);
				PreferenceRadioButtonAdapter.ViewHolder holderFirebase;
				holderFirebase = (PreferenceRadioButtonAdapter.ViewHolder) viewFirebase.getTag();

				holderFirebase.title.setChecked(false);
				// Reset so that a later OK saves mode 0 instead of the declined mode 1.
				selectedMode = 0;
			}
		};

		TCDialog taskConfirmation = new TCDialog()
			.addTitle(R.string.warning)
			.addMessage(R.string.background_mode_confirmation_dialog_subtitle)
			.addPositiveButton(R.string.switch_mode, getPrimaryColor(), getPrimaryColor(), positiveCallback)
			.addNegativeButton(R.string.cancel , negativeCallback);

		taskConfirmation.show(requireActivity().getSupportFragmentManager(), TAG);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (preference == null)
		{
			preference = getPreference();
		}
	}

	@Override
	protected View onCreateDialogView(Context context)
	{
		// onDialogClosed uses this manager, so the dialog view must be built before the dialog
		// closes.
		pm = new PreferencesManager(requireContext());
		selectedMode = pm.getBackgroundMode();
		LayoutInflater inflater = (LayoutInflater) getContext()
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.pref_dialog_bg_activity, null);
		listView = dialogView.findViewById(R.id.listView);
		listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		titleList = new ArrayList<>();
		subtitleList = new ArrayList<>();
		// Titles and subtitles pair up by index; the adapter copies as many subtitles as there are
		// titles.
		Collections.addAll(titleList, getResources().getStringArray(R.array.background_activity_control_titles));
		Collections.addAll(subtitleList, getResources().getStringArray(R.array.background_activity_control_subtitles));
		PreferenceRadioButtonAdapter radioButton = new PreferenceRadioButtonAdapter(titleList, subtitleList);
		listView.setAdapter(radioButton);
		listView.setOnItemClickListener((parent, view, position, id) -> {
			selectedMode = position;
			// Only row 1 needs confirmation, and only when push services are unavailable; any
			// other click is just recorded.
			if (position == 1 && !pushServicesAvailable)
			{
				showBackgroundModeDialog();
			}
		});

		int mode = pm.getBackgroundMode();
		// Assumes the stored mode is a valid row index, for example 0 or 1.
		listView.setItemChecked(mode, true);

		return dialogView;
	}

	@Override
	public void onDialogClosed(boolean positiveResult)
	{
		// On cancel or back, nothing is written and the stored mode stays as it was.
		if (!positiveResult)
		{
			return;
		}
		pm.setBackgroundMode(selectedMode);
		// For example, a selectedMode of 1 sets the summary to the second title in the array.
		preference.setSummary(titleList.get(selectedMode));
	}
}
