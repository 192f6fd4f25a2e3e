/*
 * A dialog for choosing an input or output bandwidth between 32 and 10240, which it saves to
 * PreferencesManager and shows as the preference summary. In touch mode, the seek bar runs from 0
 * to max minus min. Each move sets the value to min plus the progress rounded down to a multiple
 * of 32, and the confirm button saves it. In TV mode, progress equals the value, the D-pad moves
 * it in steps of 128, the confirm button is hidden, and the value is saved when the dialog closes
 * with a positive result. onCreate resolves the preference and direction and then calls init to
 * set the range; after that, onCreateDialogView loads the stored value and builds the views.
 */
package com.vc.gui.views.preference;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.prilavel.media.R;
import com.prilavel.media.databinding.DialogSliderBinding;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.hwlib.DevicePreset;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;

public final class SeekBarBandWidthPreferenceDialog extends PreferenceDialogFragmentCompat implements SeekBar.OnSeekBarChangeListener, ThemeChangeListener
{
	public static final String TAG = SeekBarBandWidthPreferenceDialog.class.getName();
	/**
	 * Null until onCreateDialogView inflates it; getBinding throws while it is null.
	 */
	private DialogSliderBinding _binding = null;
	private int currentValue;
	/**
	 * Holds the device preset's default kbps for this direction, set by init.
	 */
	private int mDefaultValue;
	private Preference preference;
	private static final int DEFAULT_MIN_VALUE = 32;
	public static final int DEFAULT_MAX_VALUE = 10240;
	private int minValue;
	private int maxValue;
	private PreferencesManager pm;
	private boolean isInput;

	public DialogSliderBinding getBinding()
	{
		DialogSliderBinding binding = this._binding;
		if (binding == null)
		{
			throw new RuntimeException("DialogSliderBinding is null");
		}
		return binding;
	}


	/**
	 * Reads KBPS_IN or KBPS_OUT from the engine's device preset.
	 */
	public static int getDefaultBandWidthValue(boolean isInput)
	{
		DevicePreset devPreset = VCEngine.getDevPreset();
		return isInput ? devPreset.KBPS_IN : devPreset.KBPS_OUT;
	}

	public static SeekBarBandWidthPreferenceDialog getInstance(String key, boolean isInput, Preference preference)
	{
		SeekBarBandWidthPreferenceDialog fragment = new SeekBarBandWidthPreferenceDialog();
		fragment.isInput = isInput;
		Bundle b = new Bundle(1);
		b.putString(ARG_KEY, key);
		fragment.setArguments(b);
		fragment.preference = preference;
		return fragment;
	}

	private String getMaxValueText()
	{
		return Integer.toString(this.maxValue);
	}

	private String getMinValueText()
	{
		return Integer.toString(this.minValue);
	}

	public String getCurrentValueText()
	{
		return Integer.toString(this.currentValue);
	}

	private void init()
	{
		// The local mDefaultValue holds the 10240 maximum and mCurrentValue holds the preset
		// default; only the preset default goes into the mDefaultValue field.
		int mDefaultValue = SeekBarBandWidthPreferenceDialog.DEFAULT_MAX_VALUE;
		int mCurrentValue = SeekBarBandWidthPreferenceDialog.getDefaultBandWidthValue(this.isInput);
		this.minValue = 32;
		this.maxValue = mDefaultValue;
		this.mDefaultValue = mCurrentValue;
	}

	/**
	 * This is the only save path in touch mode, because onDialogClosed saves only in TV mode.
	 */
	private void saveCurrentValue(android.view.View view)
	{
		this.preference.setSummary(String.valueOf(this.currentValue));
		if (this.isInput)
		{
			PreferencesManager pm = this.pm;
			pm.setCurrentInputBandwidth(this.currentValue);
		}
		else
		{
			PreferencesManager pm = this.pm;
			pm.setCurrentOutputBandwidth(this.currentValue);
		}

		this.dismiss();
	}

	private void setupConfirmButton()
	{
		getBinding().tvConfirm.setOnClickListener(view -> saveCurrentValue(view));
	}

	@Override
	protected View onCreateDialogView(Context context) {
		// The binding and pm are created here, and every later getBinding call and save depends on
		// them.
		this._binding = DialogSliderBinding.inflate(LayoutInflater.from(this.requireActivity()));
		this.pm = new PreferencesManager(this.requireContext());
		if (this.isInput) {
			this.currentValue = this.pm.getCurrentInputBandwidth();
		} else {
			this.currentValue = this.pm.getCurrentOutputBandwidth();
		}

		this.getBinding().minValue.setText(this.getMinValueText());
		this.getBinding().maxValue.setText(this.getMaxValueText());
		// TV mode hides the confirm button, so there the dialog's positive button saves the value
		// instead.
		if (ConfigurationHelper.isAndroidTvMode() == true) {
			this.getBinding().tvConfirm.setVisibility(View.GONE);
		}
		if (ConfigurationHelper.isAndroidTvMode() == true) {
			// The bar's range is 0 to 10240, so progress equals the value with no offset.
			this.getBinding().seekBar.setMax(this.maxValue);
			this.getBinding().seekBar.setProgress(this.currentValue);
			// D-pad left/right moves the value in steps of 128
			this.getBinding().seekBar.setOnKeyListener((v, keyCode, event) -> {
				int action = event.getAction();
				if ((action == KeyEvent.ACTION_DOWN) && ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) || (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT))) {
					int step = event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT ? 128 : -128;
					int newValue = currentValue;
					// Subtracting min on the first step from min keeps later values on multiples
					// of 128: 32 goes right to 128, then 256; 128 goes left to 0, which the clamp
					// raises to 32.
					newValue += step - (currentValue == minValue ? minValue : 0);
					getBinding().seekBar.setProgress(Math.max(newValue, minValue));
					// Re-read from the bar, because setProgress caps the value at the 10240
					// maximum.
					currentValue = getBinding().seekBar.getProgress();
					getBinding().currentValue.setText(getCurrentValueText());
					return true;
				} else {
					return false;
				}
			});
		} else {
			// The bar runs from 0 to 10208, and the value is progress plus 32.
			this.getBinding().seekBar.setMax(this.maxValue - this.minValue);
			// For example, a stored 1000 gives progress 968.
			this.getBinding().seekBar.setProgress(this.currentValue - this.minValue);
			// The listener is attached after the initial setProgress, so the stored value shows
			// unrounded until the bar moves.
			this.getBinding().seekBar.setOnSeekBarChangeListener(this);
		}

		this.setupConfirmButton();
		this.getBinding().currentValue.setText(this.getCurrentValueText());
		this.setTheme();
		return this.getBinding().getRoot();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// For example, progress 1000 gives 1000 / 32 = 31, times 32 is 992, and adding 32 gives
		// 1024.
		this.currentValue = this.minValue + progress / 32 * 32;
		this.getBinding().currentValue.setText(this.getCurrentValueText());
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A recreated dialog has only its key, so the preference and its direction are looked up.
		if (this.preference == null)
		{
			this.preference = getPreference();
			// A key equal to the input key means input; any other key means output.
			this.isInput = this.preference.getKey().equals(getString(R.string.pr_seekbar_key_input));
		}
		// Runs after the direction is known, and sets the range before onCreateDialogView uses it.
		this.init();
	}

	@Override
	public void onDialogClosed(boolean positiveResult)
	{
		// Only TV mode saves here; a negative close, or any close in touch mode, writes nothing.
		if (positiveResult && ConfigurationHelper.isAndroidTvMode() == true)
		{
			this.preference.setSummary(String.valueOf(this.currentValue));
			if (isInput)
			{
				pm.setCurrentInputBandwidth(currentValue);
			}
			else
			{
				pm.setCurrentOutputBandwidth(currentValue);
			}
		}
	}



	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void setTheme()
	{
		// The labels and current value use the primary text color, while the confirm text,
		// progress and thumb use the primary color.
		this.getBinding().minValue.setTextColor(this.getPrimaryTextColor());
		this.getBinding().maxValue.setTextColor(this.getPrimaryTextColor());
		this.getBinding().currentValue.setTextColor(this.getPrimaryTextColor());
		this.getBinding().tvConfirm.setTextColor(this.getPrimaryColor());
		Drawable progressDrawable = this.getBinding().seekBar.getProgressDrawable();
		PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
		progressDrawable.setColorFilter(this.getPrimaryColor(), mode);
		Drawable thumb = this.getBinding().seekBar.getThumb();
		int primaryColor = this.getPrimaryColor();
		thumb.setColorFilter(primaryColor, mode);
	}
}
