/*
 * Address-book group entry holding an id, name, type and a set of peer ids. Both constructors make
 * the peer set non-null: an array is copied into a new HashSet, while a given Set is kept as is.
 * Equality and hashing use only the group name, so two groups with the same name but different ids
 * compare equal. The name must be non-null for both methods to work.
 */
package com.vc.jnilib.data;

import com.vc.data.contacts.AddressBookItem;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ContactGroupDescription extends AddressBookItem {
    private int m_groupId;
    private String m_groupName;
    private int m_groupType;
    private Set<String> m_peerList;

    @Override
    public String toString() {
        return "ContactGroupDescription{" +
                "m_groupId=" + m_groupId +
                ", m_groupName='" + m_groupName + '\'' +
                ", m_groupType=" + m_groupType +
                ", m_peerList=" + m_peerList +
                '}';
    }

    public ContactGroupDescription(int _groupId, String _groupName, int _groupType, String[] _peerList) {
        m_groupId = _groupId;
        m_groupName = _groupName;
        m_groupType = _groupType;
        if (_peerList != null) {
            // Copying into a HashSet drops duplicate peer ids, so an array of a, a and b becomes a
            // two-element set.
            m_peerList = new HashSet<>(Arrays.asList(_peerList));
        }
        else {
            m_peerList = new HashSet<>();
        }
    }

    public ContactGroupDescription(int _groupId, String _groupName, int _groupType, Set<String> _peerList) {
        m_groupId = _groupId;
        m_groupName = _groupName;
        m_groupType = _groupType;
        if (_peerList == null) {
            m_peerList = new HashSet<>();
        }
        else {
            // The caller's set is shared rather than copied, so later changes on either side are
            // visible to both.
            m_peerList = _peerList;
        }
    }

    public int getID() {
        return m_groupId;
    }

    @Override
    public String getGroupName() {
        return m_groupName;
    }

    @Override
    public boolean isRecent() {
        // A group id of -1 marks the recent group.
        return m_groupId == -1;
    }

    public Set<String> getPeerList() {
        return m_peerList;
    }

    public boolean isEmpty() {
        return m_peerList == null || m_peerList.isEmpty();
    }

    @Override
    public int hashCode() {
        return m_groupName.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        ContactGroupDescription that = (ContactGroupDescription) obj;
        return m_groupName.equals(that.m_groupName);
    }
}
