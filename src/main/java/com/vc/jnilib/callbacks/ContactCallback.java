/*
 * Turns contact, group, status, search and picture notifications into event objects and hands them
 * to AsyncEvent, so subscribers learn of contact-list changes through events rather than through
 * direct calls. Nearly every handler is a one-line adapter: it wraps its arguments, unchanged, in
 * a matching event type and posts it, either with Post or with PostSticky plus a boolean flag. The
 * class holds no mutable state, only static constants, so handlers do not depend on the order in
 * which they are called. Most handlers are private; OnSearchFinished and OnMyPictureUpdated are
 * the public ones.
 */
package com.vc.jnilib.callbacks;

import android.content.Context;
import android.content.ContextWrapper;

import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.GroupInfo;
import com.vc.data.contacts.InstanceInfo;
import com.vc.intent.AsyncEvent;
import com.vc.events.EventAllContactsUpdated;
import com.vc.events.EventAllGroupsUpdated;
import com.vc.events.EventContactBlocked;
import com.vc.events.EventContactDeleted;
import com.vc.events.EventContactUnblocked;
import com.vc.events.EventContactsAdded;
import com.vc.events.EventContactsCleared;
import com.vc.events.EventContactsUpdated;
import com.vc.events.EventDetailsArrived;
import com.vc.events.EventExtStatusUpdated;
import com.vc.events.EventFECCStateChanged;
import com.vc.events.EventGroupCreated;
import com.vc.events.EventGroupDeleted;
import com.vc.events.EventGroupRenamed;
import com.vc.events.EventGroupUserAdded;
import com.vc.events.EventGroupUserDeleted;
import com.vc.events.EventGroupsUpdated;
import com.vc.events.EventLStatusUpdated;
import com.vc.events.EventMyDetailsArrived;
import com.vc.events.EventMyExtStatusUpdated;
import com.vc.events.EventMyLStatusUpdated;
import com.vc.events.EventMyPhonesUpdated;
import com.vc.events.EventMyPictureUpdated;
import com.vc.events.EventMyStatusUpdated;
import com.vc.events.EventPhonesUpdated;
import com.vc.events.EventPictureUpdated;
import com.vc.events.EventSearchLocalResults;
import com.vc.events.EventSearchServerResults;
import com.vc.events.EventSlideshowChanged;
import com.vc.events.EventStatusAnswer;
import com.vc.events.EventStatusUpdated;
import com.vc.events.contacts.EventRightsUpdate;
import com.vc.events.contacts.EventTariffUpdate;
import com.vc.interfaces.IContactsManager;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;

import unnamed.ContactsManagerProvider;

public class ContactCallback extends ContextWrapper {

    private static final String TAG = ContactCallback.class.getSimpleName();


    private static final int PEER_ARRIVED_SPAM_TIMEOUT = 1000;

    /**
     * The context is kept only by the ContextWrapper base; none of the handlers below read it.
     */
    public ContactCallback(Context context) {
        super(context);
    }


    /**
     * New contacts go out with PostSticky and false, while the full-list handlers
     * OnUpdateAllContacts and OnUpdateAllGroups pass true, so the two kinds of update are posted
     * with different flags.
     */
    private void OnNewContacts(ArrayList<ContactInfo> new_contacts, boolean isDetails) {
        AsyncEvent.PostSticky(new EventContactsAdded(new_contacts, isDetails), false);
    }

    /**
     * Tariff name and tariff restriction changes build the same EventTariffUpdate from the same
     * contact; only the posting call differs, Post here and PostSticky with true in
     * OnTariffRestrictionsUpdate.
     */
    private void OnTariffNameUpdate(ContactInfo tariff_contact) {
        AsyncEvent.Post(new EventTariffUpdate(tariff_contact));
    }

    private void OnTariffRestrictionsUpdate(ContactInfo tariff_contact) {
        AsyncEvent.PostSticky(new EventTariffUpdate(tariff_contact), true);
    }

    /**
     * Carries the whole contact array in one event, as opposed to the per-change lists posted by
     * OnUpdateContacts, OnUpdateStatus and the other list handlers.
     */
    private void OnUpdateAllContacts(ContactInfo[] contacts) {
        AsyncEvent.PostSticky(new EventAllContactsUpdated(contacts), true);
    }

    private void OnUpdateAllGroups(GroupInfo[] all_groups) {
        AsyncEvent.PostSticky(new EventAllGroupsUpdated(all_groups), true);
    }

    /**
     * Status changes of other contacts arrive as a list and become EventStatusUpdated; the user's
     * own status goes through OnMyUpdateStatus as a single contact with its own event type, so
     * subscribers must listen for both to see every status change.
     */
    private void OnUpdateStatus(ArrayList<ContactInfo> updated_contacts) {
        AsyncEvent.PostSticky(new EventStatusUpdated(updated_contacts), false);
    }

    private void OnUpdatePhones(ArrayList<ContactInfo> updated_contacts) {
        AsyncEvent.Post(new EventPhonesUpdated(updated_contacts));
    }


    /**
     * Takes InstanceInfo entries rather than ContactInfo, so subscribers of EventLStatusUpdated
     * receive instance-level data, as do the slideshow and FECC handlers.
     */
    private void OnUpdateLStatus(ArrayList<InstanceInfo> instances) {
        AsyncEvent.PostSticky(new EventLStatusUpdated(instances), false);
    }

    private void OnUpdateExtStatus(ArrayList<ContactInfo> updated_contacts) {
        AsyncEvent.PostSticky(new EventExtStatusUpdated(updated_contacts), false);
    }

    private void OnUpdateContacts(ArrayList<ContactInfo> updated_contacts) {
        AsyncEvent.Post(new EventContactsUpdated(updated_contacts));
    }

    private void OnExternalContactsUpdate(String[] uers, String[] ids) {
    }

    private void OnPictureUpdate(ContactInfo contact) {
        AsyncEvent.Post(new EventPictureUpdated(contact));
    }

    /**
     * Details for other contacts are posted sticky, while details of the user's own contact in
     * OnMyDetailsArrived use a plain Post.
     */
    private void OnDetailsArrived(ArrayList<ContactInfo> updated_contacts) {
        AsyncEvent.PostSticky(new EventDetailsArrived(updated_contacts), false);
    }

    /**
     * Rights are tied to a single contact and posted sticky with true, the same flag used for the
     * full contact and group lists.
     */
    private void OnRightsUpdate(ContactInfo user_contact) {
        AsyncEvent.PostSticky(new EventRightsUpdate(user_contact), true);
    }

    private void OnMyDetailsArrived(ContactInfo my_contact) {
        AsyncEvent.Post(new EventMyDetailsArrived(my_contact));
    }


    private void OnMyUpdateStatus(ContactInfo contact) {
        AsyncEvent.PostSticky(new EventMyStatusUpdated(contact), true);
    }

    private void OnMyUpdatePhones(ContactInfo contact) {
        AsyncEvent.Post(new EventMyPhonesUpdated(contact));
    }


    private void OnMyUpdateExtStatus(ContactInfo contact) {
        AsyncEvent.PostSticky(new EventMyExtStatusUpdated(contact), false);
    }


    private void OnMyUpdateLStatus(InstanceInfo instance) {
        AsyncEvent.Post(new EventMyLStatusUpdated(instance));
    }


    /**
     * Forwards the contact whose status was answered; unlike the status-update handlers it posts a
     * single contact with plain Post.
     */
    private void OnStatusAnswer(ContactInfo contact) {
        AsyncEvent.Post(new EventStatusAnswer(contact));
    }


    private void OnParticipantSlideshow(InstanceInfo instance) {
        AsyncEvent.PostSticky(new EventSlideshowChanged(instance), false);
    }


    private void OnFECCStateChanged(InstanceInfo instance) {
        AsyncEvent.PostSticky(new EventFECCStateChanged(instance), false);
    }


    /**
     * The event carries no payload, so the signal itself is the whole message to subscribers.
     */
    private void ClearContacts() {
        AsyncEvent.Post(new EventContactsCleared());
    }

    private void OnContactBlocked(ContactInfo contact) {
        AsyncEvent.PostSticky(new EventContactBlocked(contact), false);
    }

    private void OnContactUnblocked(ContactInfo contact) {
        AsyncEvent.PostSticky(new EventContactUnblocked(contact), false);
    }


    /**
     * The local search event carries both the local matches and the server results together with
     * the search string, while OnSearchFinished carries only server results; keeping the string
     * lets a subscriber tie results to the query that produced them.
     */
    private void OnLocalSearchFinished(String search_string, ContactInfo[] local_results, ContactInfo[] server_results) {
        AsyncEvent.Post(new EventSearchLocalResults(search_string, local_results, server_results));
    }

    public void OnSearchFinished(String search_string, ContactInfo[] server_results) {
        AsyncEvent.Post(new EventSearchServerResults(search_string, server_results));
    }

    /**
     * own_group is passed through untouched in all group handlers, so subscribers can tell changes
     * to the user's own groups from the others.
     */
    private void OnGroupUserAdded(boolean own_group, GroupInfo group, ContactInfo contact) {
        AsyncEvent.PostSticky(new EventGroupUserAdded(own_group, group, contact), false);
    }

    private void OnGroupUserDeleted(boolean own_group, GroupInfo group, ContactInfo contact) {
        AsyncEvent.PostSticky(new EventGroupUserDeleted(own_group, group, contact), false);
    }

    /**
     * is_deletion_notified is forwarded as given; this handler does not act on it.
     */
    private void OnGroupDeleted(boolean own_group, GroupInfo group, boolean is_deletion_notified) {
        AsyncEvent.PostSticky(new EventGroupDeleted(own_group, group, is_deletion_notified), false);
    }

    /**
     * A deleted contact is reported together with the list of groups it belonged to, in one plain
     * Post.
     */
    private void OnContactDeleted(ContactInfo contact, ArrayList<GroupInfo> groups) {
        AsyncEvent.Post(new EventContactDeleted(contact, groups));
    }

    private void OnGroupRenamed(boolean own_group, GroupInfo group) {
        AsyncEvent.PostSticky(new EventGroupRenamed(own_group, group), false);
    }

    /**
     * Only the own_group flag is logged, not the group itself.
     */
    private void OnGroupCreated(boolean own_group, GroupInfo group) {
        AppLogger.i(TAG, "Group created: " + own_group);
        AsyncEvent.PostSticky(new EventGroupCreated(own_group, group), false);
    }

    private void OnGroupUpdate(ArrayList<GroupInfo> groups) {
        AsyncEvent.PostSticky(new EventGroupsUpdated(groups), false);
    }

    /**
     * The user's own picture is posted sticky with true, whereas OnPictureUpdate for other
     * contacts uses plain Post.
     */
    public void OnMyPictureUpdated(ContactInfo contact) {
        AsyncEvent.PostSticky(new EventMyPictureUpdated(contact), true);
    }

    private IContactsManager GetContactsManager() {
        return ContactsManagerProvider.get();
    }

}
