/*
 * Immutable event that turns an int flag value into a BitSet through CMRFlags.getBitSet at
 * construction.
 */
package com.vc.events;

import com.vc.jnilib.CMRFlags;

import java.util.BitSet;

public class EventUpdateCMRFlags {

	public final String ConfId;
	public final BitSet Flags;


	public EventUpdateCMRFlags(String confId, int flags) {
		ConfId = confId;
		Flags = CMRFlags.getBitSet(flags);
	}
}
