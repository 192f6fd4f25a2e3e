/*
 * Keeps one lazily created, process-wide set of selected peer ids and a conference limit.
 * getSelectedItemsIds returns the live set, so callers change the selection by editing it
 * directly.
 */
package com.prilavel.tv.utils;

import com.vc.model.session_manager.instances.SessionInfo;

import java.util.HashSet;

public class SelectedPeersIdsHolder {

        private static SelectedPeersIdsHolder Instance;
        private int conferenceLimit;
        private HashSet<String> selectedItemsIds = new HashSet<>();

        private SelectedPeersIdsHolder(){

        }

        public static SelectedPeersIdsHolder getInstance(){
            if(Instance == null)
                Instance = new SelectedPeersIdsHolder();
            return Instance;
        }

        public HashSet<String> getSelectedItemsIds() {
            return selectedItemsIds;
        }

        public int getConferenceLimit() {
            return conferenceLimit;
        }

        public void setConferenceLimit(int conferenceLimitError) {
            this.conferenceLimit = conferenceLimitError;
        }

        /**
         * True when more ids are selected than the limit allows and the session is not P2P. With
         * limit 4, five ids give true and four give false; the limit starts at 0.
         */
        public boolean checkConferenceIsFilled(){
            return selectedItemsIds.size() > conferenceLimit && !SessionInfo.isP2P();
        }

        public boolean containsForId(String id){
            return selectedItemsIds.contains(id);
        }

    }
