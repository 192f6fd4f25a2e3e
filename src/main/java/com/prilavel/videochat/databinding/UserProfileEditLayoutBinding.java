/*
 * Binds the profile edit layout: an avatar with its RelativeLayout container and an avatar
 * progress bar, a title, a general progress bar, a change-password LinearLayout, and three
 * TCTextField inputs named for the old, new and confirmed password. The inflate overloads build
 * the tree from R.layout.user_profile_edit_layout and pass it to bind. bind searches each child id
 * in order and builds the binding only when all are found. Otherwise it reports the first missing
 * id through BindingErrorReporter and returns null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.videochat.R;
import com.vc.gui.dialogs.tc_dialogs.elements.views.TCTextField;
import com.vc.gui.views.AvatarView;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UserProfileEditLayoutBinding implements ViewBinding {
    /**
     * Private root returned by getRoot. The public rootView field refers to the same LinearLayout,
     * because bind passes rootView_ for both.
     */
    private final LinearLayout rootLayout;

    public final AvatarView ivAvatar;

    public final LinearLayout layoutChangePassword;

    public final TextView myProfileTitle;

    public final ProgressBar progress;

    public final RelativeLayout rlAvatar;

    public final LinearLayout rootView;

    public final TCTextField tfInfoNewPassword;

    public final TCTextField tfInfoNewPasswordConfirmation;

    public final TCTextField tfOldPassword;

    public final ProgressBar updateAvatarProgress;

    private UserProfileEditLayoutBinding(LinearLayout rootLayout,
            AvatarView ivAvatar, LinearLayout layoutChangePassword,
            TextView myProfileTitle, ProgressBar progress,
            RelativeLayout rlAvatar, LinearLayout rootView,
            TCTextField tfInfoNewPassword, TCTextField tfInfoNewPasswordConfirmation,
            TCTextField tfOldPassword, ProgressBar updateAvatarProgress) {
        this.rootLayout = rootLayout;
        this.ivAvatar = ivAvatar;
        this.layoutChangePassword = layoutChangePassword;
        this.myProfileTitle = myProfileTitle;
        this.progress = progress;
        this.rlAvatar = rlAvatar;
        this.rootView = rootView;
        this.tfInfoNewPassword = tfInfoNewPassword;
        this.tfInfoNewPasswordConfirmation = tfInfoNewPasswordConfirmation;
        this.tfOldPassword = tfOldPassword;
        this.updateAvatarProgress = updateAvatarProgress;
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    public static UserProfileEditLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only provides layout params while inflating; attaching is done by hand. A null
     * parent with attachToParent true makes addView throw NullPointerException.
     */
    public static UserProfileEditLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.user_profile_edit_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static UserProfileEditLayoutBinding bind(View rootView) {
        int id;
        // id is set before every search, so a break leaves it naming the missing view. For
        // example, if tf_old_password is absent, every lookup up to
        // tf_info_new_password_confirmation succeeds, id becomes R.id.tf_old_password, and
        // update_avatar_progress is never searched.
        missingId: {
            id = R.id.iv_avatar;
            AvatarView ivAvatar = (AvatarView) ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.layout_change_password;
            LinearLayout layoutChangePassword = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutChangePassword == null) {
                break missingId;
            }

            id = R.id.myProfileTitle;
            TextView myProfileTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (myProfileTitle == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.rl_avatar;
            RelativeLayout rlAvatar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (rlAvatar == null) {
                break missingId;
            }

            // The root is cast after the first five lookups, so a missing avatar, password
            // section, title, progress bar or rl_avatar is reported before a root that is not a
            // LinearLayout could throw ClassCastException.
            LinearLayout rootView_ = (LinearLayout) rootView;
            id = R.id.tf_info_new_password;
            TCTextField tfInfoNewPassword = (TCTextField) ViewBindings.findChildViewById(rootView, id);
            if (tfInfoNewPassword == null) {
                break missingId;
            }

            id = R.id.tf_info_new_password_confirmation;
            TCTextField tfInfoNewPasswordConfirmation = (TCTextField) ViewBindings.findChildViewById(rootView, id);
            if (tfInfoNewPasswordConfirmation == null) {
                break missingId;
            }

            id = R.id.tf_old_password;
            TCTextField tfOldPassword = (TCTextField) ViewBindings.findChildViewById(rootView, id);
            if (tfOldPassword == null) {
                break missingId;
            }

            id = R.id.update_avatar_progress;
            ProgressBar updateAvatarProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (updateAvatarProgress == null) {
                break missingId;
            }

            return new UserProfileEditLayoutBinding(rootView_, ivAvatar, layoutChangePassword, myProfileTitle, progress, rlAvatar, rootView_, tfInfoNewPassword, tfInfoNewPasswordConfirmation, tfOldPassword, updateAvatarProgress);
        }
        // The local missingId is distinct from the block label of the same name. getResourceName
        // renders the failing id as package:type/entry for the message.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.reportMissingView("Missing required view with ID: " + missingId);
        return null;
    }
}
