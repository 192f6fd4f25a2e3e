/*
 * Callback contract for contact-related events: ban list, external contacts, groups, statuses, own
 * profile and picture, peers, phone book, pictures and search results. Several methods carry an
 * int named hr alongside their data.
 */
package com.vc.jnilib.convention;

import android.graphics.Bitmap;

import com.vc.data.contacts.PeerDescription;
import com.vc.jnilib.data.GroupActionInfo;
import com.vc.jnilib.data.SearchResult;

public interface IContactCallback {

    /**
     * Fixed tag string; as an interface field it is implicitly public static final.
     */
    String REG_TAG = "com.prilavel.videochat.VSJActivityContactsManager";

    void	OnBanListUpdated();

    void	OnExternalContactsUpdate(String[] peer_id, String[] phoneNumbers);

    void	OnGroupCmdDone(int hr, int gid);

    void	OnGroupEndUpdate(GroupActionInfo[] groups);

    void	OnGroupEndUpdateManage(GroupActionInfo[] groups);

    void	OnLStatusArrived(String sid, int confStatus);

    void	OnLStatusBeginUpdate();

    void	OnLStatusEndUpdate();

    void	OnMyPictureUpdated();

    void	OnMyProfileDetailsUpdated(int hr);

    void	OnMyProfilePasswordUpdate(int hr);

    void	OnPeerArrived(String peer_id, String synopsis, int status);

    void	OnPeerDeleted(String peer_id, int hr);

    void	OnPeerDetailsUpdated(String as_user);

    void	OnPeerListUpdated(PeerDescription[] peersList, boolean remote_domain);

    void	OnPhonesEndUpdate(String[] phonebook);

    void	OnPictureUpdate(String arg1, Bitmap arg2);

    void	OnSearchFinished(SearchResult[] searchResults);

    void	OnStatusEndUpdate(String[] sids, byte[] statuses, boolean readdemo);
}
