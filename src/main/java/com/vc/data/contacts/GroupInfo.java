/*
 * Holds one contact group: its id, type and name, plus two sets of member ids, a peer set and a
 * full list. Every constructor and mutator is private, so outside this class a group is only read
 * through getters or derived through CopyWithNewPeers, which swaps only the peer set. HasPeer
 * checks membership against the full list. The getters hand out the live sets rather than copies.
 */
package com.vc.data.contacts;

import com.prilavel.media.R;
import com.vc.model.VCEngine;

import java.util.HashSet;
import java.util.Set;

public final class GroupInfo {

    /**
     * Id of the default group; GetName looks the name up again whenever the id equals it.
     */
    public static final int UNDEFINED_ID = 0xFFFF;
    /**
     * Read once when the class loads, so the app context from VCEngine must be ready before
     * GroupInfo is first touched.
     */
    public static final String NO_GROUP_NAME = VCEngine.appInfo().getAppCtx().getString(R.string.no_group);

    private final int mGroupId;
    private int mGroupType;
    private String mGroupName;
    private Set<String> mPeers;
    private Set<String> mFullList;

    private GroupInfo() {
        mGroupId = UNDEFINED_ID;
        mGroupType = 0;
        mGroupName = NO_GROUP_NAME; // Default Group Name.
        mPeers = new HashSet<String>();
        mFullList = new HashSet<String>();
    }

    private GroupInfo(int id, int type, String name) {
        mGroupId = id;
        mGroupType = type;
        mGroupName = name;
        mPeers = new HashSet<String>();
        mFullList = new HashSet<String>();
    }

    private GroupInfo(int id, int type, String name, String[] peers, String[] fullPeers) {
        mGroupId = id;
        mGroupType = type;
        mGroupName = name;
        mPeers = SetFromArray(peers);
        mFullList = SetFromArray(fullPeers);
    }

    private GroupInfo(int id, int type, String name, Set<String> peers, Set<String> fullPeers) {
        mGroupId = id;
        mGroupType = type;
        mGroupName = name;
        mPeers = peers;
        mFullList = fullPeers;
    }

    /**
     * Adds the id to both sets, so HasPeer, which reads the full list, sees the new member too.
     */
    private void AddGroupMember(String id) {
        if (!mPeers.contains(id)) {
            mPeers.add(id);
        }
        if (!mFullList.contains(id)) {
            mFullList.add(id);
        }
    }

    private void RemoveGroupMember(String id) {
        if (mPeers.contains(id)) {
            mPeers.remove(id);
        }
        if (mFullList.contains(id)) {
            mFullList.remove(id);
        }
    }

    /**
     * A null array gives an empty set, and duplicate ids collapse to one entry.
     */
    private HashSet<String> SetFromArray(String[] peers) {
        HashSet<String> map = new HashSet<String>();
        if (peers != null) {
            for (String peer : peers) {
                map.add(peer);
            }
        }
        return map;
    }

    private void SetGroupMembers(String[] peers, String[] fullList) {
        mPeers = SetFromArray(peers);
        mFullList = SetFromArray(fullList);
    }

    private void SetGroupName(String name) {
        mGroupName = name;
    }

    private void SetGroupType(int type) {
        mGroupType = type;
    }

    /**
     * Builds new sets instead of changing the old ones, so sets already returned by GetPeers or
     * GetFullList keep their old contents.
     */
    private void UpdateGroupInfo(int type, String name, String[] peers, String[] fullList) {
        mGroupType = type;
        mGroupName = name;
        mPeers = SetFromArray(peers);
        mFullList = SetFromArray(fullList);
    }

    /**
     * The copy shares this group's full-list set object and stores newPeers as given, so later
     * changes to either set show through both groups.
     */
    public GroupInfo CopyWithNewPeers(Set<String> newPeers) {
        return new GroupInfo(mGroupId, mGroupType, mGroupName, newPeers, mFullList);
    }

    /**
     * Type 0 marks a group that cannot be edited; any other type can.
     */
    public boolean Editable() {
        return mGroupType != 0;
    }

    public Set<String> GetFullList() {
        return mFullList;
    }

    public int GetId() {
        return mGroupId;
    }

    /**
     * For the default group the name is re-read from resources on each call and stored back,
     * replacing whatever name was set.
     */
    public String GetName() {
        if (mGroupId == UNDEFINED_ID) {
            mGroupName = VCEngine.appInfo().getAppCtx().getString(R.string.no_group);
        }
        return mGroupName;
    }

    public Set<String> GetPeers() {
        return mPeers;
    }

    public int GetType() {
        return mGroupType;
    }

    public boolean HasPeer(String id) {
        return mFullList.contains(id);
    }
}
