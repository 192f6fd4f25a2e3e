/*
 * Activity whose creation does nothing, declaring a callback contract for member list items: one
 * for members and one for peers not in the conference.
 */
package com.vc.gui.activities;

import android.os.Bundle;

public class ConferenceMembersActivity extends TCBaseActivity {
    /**
     * Listener for conference members item events
     */
    public interface ConferenceMembersLongClickListener {
        void onItemClicked(String memberId);

        void onItemNotInConferenceClicked(String memberPeerId);

    }

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {

    }

}
