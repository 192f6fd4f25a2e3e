/*
 * Immutable event holding a conference id, a peer id, a language string and a
 * TranslatorStateResult; it matches the input-language event except for the result type.
 */
package com.vc.events;

import com.vc.data.enums.TranslatorStateResult;

public class EventUpdateOutputLanguage {
	public final String ConfId;
	public final String PeerId;
	public final String Language;
	public final TranslatorStateResult Result;


	public EventUpdateOutputLanguage(String confId, String peerId, String language, TranslatorStateResult result) {
		ConfId = confId;
		PeerId = peerId;
		Language = language;
		Result = result;
	}
}
