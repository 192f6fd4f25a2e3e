/*
 * Turns a pick in the profile's avatar menu into an action for the fragment it was built with.
 * Items 51 and 52 start AvatarManager with the fragment's peer id, from the library or as a photo.
 * Item 53 asks before wiping the own picture.
 */
package com.prilavel.gui.fragments;

import com.prilavel.gui.logic.AvatarManager;
import com.prilavel.gui.logic.TypeOfImage;
import com.prilavel.media.R;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.dialogs.menu.SimpleMenuDialogListener;
import com.vc.model.VCEngine;

class AvatarMenuListener extends SimpleMenuDialogListener {
    final UserProfileInfoFragment fragment;

    AvatarMenuListener(UserProfileInfoFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onMenuItemClick(int item) {
        // The codes equal the fragment's MENU_AVATAR_* constants, and any other code does nothing.
        // The wipe is passed to the alert as a callback rather than run here.
        switch (item) {
            case 51:
                AvatarManager.INSTANCE.setAvatar(UserProfileInfoFragment.getPeerId(fragment),
                        fragment.requireActivity().getActivityResultRegistry(), TypeOfImage.FROM_LIBRARY);
                break;
            case 52:
                AvatarManager.INSTANCE.setAvatar(UserProfileInfoFragment.getPeerId(fragment),
                        fragment.requireActivity().getActivityResultRegistry(), TypeOfImage.TAKE_PHOTO);
                break;
            case 53:
                new AlertGenerator().alert(fragment.requireContext(), R.string.are_you_sure_delete_avatar,
                        () -> VCEngine.getManagers().getAppLogic().getJniManager().WipeMyPicture(), null);
                break;
        }
    }
}
