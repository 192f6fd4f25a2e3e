/*
 * Holds a conference's type and its peer limits. peerLimitsStr is built once in the constructor as
 * "maxRolePublic x maxPeerCount" (for example "1x5"), so later calls to the setters change the
 * limits but leave that string as it was.
 */
package com.vc.data;

import com.vc.data.enums.ConferenceType;

public final class ConferenceProperties {
	public final ConferenceType type;
	private int maxPeerCount;
	private int maxRolePublic;
	public final String peerLimitsStr;

	public ConferenceProperties(final ConferenceType type, final int maxPeerCount, int maxRolePublic) {
		this.type = type;
		this.maxPeerCount = maxPeerCount;
		this.maxRolePublic = maxRolePublic;
		this.peerLimitsStr = getPeerLimitStr();
	}

	public ConferenceProperties(final ConferenceType type, final int maxPeerCount) {
		this.type = type;
		this.maxPeerCount = maxPeerCount;
		// A positive peer count allows one public role and zero allows none: maxPeerCount 5 gives
		// "1x5", while 0 gives "0x0".
		this.maxRolePublic = maxPeerCount > 0 ? 1 : 0;
		this.peerLimitsStr = getPeerLimitStr();
	}

	private String getPeerLimitStr() {
		return this.maxRolePublic + "x" + this.maxPeerCount;
	}

	public ConferenceType getConferenceType() {
		return this.type;
	}
	
	public int getMaxPeerCount() {
		return this.maxPeerCount;
	}

	public int getMaxRolePublic() { return this.maxRolePublic; }
	
	/**
	 * True only when both limits are zero; a zero peer count with a nonzero public-role limit
	 * still counts as allowed.
	 */
	public boolean noPeerAllowed() {
		boolean result = this.maxPeerCount == 0;
		result = result && this.maxRolePublic == 0;
		return  result;
	}

	public void setMaxPeerCount(int count) { this.maxPeerCount = count; }

	public void setMaxRolePublic(int count) { this.maxRolePublic = count; }

	@Override
	public String toString() {
		return "ConferenceProperties [type=" + type + ", maxPeerCount=" + maxPeerCount + ", maxRolePublic=" + maxRolePublic + ", peerLimitsStr=" +  peerLimitsStr + "]";
	}
}
