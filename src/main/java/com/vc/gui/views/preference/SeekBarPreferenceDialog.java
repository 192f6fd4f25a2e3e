/*
 * A dialog for a stored preference value, chosen with a seek bar from -200 to 200. onCreate sets
 * the range. onCreateDialogView reads the stored echo tune value and maps it onto the bar's
 * zero-based progress. onProgressChanged maps progress back to a value and shows it.
 * onDialogClosed saves the value and shows it as the preference summary, but only when the dialog
 * is confirmed.
 */
package com.vc.gui.views.preference;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.prilavel.media.R;
import com.vc.data.preference.PreferencesManager;

public final class SeekBarPreferenceDialog extends PreferenceDialogFragmentCompat implements SeekBar.OnSeekBarChangeListener {

	private static final int DEFAULT_MIN_VALUE = -200;
	public static final int DEFAULT_MAX_VALUE = 200;

	private SeekBar mSeekBar;
	private TextView mValueText;

	private PreferencesManager pm;

	private int mCurrentValue;
	private int mDefaultValue;
	private int mMaxValue;
	private int mMinValue;

	private Preference preference;

	public SeekBarPreferenceDialog() {
	}

	/**
	 * Returns the slider's upper bound, 200.
	 */
	public static int getDefaultBandWidthValue() {
		return DEFAULT_MAX_VALUE;
	}

	public static SeekBarPreferenceDialog getInstance(final String key, final boolean withValueTitle,
			final Preference preference) {
		SeekBarPreferenceDialog dialog = new SeekBarPreferenceDialog();
		Bundle b = new Bundle(1);
		b.putString(ARG_KEY, key);
		dialog.setArguments(b);
		// The preference is held in a plain field, not in the arguments Bundle, so a fragment
		// rebuilt by the system has null here; onDialogClosed falls back to getPreference() for
		// that case.
		dialog.preference = preference;
		return dialog;
	}

	private String getMaxValueText() {
		return Integer.toString(mMaxValue);
	}

	private String getMinValueText() {
		return Integer.toString(mMinValue);
	}

	private void init() {
		mMinValue = DEFAULT_MIN_VALUE;
		mMaxValue = DEFAULT_MAX_VALUE;
		mDefaultValue = 0;
	}

	public String getCurrentValueText() {
		return Integer.toString(mCurrentValue);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run before onCreateDialogView, because the view setup reads mMinValue and
		// mMaxValue.
		init();
	}

	@Override
	protected View onCreateDialogView(Context context) {
		// pm is created only here, so onDialogClosed depends on the dialog view having been built
		// first.
		pm = new PreferencesManager(requireContext());
		mCurrentValue = pm.getEchoTune();

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_slider, null);

		((TextView) view.findViewById(R.id.min_value)).setText(getMinValueText());
		((TextView) view.findViewById(R.id.max_value)).setText(getMaxValueText());
		mSeekBar = view.findViewById(R.id.seek_bar);
		// SeekBar progress starts at 0, so the range is shifted by the minimum: max becomes 400,
		// and a stored value of 0 becomes progress 200.
		mSeekBar.setMax(mMaxValue - mMinValue);
		mSeekBar.setProgress(mCurrentValue - mMinValue);
		mSeekBar.setOnSeekBarChangeListener(this);
		mValueText = view.findViewById(R.id.current_value);
		mValueText.setText(getCurrentValueText());

		return view;
	}

	@Override
	public void onDialogClosed(boolean positiveResult) {
		// On cancel, the value the user moved to is dropped and the stored setting is left
		// unchanged.
		if (!positiveResult) {
			return;
		}
		if (preference == null) {
			preference = getPreference();
		}
		preference.setSummary(String.valueOf(mCurrentValue));
		pm.setEchoTune(mCurrentValue);
	}

	/**
	 * Worked example: progress 203 gives 203 / 8 = 25, then 25 * 8 = 200, then 200 - 200 = 0;
	 * progress 400 gives 200. The user's drag and the setProgress call in onCreateDialogView both
	 * land here.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// value snaps to steps of 8, offset by the minimum
		mCurrentValue = (progress / 8) * 8 + mMinValue;
		mValueText.setText(getCurrentValueText());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
