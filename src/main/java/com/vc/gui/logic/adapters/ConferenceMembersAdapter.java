/*
 * Feeds a RecyclerView with conference participants grouped into sections, and implements
 * SectionIndexer so a fast scroller can jump between groups. mPeers maps each group to its
 * members, and mGroups holds the same groups in the map's iteration order. Position lookups walk
 * groups then members in that order, turning a flat adapter position into a member and its
 * section. update reloads all groups, search replaces them with local search results, and isSearch
 * blocks update while results are shown. The first row of each section also shows the group title.
 */
package com.vc.gui.logic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerConference;
import com.vc.data.contacts.PeerGroupConference;
import com.vc.gui.activities.ConferenceMembersActivity;
import com.vc.gui.logic.ConferenceMemberVH;
import com.vc.gui.logic.ViewHolderConferenceMember;
import com.vc.gui.logic.ViewHolderConferenceMemberPending;
import com.vc.jnilib.data.DeviceStatus;
import com.vc.model.VCEngine;
import com.prilavel.videochat.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ConferenceMembersAdapter extends RecyclerView.Adapter<ConferenceMemberVH> implements SectionIndexer {
    /**
     * View type codes for special rows. They must differ from every role ordinal returned by
     * getItemViewType, or onCreateViewHolder would pick the wrong layout.
     */
    private static final int      PR_PENDING           = 666;
    private static final int      PR_ROLE_REQUEST_PODIUM = 667;
    private ConferenceMembersActivity.ConferenceMembersLongClickListener userLongClickListener;

    /**
     * Starts as a TreeMap. After update or search it is the map returned by the conference
     * interlocutors, and its iteration order defines the sections.
     */
    private Map<PeerGroupConference, List<PeerConference>> mPeers = new TreeMap<>();
    private Map<PeerGroupConference, List<PeerConference>> mSearchResults = new TreeMap<>();
    /**
     * Must be refilled from mPeers.keySet() whenever mPeers changes, so that mGroups.get(section)
     * names the same group the position loops reach.
     */
    private List<PeerGroupConference> mGroups = new ArrayList<>();
    private boolean isSearch;

    public ConferenceMembersAdapter(ConferenceMembersActivity.ConferenceMembersLongClickListener longClickListener) {
        this.userLongClickListener = longClickListener;
    }

    @Override
    public int getItemCount() {
        // The total row count is the member count summed over all groups, since titles are drawn
        // inside member rows and add no positions. For example, groups of 3 and 2 give 5.
        int count = 0;
        for (PeerGroupConference peerGroupConference : mPeers.keySet()) {
            int counter = 0;
            for (PeerConference peers : mPeers.get(peerGroupConference)) {
                counter++;
            }
            count += counter;
        }
        return count;
    }

    @Override
    public ConferenceMemberVH onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = VCEngine.appInfo().getAppCtx();
        LayoutInflater li;
        switch (viewType) {
            case PR_PENDING:
                li = LayoutInflater.from(context);
                return new ViewHolderConferenceMemberPending(li.inflate(R.layout.contact_conference_member_pending, parent, false));
            case PR_ROLE_REQUEST_PODIUM:
                li = LayoutInflater.from(context);
                return new ViewHolderConferenceMemberPending(li.inflate(R.layout.contact_conference_member_pending, parent, false));
            default:
                li = LayoutInflater.from(context);
                return new ViewHolderConferenceMember(li.inflate(R.layout.contact_conference_member, parent, false));
        }
    }

    @Override
    public int getItemViewType(final int position) {
        // Podium requests win over pending, so a peer flagged both gets PR_ROLE_REQUEST_PODIUM.
        // Each call walks the groups again, up to three times per position.
        if (getPeerByPosition(position).prRequestPodium) {
            return PR_ROLE_REQUEST_PODIUM;
        }
        else if (getPeerByPosition(position).prPending) {
            return PR_PENDING;
        }
        else {
            return getPeerByPosition(position).getRole().ordinal();
        }
    }

    /**
     * Linear walk over all groups in order. Returns null when position is past the last member.
     */
    public PeerConference getPeerByPosition(int position) {
        int count = 0;
        for (PeerGroupConference peerGroupConference : mPeers.keySet()) {
            for (PeerConference peers : mPeers.get(peerGroupConference)) {
                if (count == position) {
                    return peers;
                }
                count++;
            }
        }
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        int count = 0;
        int j = 0;
        for (PeerGroupConference peerGroupConference : mPeers.keySet()) {
            List<PeerConference> peers = mPeers.get(peerGroupConference);
            if (sectionIndex == j) {
                return count;
            }
            count += peers.size();
            j++;
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        int count = 0;
        int j = 0;
        for (PeerGroupConference peerGroupConference : mPeers.keySet()) {
            for (PeerConference peers : mPeers.get(peerGroupConference)) {
                if (j == position) {
                    return count;
                }
                j++;
            }
            count++;
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // Section labels are the group names, in mGroups order.
        String[] sections = new String[mGroups.size()];
        for (int i = 0; i < mGroups.size(); i++)
            sections[i] = mGroups.get(i).getGroupName();
        return sections;
    }

    /**
     * Matches are regrouped by the conference interlocutors and replace mPeers. The method always
     * returns true.
     */
    public boolean search(@NonNull final String pattern) {
        final ArrayList<PeerConference> peers = new ArrayList<>();
        MyProfile.getSearchHandler().performLocalSearchInterlocutors(peers, pattern);

        mPeers = MyProfile.getConferenceInterlocutors().getPeersByGroupsForSearch(peers);
        mGroups.clear();
        mGroups.addAll(mPeers.keySet());
        notifyDataSetChanged();
        return true;
    }

    /**
     * Leaving search mode reloads the full list at once. Entering it leaves the current rows in
     * place.
     */
    public void setIsSearch(boolean isSearch) {
        this.isSearch = isSearch;
        if (!this.isSearch) {
            update();
        }
    }

    public void update() {
        // While searching, updates are skipped so they do not replace the results.
        if (isSearch) {
            return;
        }

        mPeers = MyProfile.getConferenceInterlocutors().getPeersByGroups();
        mGroups.clear();
        mGroups.addAll(mPeers.keySet());
        notifyDataSetChanged();
    }

    /**
     * Finds the peer's flat position with the same walk as getPeerByPosition and refreshes only
     * that row. Only the first match is refreshed, and nothing happens if the peer is absent.
     */
    public void updateDeviceStatus(final DeviceStatus deviceStatus) {
        int i = 0;
        for (PeerGroupConference peerGroupConference : mPeers.keySet()) {
            for (PeerConference peers : mPeers.get(peerGroupConference)) {
                if (peers.getPeerId().equals(deviceStatus.PeerId)) {
                    notifyItemChanged(i);
                    return;
                }
                i++;
            }
        }

    }

    /**
     * Uses the same lookup as updateDeviceStatus, keyed by peer id, to redraw one row after a
     * reaction.
     */
    public void updateReaction(@NonNull final String peerId) {
        int i = 0;
        for (PeerGroupConference peerGroupConference : mPeers.keySet()) {
            for (PeerConference peers : mPeers.get(peerGroupConference)) {
                if (peers.getPeerId().equals(peerId)) {
                    notifyItemChanged(i);
                    return;
                }
                i++;
            }
        }
    }

    @Override
    public void onBindViewHolder(ConferenceMemberVH holder, final int position) {
        holder.bind(getPeerByPosition(position), userLongClickListener);
        // A title is shown only on the first row of its section. With sizes 3 and 2, position 3 is
        // in section 1, whose first position is 3, so it shows the second group's title with count
        // 2. Position 4 hides it.
        if (getPositionForSection(getSectionForPosition(position)) == position) {
            int countGroupsMembers = mPeers.get(mGroups.get(getSectionForPosition(position))).size();
            // The group name serves as the format string, with the member count as its argument.
            // The second flag is false only for the very first row.
            holder.showTitle(String.format(mGroups.get(getSectionForPosition(position)).getGroupName(), countGroupsMembers), position != 0);
        }
        else
            holder.hideTitle();
    }
}
