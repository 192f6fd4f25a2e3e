/*
 * Managed service for the address book. It looks up contacts by user string and adds or removes
 * them one at a time or as arrays. It also covers external contacts given by display name and
 * number, ban and block lists, and groups addressed by int id. Search runs over a T9 trie of
 * SearchContact entries. Every add, remove, ban, block and group edit returns a boolean result,
 * and the two-array overloads take users with identities, or names with numbers.
 */
package com.vc.interfaces;

import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.GroupInfo;
import com.vc.data.contacts.InstanceInfo;
import com.vc.data.struct.T9Trie;
import com.vc.model.ContactsManager;

import java.util.List;

public interface IContactsManager extends IManagers {
    /**
     * Block kinds as distinct int codes, 0 and 1; implementers see them as public static final
     * constants.
     */
    int BLOCK_NORMAL = 0;
    int BLOCK_SPAM = 1;

    ContactInfo[] GetAllContacts();

    boolean IsInAB(String user);

    boolean AddToContacts(String user, String identity);

    boolean AddToContacts(String[] users, String[] identities);

    boolean AddUriToContacts(String uri);

    boolean AddToContacts(String user);

    boolean AddToContacts(String[] users);

    boolean AddToExternalContacts(String displayName, String number);

    boolean AddToExternalContacts(String[] displayName, String[] number);

    boolean AddToBan(String user);

    boolean RemoveFromContacts(String user);

    boolean RemoveFromExternalContacts(String number);

    boolean RemoveFromBan(String user);

    boolean UnblockUser(String user);

    boolean BlockUser(String user, int type);

    ContactInfo GetContact(String user);

    boolean RequestDetails(String user);

    ContactInfo GetContactNotNull(String from);

    InstanceInfo GetInstanceInfo(String queryString);

    InstanceInfo GetMyInfo();

    GroupInfo[] GetAllGroups();

    GroupInfo GetGroup(int groupId);

    boolean RenameGroup(int groupId, String groupName);

    boolean DeleteGroup(int groupId);

    boolean CreateGroup(String groupName);

    GroupInfo GetUngroupedGroup();

    /**
     * Takes a single EditableFields value and answers whether that one field can be edited.
     */
    boolean IsEditable(EditableFields priority);

    boolean AddUserToGroup(int groupId, String user);

    boolean RemoveUserFromGroup(int groupId, String uri);

    List<ContactInfo> GetContactsForGroup(int id);

    List<ContactInfo> GetContactsWithoutGroup();

    List<GroupInfo> GetGroups(int[] Ids);

    void loadT9Dictionary();

    T9Trie<ContactsManager.SearchContact> getT9Dictionary();

    void sendExternalContacts();

    void sendMyExternalContacts();

    int GetContactsCount();

    /**
     * Kinds of contact detail fields; IsEditable takes one of these values.
     */
    enum EditableFields {
        EF_DISPLAY_NAME,
        EF_EMAIL,
        EF_FIRST_NAME,
        EF_LAST_NAME,
        EF_COMPANY,
        EF_BRANCH,
        EF_DEPARTMENT,
        EF_JOB,
        EF_MIDDLE_NAME,
        EF_ADDRESS
    }

    /**
     * Returns nothing, so the search result cannot come back from this call and must reach the
     * caller some other way.
     */
    void FindUser(String name);
}
