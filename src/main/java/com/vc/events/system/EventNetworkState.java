/*
 * Event payload that takes a snapshot of network state: roaming and in-conference flags, the
 * NetworkStateHandler network type, whether a custom rate is set, and current upload and download
 * values. The constructor's upload and download parameters go straight into CurrentUpload and
 * CurrentDownload, with no conversion or range check.
 */
package com.vc.events.system;

import com.vc.model.NetworkStateHandler;

public class EventNetworkState {

    public final boolean Roaming;
    public final boolean InConference;
    public final NetworkStateHandler.AvailableNetworkType NetworkType;
    public final boolean CustomRate;
    public final int CurrentUpload;
    public final int CurrentDownload;

    public EventNetworkState(boolean roaming, boolean inConference, NetworkStateHandler.AvailableNetworkType networkType, boolean customRate, int upload, int download) {
        this.Roaming = roaming;
        this.InConference = inConference;
        this.NetworkType = networkType;
        this.CustomRate = customRate;
        this.CurrentUpload = upload;
        this.CurrentDownload = download;
    }

}
