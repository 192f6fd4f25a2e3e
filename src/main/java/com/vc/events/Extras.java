/*
 * Formats the extras of a Bundle or an Intent into one readable string. Each entry becomes "Extra
 * [key : value]", entries are separated by ", ", and the whole text is wrapped in brackets. A null
 * Bundle or Intent yields null.
 */
package com.vc.events;

import android.content.Intent;
import android.os.Bundle;

import java.util.Set;

public class Extras {

	private static final int MAX_EXTRA_TEXT_LENGTH = 50;

	public static String getAllExtras(Bundle extras) {
		if (extras == null)
			return null;

		Set<String> keySet = extras.keySet();
		if (keySet == null)
			return null;

		String[] keys = keySet.toArray(new String[keySet.size()]);
		if (keys == null)
			return null; // Impossible

		StringBuilder res = new StringBuilder("[");
		// An empty bundle skips this block and yields "[]". The first entry is written without a
		// leading comma, so separators appear only between entries.
		if (keys.length > 0) {
			String key = keys[0];
			res.append("Extra [").append(key).append(" : ").append(getValueText(extras, key));
			res.append("]");
			for (int i=1; i<keys.length; i++) {
				key = keys[i];
				res.append(", Extra [").append(key).append(" : ").append(getValueText(extras, key));
				res.append("]");
			}
		}
		res.append("]");
		return res.toString();
	}

	public static String getAllExtras(Intent data) {
		if (data == null)
			return null;

		Bundle extras = data.getExtras();
		return getAllExtras(extras);
	}

	private static String getValueText(Bundle extras, String key) {
		Object val = extras.get(key);
		String res = val != null ? val.toString() : null;

		// A 60-character value becomes its first 50 characters plus "...", 53 in all. A null value
		// stays null and is appended as the text null.
		if (res != null && res.length() > MAX_EXTRA_TEXT_LENGTH)
			res = res.substring(0, MAX_EXTRA_TEXT_LENGTH).concat("...");
		return res;
	}
}
