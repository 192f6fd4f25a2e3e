/*
 * Binds the TV user profile screen: an avatar, a row of text views inside a horizontal scroll
 * container, display-name texts, a status container with its icon and text, and a nested details
 * panel. The inflate overloads build the tree from R.layout.tv_user_profile and hand it to bind.
 * bind looks up each child id in order and constructs the binding only when all are present. The
 * details panel gets its own TvUserProfileDetailsDescriptionLayoutBinding, so its text fields are
 * reached through tvProfileDetails rather than through fields here. A missing id is reported
 * through BindingErrorReporter, and bind then returns null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.prilavel.tv.gui.widget.TvStatusView;
import com.prilavel.videochat.R;
import com.vc.gui.views.AvatarView;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvUserProfileBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final AvatarView avatar;

    /**
     * Same object as the root. bind stores the root cast to FrameLayout here instead of searching
     * for a child.
     */
    public final FrameLayout backgroundView;

    public final TextView blockView;

    public final HorizontalScrollView btnContainer;

    public final TextView callView;

    public final FrameLayout changeAvatarBtn;

    public final TextView chatView;

    public final TextView deleteView;

    public final TextView logout;

    public final TextView myAccountView;

    public final TextView myDn;

    /**
     * Child binding over the tv_profile_details subtree; its text views are resolved by the nested
     * bind call, not by this class.
     */
    public final TvUserProfileDetailsDescriptionLayoutBinding tvProfileDetails;

    public final FrameLayout tvUserStatusContainer;

    public final TvStatusView tvUserStatusIv;

    public final TextView tvUserStatusTv;

    public final TextView userDn;

    private TvUserProfileBinding(FrameLayout rootView, AvatarView avatar,
            FrameLayout backgroundView, TextView blockView,
            HorizontalScrollView btnContainer, TextView callView,
            FrameLayout changeAvatarBtn, TextView chatView,
            TextView deleteView, TextView logout,
            TextView myAccountView, TextView myDn,
            TvUserProfileDetailsDescriptionLayoutBinding tvProfileDetails,
            FrameLayout tvUserStatusContainer, TvStatusView tvUserStatusIv,
            TextView tvUserStatusTv, TextView userDn) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.backgroundView = backgroundView;
        this.blockView = blockView;
        this.btnContainer = btnContainer;
        this.callView = callView;
        this.changeAvatarBtn = changeAvatarBtn;
        this.chatView = chatView;
        this.deleteView = deleteView;
        this.logout = logout;
        this.myAccountView = myAccountView;
        this.myDn = myDn;
        this.tvProfileDetails = tvProfileDetails;
        this.tvUserStatusContainer = tvUserStatusContainer;
        this.tvUserStatusIv = tvUserStatusIv;
        this.tvUserStatusTv = tvUserStatusTv;
        this.userDn = userDn;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static TvUserProfileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout params during inflation; the view is attached manually
     * afterwards. A null parent combined with attachToParent true makes addView throw
     * NullPointerException.
     */
    public static TvUserProfileBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tv_user_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TvUserProfileBinding bind(View rootView) {
        int id;
        // Every lookup assigns id first, so a break leaves the block with id naming the view that
        // was not found. For example, if call_view is missing, avatar, block_view and btnContainer
        // are found, id becomes R.id.call_view, and only that name is reported. Ids after it are
        // never searched.
        missingId: {
            id = R.id.avatar;
            AvatarView avatar = (AvatarView) ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            // backgroundView needs no search because it is the root itself and so can never be
            // missing. The cast throws ClassCastException if the root is not a FrameLayout, but it
            // runs only after the avatar lookup, so a missing avatar is reported first.
            FrameLayout backgroundView = (FrameLayout) rootView;
            id = R.id.block_view;
            TextView blockView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (blockView == null) {
                break missingId;
            }

            id = R.id.btnContainer;
            HorizontalScrollView btnContainer = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
            if (btnContainer == null) {
                break missingId;
            }

            id = R.id.call_view;
            TextView callView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (callView == null) {
                break missingId;
            }

            id = R.id.changeAvatarBtn;
            FrameLayout changeAvatarBtn = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (changeAvatarBtn == null) {
                break missingId;
            }

            id = R.id.chat_view;
            TextView chatView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (chatView == null) {
                break missingId;
            }

            id = R.id.delete_view;
            TextView deleteView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (deleteView == null) {
                break missingId;
            }

            id = R.id.logout;
            TextView logout = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (logout == null) {
                break missingId;
            }

            id = R.id.my_account_view;
            TextView myAccountView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (myAccountView == null) {
                break missingId;
            }

            id = R.id.myDn;
            TextView myDn = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (myDn == null) {
                break missingId;
            }

            id = R.id.tv_profile_details;
            // Kept as a plain View because it is passed straight to the nested binding, which
            // applies its own cast and checks its own children.
            View tvProfileDetails = ViewBindings.findChildViewById(rootView, id);
            if (tvProfileDetails == null) {
                break missingId;
            }
            // A child missing inside the details subtree is reported by the nested bind with that
            // child's id, not through this method's fallback. Whatever the nested bind returns is
            // stored unchanged.
            TvUserProfileDetailsDescriptionLayoutBinding tvProfileDetailsBinding =
                    TvUserProfileDetailsDescriptionLayoutBinding.bind(tvProfileDetails);

            id = R.id.tv_user_status_container;
            FrameLayout tvUserStatusContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (tvUserStatusContainer == null) {
                break missingId;
            }

            id = R.id.tv_user_status_iv;
            TvStatusView tvUserStatusIv = (TvStatusView) ViewBindings.findChildViewById(rootView, id);
            if (tvUserStatusIv == null) {
                break missingId;
            }

            id = R.id.tv_user_status_tv;
            TextView tvUserStatusTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvUserStatusTv == null) {
                break missingId;
            }

            id = R.id.user_dn;
            TextView userDn = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (userDn == null) {
                break missingId;
            }

            // The root is cast to FrameLayout a second time here. The same object also fills
            // backgroundView.
            return new TvUserProfileBinding((FrameLayout) rootView, avatar, backgroundView,
                    blockView, btnContainer, callView, changeAvatarBtn, chatView, deleteView,
                    logout, myAccountView, myDn, tvProfileDetailsBinding, tvUserStatusContainer,
                    tvUserStatusIv, tvUserStatusTv, userDn);
        }
        // The label missingId and this local variable live in separate Java namespaces.
        // getResourceName turns the last assigned id into its package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.reportMissingView("Missing required view with ID: " + missingId);
        return null;
    }
}
