/*
 * Immutable event pairing a conference id with a LanguageCode array, which is stored as passed
 * rather than copied.
 */
package com.vc.events;

import com.vc.jnilib.data.LanguageCode;

public class EventUpdateLanguagesList {
	public final String ConfId;
	public final LanguageCode[] Languages;

	public EventUpdateLanguagesList(String confId, LanguageCode[] languages) {
		ConfId = confId;
		Languages = languages;
	}
}
