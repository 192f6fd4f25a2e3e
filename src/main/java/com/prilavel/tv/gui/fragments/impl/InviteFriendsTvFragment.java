/*
 * Guidance step for inviting friends: configureViews sets the title and image, loads
 * InviteFriendsDetailsFragment as content, and calls the base margin setter with true and false.
 */
package com.prilavel.tv.gui.fragments.impl;

import com.prilavel.media.R;
import com.prilavel.tv.gui.fragments.base.BaseGuidanceStepFragment;
import com.prilavel.tv.gui.fragments.impl.detail_fragments.InviteFriendsDetailsFragment;

public class InviteFriendsTvFragment extends BaseGuidanceStepFragment {

    @Override
    protected void configureViews() {
        setTitle(getString(R.string.invite_friends_menu_title));
        setGuidanceImage(R.drawable.fab_ic_addfriends_inv);
        loadFragment(new InviteFriendsDetailsFragment());
        setSettingsContainerMargin(true, false);
    }
}
