/*
 * Process-wide singleton holding the peers currently in a conference, a separate call-history
 * list, and a peer limit that decides whether one more peer fits. The instance is created on the
 * first getInstance call through a nested holder class. The limit starts at -1, so the free-place
 * check answers false until setConferenceLimit has been called. Both list getters hand out the
 * live lists, so callers' changes show up here directly.
 */
package com.prilavel.tv.utils;

import com.vc.data.contacts.PeerDescription;
import com.vc.gui.dialogs.AlertGenerator;
import com.prilavel.videochat.R;

import java.util.ArrayList;

public class ConferenceInterlocutorsList {

    private ArrayList<PeerDescription> mInterlocutorsList = new ArrayList<>();
    private ArrayList<PeerDescription> mCallHistoryList = new ArrayList<>();
    /**
     * With the default of -1 no list size can be below the limit, so the conference counts as full
     * until a real limit is set.
     */
    private int mPeerLimit = -1;
    public static final int RESERVED_CONFERENCE_PLACE = 1;

    private static class InterlocutorsHolder {
        static final ConferenceInterlocutorsList instance = new ConferenceInterlocutorsList();
    }

    public static ConferenceInterlocutorsList getInstance() {
        return InterlocutorsHolder.instance;
    }

    private ConferenceInterlocutorsList() {
    }

    public void add(PeerDescription peerDescription) {
        mInterlocutorsList.add(peerDescription);
    }

    public boolean checkIsThereAreFreePlacesInConference() {
        // Strict comparison: with a limit of 4, three peers gives 3 < 4 (a place is free) and four
        // peers gives false.
        return getSize() < mPeerLimit;
    }

    public void clear() {
        if (mInterlocutorsList.size() > 0) {
            // Replaces the list object instead of emptying it, so a list obtained earlier from
            // getPeerList keeps its old contents.
            mInterlocutorsList = new ArrayList<>();
        }
    }

    public void clearCallHistoryList() {
        mCallHistoryList.clear();
    }

    public boolean contains(PeerDescription item) {
        return mInterlocutorsList.contains(item);
    }

    public boolean containsForId(String peerId) {
        for (int i = 0; i < mInterlocutorsList.size(); i++) {
            // The given peerId is compared as passed, against each peer's normalized id, so the
            // caller must pass an id in the same normalized form.
            if (mInterlocutorsList.get(i).getNormalizedPeerId().equals(peerId)) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<PeerDescription> getCallHistoryList() {
        return mCallHistoryList;
    }

    public ArrayList<PeerDescription> getPeerList() {
        return mInterlocutorsList;
    }

    public int getSize() {
        return mInterlocutorsList.size();
    }

    public boolean isEmpty() {
        return mInterlocutorsList.isEmpty();
    }

    public void notifyConferenceLimitExceeded() {
        AlertGenerator.showToast(R.string.toast_place_call__conference_limit_exceeded);
    }

    public void remove(PeerDescription item) {
        mInterlocutorsList.remove(item);
    }

    public void setConferenceLimit(int limit) {
        mPeerLimit = limit;
    }
}
