/*
 * Shows at most one PeerConferenceNotificationFragment at a time in one container, and acts as
 * that fragment's listener. Conference events become bundles with "peer_id", "dialog_type" and,
 * for role events, "role". A bundle is shown at once when currentNotificationFragment is null, and
 * is otherwise added to the PeerConferenceNotificationQueue singleton. Button answers pop the
 * back-stack entry and go to the JNI manager through handleDialogResult. When the fragment stops,
 * unanswered entry and podium requests are saved to MyProfile's pending lists, the field is
 * cleared, and the next queued bundle is shown.
 */
package com.vc.gui.logic;

import androidx.core.os.BundleKt;

import kotlin.Pair;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prilavel.gui.logic.ConferenceRequestManager;
import com.vc.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.JniParticipantRole;
import com.vc.data.enums.JniRoleInquiryAnswer;
import com.vc.data.enums.RejectCause;
import com.vc.gui.activities.Call;
import com.vc.gui.fragments.PeerConferenceNotificationFragment;
import com.vc.events.EventConferenceChangeRoleRequest;
import com.vc.events.EventConferenceEntryRequest;
import com.vc.events.EventConferenceRoleOffer;
import com.vc.events.EventOnPodiumInvitationResult;
import com.vc.events.EventRecordRequestReceived;
import com.vc.interfaces.observer.OnDialogFragmentListener;
import com.vc.model.VCEngine;
import com.vc.utils.log.TraceHelper;

public class ConferenceRequestsManager implements OnDialogFragmentListener
{
    /**
     * Null means no card is showing. Every handle method checks it to decide between showing and
     * queueing.
     */
    private PeerConferenceNotificationFragment currentNotificationFragment;
    private FragmentManager fragmentManager;
    private int notificationContainerId;

    public ConferenceRequestsManager(FragmentManager mSupportFragmentManager, int notificationContainerId)
    {
        this.fragmentManager = mSupportFragmentManager;
        this.notificationContainerId = notificationContainerId;
    }

    /**
     * Sends the user's answer for a request bundle to the JNI manager. It does nothing without a
     * "dialog_type", or without a non-empty "peer_id". Notice-only types such as NOTIFICATION and
     * the rejection notices match no case, so nothing is sent for them.
     */
    public static void handleDialogResult(Bundle data, boolean isHandled)
    {
        if (data == null ||
                !data.containsKey("dialog_type") ||
                !data.containsKey("peer_id"))
            return;

        String selectedPeerId = data.getString("peer_id");

        if (TextUtils.isEmpty(selectedPeerId))
            return;

        int dialogType = data.getInt("dialog_type");
        // dialog_type must be a valid NotificationType ordinal, because it indexes values()
        // directly.
        switch (Call.NotificationType.values()[dialogType])
        {
            case RECORD_REQUEST:
                if (isHandled)
                    VCEngine.getManagers().getAppLogic().getJniManager().AcceptRecordRequest(selectedPeerId);
                else
                    VCEngine.getManagers().getAppLogic().getJniManager().RejectRecordRequest(selectedPeerId);
                // The record request is ended whether it was accepted or rejected.
                ConferenceRequestManager.Companion.endRecordRequest(selectedPeerId);
                break;
            case ENTRY_REQUEST:
                if (isHandled)
                    VCEngine.getManagers().getAppLogic().getJniManager().InvitePeer(selectedPeerId, false);
                else
                    VCEngine.getManagers().getAppLogic().getJniManager().RejectPeer(selectedPeerId, RejectCause.REJECTED_BY_PARTICIPANT);
                break;
            case ROLE_REQUEST:
            case ROLE_INVITATION:
                // A bundle without "role" reads 0 here, and FromInt receives that 0. With
                // isHandled false, a role request or invitation is answered as
                // RIA_PARTICIPANT_ABSENT.
                int role = data.getInt("role");
                JniRoleInquiryAnswer answerType = isHandled ?
                        JniRoleInquiryAnswer.RIA_POSITIVE :
                        JniRoleInquiryAnswer.RIA_PARTICIPANT_ABSENT;
                VCEngine.getManagers().getAppLogic().getJniManager().AnswerRole(selectedPeerId, JniParticipantRole.FromInt(role), answerType);
                break;
        }
    }

    /**
     * An ENTRY_REQUEST bundle is saved as pending only while a card is current and its buttons
     * were not tapped. The flag is read from currentNotificationFragment rather than from the
     * bundle, so callers must run this before clearing that field, as hideCurrent and
     * onDialogFragmentStop do.
     */
    public void addUserToPendingIfNeed(Bundle arguments)
    {
        // The default of -1 can never equal an ordinal, so a bundle without "dialog_type" is never
        // treated as an entry request.
        boolean entryRequest = arguments.getInt("dialog_type", -1) == Call.NotificationType.ENTRY_REQUEST.ordinal();
        if (!entryRequest)
            return;
        if (currentNotificationFragment == null || currentNotificationFragment.isButtonClicked())
            return;
        String peerId = arguments.getString("peer_id");
        MyProfile.getConferenceInterlocutors().addPending(peerId);
    }

    public void addUserToPodiumRequestIfNeed(Bundle arguments)
    {
        // Both conditions must hold: the type is ROLE_REQUEST and the stored role is the PR_PODIUM
        // ordinal, which handleRoleRequest always stores.
        boolean podiumRequest = arguments.getInt("dialog_type", -1) == Call.NotificationType.ROLE_REQUEST.ordinal() &&
                arguments.getInt("role", -1) == JniParticipantRole.PR_PODIUM.ordinal();
        if (!podiumRequest)
            return;
        if (currentNotificationFragment == null || currentNotificationFragment.isButtonClicked())
            return;
        String peerId = arguments.getString("peer_id");
        MyProfile.getConferenceInterlocutors().addPodiumRequest(peerId);
    }

    public void checkNotificationsQueue()
    {
        // While the app is in the background, queued bundles stay in the queue.
        if (!App.isAppForeground())
            return;
        Bundle lastNotificationsData = PeerConferenceNotificationQueue.getInstance().getLastNotificationsData();
        if (lastNotificationsData != null)
        {
            currentNotificationFragment = PeerConferenceNotificationFragment.getInstance(this,
                    lastNotificationsData);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(notificationContainerId, currentNotificationFragment,
                    null);
            // The "REQUEST" back-stack entry lets the popBackStack calls in the listener methods
            // remove the card.
            ft.addToBackStack("REQUEST");
            ft.commit();
        }
    }

    /**
     * Builds an ENTRY_REQUEST bundle for the requesting peer. It shows the bundle at once when no
     * card is current, and queues it otherwise. The other handle methods follow the same
     * show-or-queue pattern.
     */
    public void handleEntryRequest(EventConferenceEntryRequest newEntryRequest)
    {
        String peerId = newEntryRequest.getInfo().GetId();
        if (TextUtils.isEmpty(peerId))
            return;
        Bundle data = BundleKt.bundleOf(new Pair<>("peer_id", peerId));
        data.putInt("dialog_type", Call.NotificationType.ENTRY_REQUEST.ordinal());
        if (currentNotificationFragment == null)
        {
            currentNotificationFragment = PeerConferenceNotificationFragment.getInstance(this, data);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(notificationContainerId, currentNotificationFragment, null);
            ft.addToBackStack("REQUEST");
            ft.commit();
        } else
        {
            // A queued bundle appears once the current card stops and onDialogFragmentStop calls
            // checkNotificationsQueue.
            PeerConferenceNotificationQueue.getInstance().addNotification(data);
        }
    }

    /**
     * Produces a USER_REJECTED_INVITATION notice, which has no buttons and only closes by timeout
     * or removal.
     */
    public void handleInvitationRejected(String peerId)
    {
        if (TextUtils.isEmpty(peerId))
            return;
        Bundle data = BundleKt.bundleOf(new Pair<>("peer_id", peerId));
        data.putInt("dialog_type", Call.NotificationType.USER_REJECTED_INVITATION.ordinal());
        if (currentNotificationFragment == null)
        {
            currentNotificationFragment = PeerConferenceNotificationFragment.getInstance(this, data);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(notificationContainerId, currentNotificationFragment, null);
            ft.addToBackStack("REQUEST");
            ft.commit();
        } else
        {
            PeerConferenceNotificationQueue.getInstance().addNotification(data);
        }
    }

    public void handleRecordRequest(EventRecordRequestReceived eventRecordRequestReceived)
    {
        // Record requests are ignored altogether when the engine config has isSDK set.
        if(VCEngine.getConfig().isSDK)
            return;
        String peerId = eventRecordRequestReceived.getPeerId();
        if (TextUtils.isEmpty(peerId))
            return;
        Bundle data = BundleKt.bundleOf(new Pair<>("peer_id", peerId));
        data.putInt("dialog_type", Call.NotificationType.RECORD_REQUEST.ordinal());
        if (currentNotificationFragment == null)
        {
            currentNotificationFragment = PeerConferenceNotificationFragment.getInstance(this, data);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.addToBackStack("REQUEST");
            ft.replace(notificationContainerId, currentNotificationFragment, null);
            ft.commit();
        } else
        {
            PeerConferenceNotificationQueue.getInstance().addNotification(data);
        }
    }

    /**
     * Closes the current card when its peer and type match, passing true so the peer is not added
     * to any pending list. It also asks the queue to drop a matching bundle, even when no card is
     * showing.
     */
    public void handleRequestResponse(String peerId, int dialogType)
    {
        if (currentNotificationFragment != null)
        {
            Bundle arguments = currentNotificationFragment.getArguments();
            if (arguments.getString("peer_id").equals(peerId) && arguments.getInt("dialog_type") == dialogType)
                hideCurrent(true);
        }
        PeerConferenceNotificationQueue.getInstance().removeNotificationIfNeed(peerId, dialogType);
    }

    public void handleRoleInvitationResult(EventOnPodiumInvitationResult eventOnPodiumInvitationResult)
    {
        String peerId = eventOnPodiumInvitationResult.getInfo().GetId();
        // A notice appears only when another participant's answer is RIA_BY_PARTICIPANT. Here the
        // peer id is compared with MyProfile.getMyId, not with the normalized id.
        if (TextUtils.isEmpty(peerId) ||
                eventOnPodiumInvitationResult.getInfo().GetId().equals(MyProfile.getMyId()) ||
                eventOnPodiumInvitationResult.getAnswer() != JniRoleInquiryAnswer.RIA_BY_PARTICIPANT)
            return;
        Bundle data = BundleKt.bundleOf(new Pair<>("peer_id", peerId));
        data.putInt("dialog_type", Call.NotificationType.USER_REJECTED_ROLE_OFFER.ordinal());
        if (currentNotificationFragment == null)
        {
            currentNotificationFragment = PeerConferenceNotificationFragment.getInstance(this, data);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(notificationContainerId, currentNotificationFragment, null);
            ft.addToBackStack("REQUEST");
            ft.commit();
        } else
        {
            PeerConferenceNotificationQueue.getInstance().addNotification(data);
        }
    }

    public void handleRoleOffer(EventConferenceRoleOffer offer)
    {
        String peerId = offer.getInfo().GetId();
        if (TextUtils.isEmpty(peerId))
            return;
        JniParticipantRole role = offer.getInfo().GetRole();
        TraceHelper.printTraceMethodName("peerId = " + peerId + " role = " + role);
        // Only PR_REPORTER offers create a ROLE_INVITATION. The role ordinal is stored so that
        // handleDialogResult can pass it back to AnswerRole.
        if (role != JniParticipantRole.PR_REPORTER)
            return;
        Bundle data = BundleKt.bundleOf(new Pair<>("peer_id", peerId));
        data.putInt("dialog_type", Call.NotificationType.ROLE_INVITATION.ordinal());
        data.putInt("role", role.ordinal());
        if (currentNotificationFragment == null)
        {
            currentNotificationFragment = PeerConferenceNotificationFragment.getInstance(this, data);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(notificationContainerId, currentNotificationFragment, null);
            ft.addToBackStack("REQUEST");
            ft.commit();
        } else
        {
            PeerConferenceNotificationQueue.getInstance().addNotification(data);
        }
    }

    public void handleRoleRequest(EventConferenceChangeRoleRequest roleRequest)
    {
        String peerId = roleRequest.getInfo().GetId();
        if (TextUtils.isEmpty(peerId))
            return;
        JniParticipantRole role = roleRequest.getInfo().GetRole();
        TraceHelper.printTraceMethodName("peerId = " + peerId + " role = " + role);
        // Only PR_PODIUM requests are shown, which is the role addUserToPodiumRequestIfNeed checks
        // when saving unanswered requests.
        if (role != JniParticipantRole.PR_PODIUM)
            return;
        Bundle data = BundleKt.bundleOf(new Pair<>("peer_id", peerId));
        data.putInt("dialog_type", Call.NotificationType.ROLE_REQUEST.ordinal());
        data.putInt("role", role.ordinal());
        if (currentNotificationFragment == null)
        {
            currentNotificationFragment = PeerConferenceNotificationFragment.getInstance(this, data);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(notificationContainerId, currentNotificationFragment, null);
            ft.addToBackStack("REQUEST");
            ft.commit();
        } else
        {
            PeerConferenceNotificationQueue.getInstance().addNotification(data);
        }
    }

    public void hideCurrent(boolean isHandle)
    {
        if (currentNotificationFragment != null)
        {
            // With isHandle false the current request counts as unanswered and may go to the
            // pending lists. This must happen before the field is nulled below.
            if (!isHandle)
            {
                addUserToPendingIfNeed(currentNotificationFragment.getArguments());
                addUserToPodiumRequestIfNeed(currentNotificationFragment.getArguments());
            }
            // Because commit runs later, the removed fragment's onStop usually finds
            // currentNotificationFragment already null. onDialogFragmentStop then returns early,
            // so this path does not show the next queued bundle.
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(currentNotificationFragment);
            ft.commit();
            currentNotificationFragment = null;
        }
    }

    @Override
    public void onDialogFragmentCancel(Bundle data)
    {
        // Removes the card through its back-stack entry, then answers the request negatively.
        fragmentManager.popBackStack();
        handleDialogResult(data, false);
    }

    @Override
    public void onDialogFragmentStop(Bundle data)
    {
        // Does nothing when the card was already released, for example through hideCurrent.
        if (currentNotificationFragment == null)
            return;
        fragmentManager.popBackStack();
        // A card closed by a button tap was flagged before the pop, so only timed-out or dismissed
        // requests reach the pending lists. Nulling the field afterwards lets
        // checkNotificationsQueue show the next bundle.
        addUserToPendingIfNeed(data);
        addUserToPodiumRequestIfNeed(data);
        currentNotificationFragment = null;
        checkNotificationsQueue();
    }

    @Override
    public void onNegativeClick(Bundle data)
    {
        // The pop stops the fragment, and its onStop then brings onDialogFragmentStop here, which
        // advances the queue.
        fragmentManager.popBackStack();
        handleDialogResult(data, false);
    }

    @Override
    public void onPositiveClick(Bundle data)
    {
        // The tap has already set the card's flag, so the stop that follows this pop does not save
        // the peer as pending.
        fragmentManager.popBackStack();
        handleDialogResult(data, true);
    }
}
