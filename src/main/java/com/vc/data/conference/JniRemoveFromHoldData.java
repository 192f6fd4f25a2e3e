/*
 * Holds the conference id, selected peer and conference type for a resume from hold; its only
 * constructor is private, so other classes cannot create it with new.
 */
package com.vc.data.conference;

import com.vc.jnilib.data.ConfTypeJni;

public class JniRemoveFromHoldData
{
	public final String confId;
	public final String selectedPeer;
	public final ConfTypeJni confType;
	private JniRemoveFromHoldData(String confId, String selectedPeerId, ConfTypeJni confType)
	{
		this.confId = confId;
		this.selectedPeer = selectedPeerId;
		this.confType = confType;
	}
}
