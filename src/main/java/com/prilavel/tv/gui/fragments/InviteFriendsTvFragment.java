/*
 * Guidance step that shows the invite-friends title and image and loads
 * InviteFriendsDetailsFragment into its container.
 */
package com.prilavel.tv.gui.fragments;

import com.prilavel.media.R;
import com.prilavel.tv.gui.fragments.impl.detail_fragments.InviteFriendsDetailsFragment;

public class InviteFriendsTvFragment extends BaseGuidanceStepFragment {

    @Override
    protected void configureViews() {
        setTitle(getString(R.string.invite_friends_menu_title));
        setGuidanceImage(com.prilavel.videochat.R.drawable.fab_ic_addfriends_inv);
        loadFragment(new InviteFriendsDetailsFragment());
        // Starts with the container at its narrow, collapsed width.
        setSettingsContainerMargin(true, false);
    }
}
