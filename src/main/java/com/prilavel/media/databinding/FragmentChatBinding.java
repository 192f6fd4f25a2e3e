/*
 * Gives the fragment_chat layout a typed handle on its root and twelve child views: custom chat
 * widgets, two recycler views, images and text views. inflate turns the layout into a view tree
 * and passes it to bind, and bind can also wrap a tree that is already inflated. bind resolves the
 * children one at a time in declaration order. A layout edit that drops or renames any of these
 * ids therefore shows up as an exception at binding time, not as a null field later. The instance
 * only holds view references; it does not own or manage their lifecycle.
 */
package com.prilavel.media.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;
import com.vc.gui.views.ChatBottomNotification;
import com.vc.gui.views.ChatBottomToolBar;
import com.vc.gui.views.ChatTagMenu;
import com.vc.gui.views.CounterFab;

public final class FragmentChatBinding {

    /**
     * Holds the same view as rlChatRootLayout; getRoot returns it whatever the public field is
     * called.
     */
    private final RelativeLayout rootView;

    /**
     * Each public field is final and is set once through the constructor that bind calls, so
     * callers read the views directly without further lookups.
     */
    public final ChatBottomNotification bottomNotification;
    public final ChatBottomToolBar chatBottomToolbar;
    public final LinearLayout chatLayoutToSwipe;
    public final ChatTagMenu chatTagMenu;
    public final RecyclerView chatTagUserMenuRecyclerView;
    public final CounterFab counterFab;
    public final FrameLayout itemDateContainer;
    public final ImageView ivBottomNotification;
    public final ImageView ivChatBackground;

    /**
     * Equal to rootView, not a child of it.
     */
    public final RelativeLayout rlChatRootLayout;

    public final RecyclerView rvChatMsg;
    public final TextView tvBottomNotification;
    public final TextView tvItemDate;

    /**
     * Private, so bind is the only way to get an instance, and bind passes only non-null views.
     */
    private FragmentChatBinding(RelativeLayout rootView, ChatBottomNotification bottomNotification, ChatBottomToolBar chatBottomToolbar, LinearLayout chatLayoutToSwipe, ChatTagMenu chatTagMenu, RecyclerView chatTagUserMenuRecyclerView, CounterFab counterFab, FrameLayout itemDateContainer, ImageView ivBottomNotification, ImageView ivChatBackground, RelativeLayout rlChatRootLayout, RecyclerView rvChatMsg, TextView tvBottomNotification, TextView tvItemDate) {
        this.rootView = rootView;
        this.bottomNotification = bottomNotification;
        this.chatBottomToolbar = chatBottomToolbar;
        this.chatLayoutToSwipe = chatLayoutToSwipe;
        this.chatTagMenu = chatTagMenu;
        this.chatTagUserMenuRecyclerView = chatTagUserMenuRecyclerView;
        this.counterFab = counterFab;
        this.itemDateContainer = itemDateContainer;
        this.ivBottomNotification = ivBottomNotification;
        this.ivChatBackground = ivChatBackground;
        this.rlChatRootLayout = rlChatRootLayout;
        this.rvChatMsg = rvChatMsg;
        this.tvBottomNotification = tvBottomNotification;
        this.tvItemDate = tvItemDate;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static FragmentChatBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater gets the parent only to build layout parameters; attaching is done by the
     * explicit addView, which needs a non-null parent when attachToParent is true.
     */
    public static FragmentChatBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each cast assumes the id names a view of that class in this layout; a mismatch throws
     * ClassCastException at that lookup rather than the NullPointerException at the end.
     */
    public static FragmentChatBinding bind(View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.bottom_notification;
            ChatBottomNotification bottomNotification = (ChatBottomNotification) ViewBindings.findChildViewById(rootView, id);
            if (bottomNotification == null) {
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
            ChatTagMenu chatTagMenu = (ChatTagMenu) ViewBindings.findChildViewById(rootView, id);
            if (chatTagMenu == null) {
                break missingId;
            }

            id = R.id.chat_tag_user_menu_recycler_view;
            // This is one of two RecyclerViews in the layout; the distinct ids keep
            // chatTagUserMenuRecyclerView and rvChatMsg from binding to the same view.
            RecyclerView chatTagUserMenuRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (chatTagUserMenuRecyclerView == null) {
                break missingId;
            }

            id = R.id.counter_fab;
            CounterFab counterFab = (CounterFab) ViewBindings.findChildViewById(rootView, id);
            if (counterFab == null) {
                break missingId;
            }

            id = R.id.item_date_container;
            FrameLayout itemDateContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (itemDateContainer == null) {
                break missingId;
            }

            id = R.id.iv_bottom_notification;
            ImageView ivBottomNotification = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivBottomNotification == null) {
                break missingId;
            }

            id = R.id.iv_chat_background;
            ImageView ivChatBackground = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivChatBackground == null) {
                break missingId;
            }

            // The root is assigned directly because the child search skips the root's own id; a
            // root that is not a RelativeLayout fails this cast.
            RelativeLayout rlChatRootLayout = (RelativeLayout) rootView;

            id = R.id.rv_chat_msg;
            RecyclerView rvChatMsg = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvChatMsg == null) {
                break missingId;
            }

            id = R.id.tv_bottom_notification;
            TextView tvBottomNotification = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvBottomNotification == null) {
                break missingId;
            }

            id = R.id.tv_item_date;
            // This is the last lookup; the binding is built only after all twelve children have
            // been found.
            TextView tvItemDate = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvItemDate == null) {
                break missingId;
            }

            return new FragmentChatBinding((RelativeLayout) rootView, bottomNotification,
                    chatBottomToolbar, chatLayoutToSwipe, chatTagMenu, chatTagUserMenuRecyclerView,
                    counterFab, itemDateContainer, ivBottomNotification, ivChatBackground,
                    rlChatRootLayout, rvChatMsg, tvBottomNotification, tvItemDate);
        }
        // id holds the id of the first missing view. For example, if counter_fab is absent the
        // search stops before item_date_container, and the message names counter_fab.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
