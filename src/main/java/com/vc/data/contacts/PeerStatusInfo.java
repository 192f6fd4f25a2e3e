/*
 * Holds a peer's status value with its description text and device type, as built by
 * PeerStatusHelper and stored by PeerDescription; status and description can be changed later.
 */
package com.vc.data.contacts;

import com.vc.data.enums.PeerStatus;

//========================================================================
public class PeerStatusInfo
{
  private PeerStatus peerStatus;
  private String statusDesc;
  /**
   * Set only in the constructor; unlike status and description it has no setter, so it stays
   * fixed.
   */
  private int statusDeviceType;

  //-------------------------------------------
  public PeerStatusInfo(PeerStatus peerStatus, String statusDesc, int statusDeviceType)
  {
    this.peerStatus = peerStatus;
    this.statusDesc = statusDesc;
    this.statusDeviceType = statusDeviceType;
  }

  //-------------------------------------------
  public PeerStatus getPeerStatus()
  {
    return peerStatus;
  }

  //-------------------------------------------
  public String getStatusDesc()
  {
    return statusDesc;
  }

  //-------------------------------------------
  public int getStatusDeviceType()
  {
    return statusDeviceType;
  }

  public void setPeerStatus(PeerStatus peerStatus)
  {
    this.peerStatus = peerStatus;
  }

  public void setStatusDesc(String statusDesc)
  {
    this.statusDesc = statusDesc;
  }

  @Override
  public String toString()
  {
    // PeerDescription.toString embeds this text to describe the peer's status.
    return "PeerStatusInfo{" +
            "peerStatus=" + peerStatus +
            ", statusDesc='" + statusDesc + '\'' +
            ", statusDeviceType=" + statusDeviceType +
            '}';
  }
}
