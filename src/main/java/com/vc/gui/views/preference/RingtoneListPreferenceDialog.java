/*
 * A single-choice ringtone list dialog that plays a preview on each pick, stores the picked index
 * as a string on OK, and stops playback when it is dismissed. Entries 0 and 1 play nothing. Entry
 * n from 2 upward plays the file under the map key at position n minus 2 in the map's iteration
 * order. The playing ringtone is kept in a static field, so stopPlaying can be called without an
 * instance.
 */
package com.vc.gui.views.preference;

import android.content.DialogInterface;
import android.media.Ringtone;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreferenceDialogFragmentCompat;

import com.vc.hwlib.audio.ringtone.util.RingtoneMapper;

import java.util.Map;

public class RingtoneListPreferenceDialog extends ListPreferenceDialogFragmentCompat
{
	public static final String TAG = RingtoneListPreferenceDialog.class.getName();

	private String key;
	private String selected = "0";
	/**
	 * Static, so the preview from any instance can be stopped through stopPlaying.
	 */
	private static Ringtone mDefinedRingtoneSound;
	private RingtoneListPreference preference;
	private Map<String, String> ringtoneMap;

	public static RingtoneListPreferenceDialog getInstance(String key, RingtoneListPreference p, Map<String, String> ringtoneMap)
	{
		RingtoneListPreferenceDialog dialog = new RingtoneListPreferenceDialog();
		dialog.key = key;
		dialog.preference = p;
		dialog.ringtoneMap = ringtoneMap;
		Bundle b = new Bundle(1);
		b.putString("key", p.getKey());
		dialog.setArguments(b);
		return dialog;
	}

	private void play(int ind)
	{
		// Stops any earlier preview first, even when the new pick plays nothing.
		stopPlaying();

		if (ind == 0 || ind == 1)
		{
			return;
		}

		if (ringtoneMap != null && !ringtoneMap.isEmpty())
		{
			// For example, index 3 takes the second key in iteration order, so that order must
			// match the entry list.
			String filename = (String) ringtoneMap.keySet().toArray()[ind - 2];
			String filepath = ringtoneMap.get(filename);
			if (filepath == null)
			{
				return;
			}
			mDefinedRingtoneSound = RingtoneMapper.map(filepath);
		}
		// With no map, or an empty one, this plays whatever ringtone the static field already
		// holds.
		mDefinedRingtoneSound.play();
	}

	public static void stopPlaying()
	{
		if (mDefinedRingtoneSound != null && mDefinedRingtoneSound.isPlaying())
		{
			mDefinedRingtoneSound.stop();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		super.onDismiss(dialog);
		stopPlaying();
	}

	public void setRingtoneMap(Map<String, String> ringtoneMap)
	{
		this.ringtoneMap = ringtoneMap;
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder b)
	{
		super.onPrepareDialogBuilder(b);
		if (preference == null)
		{
			preference = (RingtoneListPreference) getPreference();
		}
		// The value is a row index stored as a string; with no value, row 0 is checked.
		selected = preference.getValue();
		if (selected == null)
		{
			selected = "0";
		}
		b.setPositiveButton("OK", (dialog, w) ->
		{
			preference.setValue(selected);
			// The change listener is told only after the value is stored, and its return value is
			// ignored.
			preference.callChangeListener(preference.getValue());
		});
		// selected must parse as an int, which holds because it is only ever set from "0", the
		// stored value or a row index.
		b.setSingleChoiceItems(preference.getEntries(), Integer.valueOf(selected), (dialog, ind) ->
		{
			selected = String.valueOf(ind);
			play(Integer.parseInt(selected));
		});
	}
}
