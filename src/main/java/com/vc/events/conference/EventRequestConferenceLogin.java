/*
 * Carries a conference's domain, id and title, plus one flag for a peer-to-peer call and one for
 * no federation.
 */
package com.vc.events.conference;

public class EventRequestConferenceLogin {
	public final String ConfId;
	public final String Domain;
	public final String Title;
	public final boolean P2PCall;
    public final boolean NoFederation;

    /**
     * Domain comes before confId in the parameter list, so callers must keep that order.
     */
    public EventRequestConferenceLogin(String domain, String confId, String title, boolean p2pCall, boolean noFederation) {
        Domain = domain;
        ConfId = confId;
        Title = title;
        P2PCall = p2pCall;
        NoFederation = noFederation;
    }
}
