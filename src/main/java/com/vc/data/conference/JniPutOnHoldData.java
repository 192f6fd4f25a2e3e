/*
 * Carries the details of a call put on hold: an id plus point-to-point party data and
 * group-conference data, all in public final fields. The constructor stores both parts as given
 * and does not check which one is set.
 */
package com.vc.data.conference;

import com.prilavel.media.R;
import com.vc.model.VCEngine;

public class JniPutOnHoldData
{
    public final int uniqueId;
    public final JniP2PData p2pData;
    public final JniGConfData gConfData;

    public JniPutOnHoldData(int uniqueId, JniP2PData p2pData, JniGConfData gConfData)
    {
        this.uniqueId = uniqueId;
        this.p2pData = p2pData;
        this.gConfData = gConfData;
    }

    public static class JniP2PData
    {
        public final String partyDisplayName;
        public final String partyCallId;

        public JniP2PData(String partyDisplayName, String partyCallId)
        {
            this.partyDisplayName = partyDisplayName;
            this.partyCallId = partyCallId;
        }
    }

    public static class JniGConfData
    {
        public final String topic;
        public final String ownerDisplayName;
        public final String ownerCallId;

        public JniGConfData(String topic, String ownerDisplayName, String ownerCallId)
        {
            // An empty topic is replaced by the localized conference title from app resources;
            // topic must not be null, since isEmpty is called on it.
            this.topic = topic.isEmpty() ? VCEngine.appInfo().getAppCtx().getString(R.string.conference) : topic;
            this.ownerDisplayName = ownerDisplayName;
            this.ownerCallId = ownerCallId;
        }
    }
}
