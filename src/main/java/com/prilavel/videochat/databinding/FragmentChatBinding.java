/*
 * Gives typed access to the views of the fragment_chat layout, including toolbars, menus, lists,
 * containers, text views and an included section. The inflate overloads build the layout and pass
 * its root to bind. bind runs twenty lookups in a fixed order and reuses the root itself as one
 * field. It wraps the included section's view in its own ChatUpdateItemBinding. The binding is
 * built only when every lookup succeeds; otherwise the first missing id is reported.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.vc.gui.views.CounterFab;
import com.prilavel.videochat.R;
import com.vc.gui.views.ChatBottomToolBar;
import com.vc.gui.views.ChatMentionMenu;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FragmentChatBinding implements ViewBinding {
    /**
     * Holds the root of the inflated layout. rlChatRootLayout refers to this same object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout audioPlayerContainer;

    @NonNull
    public final ConstraintLayout bottomSelectToolbar;

    /**
     * ChatBottomToolBar, ChatMentionMenu and CounterFab come from com.vc.gui.views. bind casts
     * each found view to its class, so a view of another class under the same id throws
     * ClassCastException instead of being reported missing.
     */
    @NonNull
    public final ChatBottomToolBar chatBottomToolbar;

    @NonNull
    public final LinearLayout chatLayoutToSwipe;

    @NonNull
    public final ChatMentionMenu chatTagMenu;

    @NonNull
    public final RecyclerView chatTagUserMenuRecyclerView;

    @NonNull
    public final MaterialToolbar chatToolbar;

    @NonNull
    public final CounterFab counterFab;

    @NonNull
    public final FrameLayout extStatusContainer;

    @NonNull
    public final FrameLayout itemDateContainer;

    @NonNull
    public final ImageView ivChatBackground;

    @NonNull
    public final FrameLayout overlayContainer;

    /**
     * A ComposeView is an ordinary View, so the same id lookup finds it.
     */
    @NonNull
    public final ComposeView pinnedMessageContainer;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Not looked up: bind assigns the root cast to ConstraintLayout, so this is the same object as
     * rootView.
     */
    @NonNull
    public final ConstraintLayout rlChatRootLayout;

    @NonNull
    public final RecyclerView rvChatMsg;

    @NonNull
    public final TextView tvBottomForward;

    @NonNull
    public final TextView tvBottomReply;

    @NonNull
    public final TextView tvItemDate;

    /**
     * Holds a nested binding rather than a view. The included layout's views are reached through
     * it.
     */
    @NonNull
    public final ChatUpdateItemBinding updateItem;

    @NonNull
    public final ConstraintLayout uploadFilesView;

    private FragmentChatBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull FrameLayout audioPlayerContainer,
            @NonNull ConstraintLayout bottomSelectToolbar,
            @NonNull ChatBottomToolBar chatBottomToolbar,
            @NonNull LinearLayout chatLayoutToSwipe,
            @NonNull ChatMentionMenu chatTagMenu,
            @NonNull RecyclerView chatTagUserMenuRecyclerView,
            @NonNull MaterialToolbar chatToolbar,
            @NonNull CounterFab counterFab,
            @NonNull FrameLayout extStatusContainer,
            @NonNull FrameLayout itemDateContainer,
            @NonNull ImageView ivChatBackground,
            @NonNull FrameLayout overlayContainer,
            @NonNull ComposeView pinnedMessageContainer,
            @NonNull ProgressBar progressBar,
            @NonNull ConstraintLayout rlChatRootLayout,
            @NonNull RecyclerView rvChatMsg,
            @NonNull TextView tvBottomForward,
            @NonNull TextView tvBottomReply,
            @NonNull TextView tvItemDate,
            @NonNull ChatUpdateItemBinding updateItem,
            @NonNull ConstraintLayout uploadFilesView
    ) {
        this.rootView = rootView;
        this.audioPlayerContainer = audioPlayerContainer;
        this.bottomSelectToolbar = bottomSelectToolbar;
        this.chatBottomToolbar = chatBottomToolbar;
        this.chatLayoutToSwipe = chatLayoutToSwipe;
        this.chatTagMenu = chatTagMenu;
        this.chatTagUserMenuRecyclerView = chatTagUserMenuRecyclerView;
        this.chatToolbar = chatToolbar;
        this.counterFab = counterFab;
        this.extStatusContainer = extStatusContainer;
        this.itemDateContainer = itemDateContainer;
        this.ivChatBackground = ivChatBackground;
        this.overlayContainer = overlayContainer;
        this.pinnedMessageContainer = pinnedMessageContainer;
        this.progressBar = progressBar;
        this.rlChatRootLayout = rlChatRootLayout;
        this.rvChatMsg = rvChatMsg;
        this.tvBottomForward = tvBottomForward;
        this.tvBottomReply = tvBottomReply;
        this.tvItemDate = tvItemDate;
        this.updateItem = updateItem;
        this.uploadFilesView = uploadFilesView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChatBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing the parent with attach set to false lets the inflater build the root's layout
        // params from that parent without attaching it. Attaching is done by addView only when
        // requested.
        View root = inflater.inflate(R.layout.fragment_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChatBinding bind(@NonNull View rootView) {
        int id;
        // Twenty lookups run in declaration order, and each sets id beforehand so a break leaves
        // the failing id behind. For example, if chatToolbar and rv_chat_msg are both absent, the
        // loop stops at chatToolbar, that name is reported, and the later lookups never run.
        missingId:
        {
            id = R.id.audio_player_container;
            FrameLayout audioPlayerContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (audioPlayerContainer == null) {
                break missingId;
            }

            id = R.id.bottom_select_toolbar;
            ConstraintLayout bottomSelectToolbar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomSelectToolbar == null) {
                break missingId;
            }

            id = R.id.chat_bottom_toolbar;
            ChatBottomToolBar chatBottomToolbar = (ChatBottomToolBar) ViewBindings.findChildViewById(rootView, id);
            if (chatBottomToolbar == null) {
                break missingId;
            }

            id = R.id.chat_layout_to_swipe;
            LinearLayout chatLayoutToSwipe = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (chatLayoutToSwipe == null) {
                break missingId;
            }

            id = R.id.chat_tag_menu;
            ChatMentionMenu chatTagMenu = (ChatMentionMenu) ViewBindings.findChildViewById(rootView, id);
            if (chatTagMenu == null) {
                break missingId;
            }

            id = R.id.chat_tag_user_menu_recycler_view;
            RecyclerView chatTagUserMenuRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (chatTagUserMenuRecyclerView == null) {
                break missingId;
            }

            id = R.id.chatToolbar;
            MaterialToolbar chatToolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
            if (chatToolbar == null) {
                break missingId;
            }

            id = R.id.counter_fab;
            CounterFab counterFab = (CounterFab) ViewBindings.findChildViewById(rootView, id);
            if (counterFab == null) {
                break missingId;
            }

            id = R.id.ext_status_container;
            FrameLayout extStatusContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (extStatusContainer == null) {
                break missingId;
            }

            id = R.id.item_date_container;
            FrameLayout itemDateContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (itemDateContainer == null) {
                break missingId;
            }

            id = R.id.iv_chat_background;
            ImageView ivChatBackground = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivChatBackground == null) {
                break missingId;
            }

            id = R.id.overlay_container;
            FrameLayout overlayContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (overlayContainer == null) {
                break missingId;
            }

            id = R.id.pinned_message_container;
            ComposeView pinnedMessageContainer = (ComposeView) ViewBindings.findChildViewById(rootView, id);
            if (pinnedMessageContainer == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // Casts the root instead of searching for a child, so this step sets no id and cannot
            // break. A root that is not a ConstraintLayout throws ClassCastException here, before
            // rv_chat_msg is checked.
            ConstraintLayout rlChatRootLayout = (ConstraintLayout) rootView;
            id = R.id.rv_chat_msg;
            RecyclerView rvChatMsg = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvChatMsg == null) {
                break missingId;
            }

            id = R.id.tv_bottom_forward;
            TextView tvBottomForward = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvBottomForward == null) {
                break missingId;
            }

            id = R.id.tv_bottom_reply;
            TextView tvBottomReply = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvBottomReply == null) {
                break missingId;
            }

            id = R.id.tv_item_date;
            TextView tvItemDate = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvItemDate == null) {
                break missingId;
            }

            id = R.id.update_item;
            // Kept as an uncast View because it is the included layout's root and goes straight to
            // the nested bind.
            View updateItem = ViewBindings.findChildViewById(rootView, id);
            if (updateItem == null) {
                break missingId;
            }
            // The nested bind runs before upload_files_view is checked. If that later view is
            // missing, this nested binding is dropped along with the rest. Any failure inside the
            // nested bind is handled by ChatUpdateItemBinding's own code, not by the missingId
            // block here.
            ChatUpdateItemBinding binding_updateItem = ChatUpdateItemBinding.bind(updateItem);

            id = R.id.upload_files_view;
            ConstraintLayout uploadFilesView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (uploadFilesView == null) {
                break missingId;
            }

            // Reached only when all twenty lookups succeed. The root fills both the rootView and
            // rlChatRootLayout slots, and the nested binding fills updateItem. Several arguments
            // share a type (four ConstraintLayouts, four FrameLayouts, three TextViews), so their
            // order must follow the constructor's parameters exactly.
            return new FragmentChatBinding(
                (ConstraintLayout) rootView,
                audioPlayerContainer,
                bottomSelectToolbar,
                chatBottomToolbar,
                chatLayoutToSwipe,
                chatTagMenu,
                chatTagUserMenuRecyclerView,
                chatToolbar,
                counterFab,
                extStatusContainer,
                itemDateContainer,
                ivChatBackground,
                overlayContainer,
                pinnedMessageContainer,
                progressBar,
                rlChatRootLayout,
                rvChatMsg,
                tvBottomForward,
                tvBottomReply,
                tvItemDate,
                binding_updateItem,
                uploadFilesView
            );
        }
        // Turns the stored id into its full resource name. For example, a missing rv_chat_msg is
        // reported as com.prilavel.videochat:id/rv_chat_msg.
        BindingErrorReporter.reportMissingView("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
