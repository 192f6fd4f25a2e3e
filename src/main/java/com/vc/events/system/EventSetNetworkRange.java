/*
 * Event payload for network limits: a custom-rate flag plus upload and download ints, stored
 * exactly as given, with no checks.
 */
package com.vc.events.system;

public class EventSetNetworkRange {

    public final boolean CustomRate;
    public final int Upload;
    public final int Download;

    public EventSetNetworkRange(boolean customRate, int upload, int download) {
        this.CustomRate = customRate;
        this.Upload = upload;
        this.Download = download;
    }
}
