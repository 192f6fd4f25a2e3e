/*
 * Answers whether a peer is hosting a conference by asking LibUtils for its combined status and
 * checking for MULTIHOST.
 */
package com.vc.data.contacts;

import com.vc.data.enums.PeerStatus;
import com.vc.utils.LibUtils;

//=======================================================================
public class PeerInfo
{

  //-------------------------------------------
  public static boolean isConferenceHolder(String PeerId)
  {

    int peerStatus = LibUtils.getInstance().getStatus(PeerId).GetCombinedStatus().ToInt();

    // Any other combined status, including other online states, yields false.
    if (peerStatus == PeerStatus.MULTIHOST.toInt())
    {
      return true;
    }

    return false;
  }

}
//=======================================================================
