/*
 * Plain pair of a peer id and a display name, as delivered by the contact search callback.
 */
package com.vc.jnilib.data;

public class SearchResult
{
    public SearchResult(String peerId, String displayName)
    {
        this.peerId = peerId;
        this.displayName = displayName;
    }

    public String peerId;
    public String displayName;
}
