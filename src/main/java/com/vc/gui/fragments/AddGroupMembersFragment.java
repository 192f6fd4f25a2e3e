/*
 * Fragment exposing one selection callback that receives the peer list, the changed peer and
 * whether it was added.
 */
package com.vc.gui.fragments;

import com.vc.data.contacts.abitems.ABPeerItem;

import java.util.List;

public class AddGroupMembersFragment extends CtlAppStateFragment
{

    public void onSelectedUpdated(List<ABPeerItem> items, ABPeerItem item, boolean added)
    {

    }

}
