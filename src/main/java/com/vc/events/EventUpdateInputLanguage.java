/*
 * Immutable event holding a conference id, a peer id, a language string and an
 * UpdateConfLanguageResult, all set once by the constructor.
 */
package com.vc.events;

import com.vc.data.enums.UpdateConfLanguageResult;

public class EventUpdateInputLanguage {
	public final String ConfId;
	public final String PeerId;
	public final String Language;
	public final UpdateConfLanguageResult Result;


	public EventUpdateInputLanguage(String confId, String peerId, String language, UpdateConfLanguageResult result) {
		ConfId = confId;
		PeerId = peerId;
		Language = language;
		Result = result;
	}
}
