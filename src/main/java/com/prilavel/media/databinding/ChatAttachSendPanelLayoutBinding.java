/*
 * Builds a typed holder for a layout whose root is a FrameLayout. inflate creates the view tree
 * from R.layout.chat_attach_send_panel_layout, bind looks up three required children by ID, and
 * the private constructor stores them in final fields. One child is not kept as a raw view: it is
 * wrapped in its own SendMediaPanelLayoutBinding, so callers reach that sub-panel's views through
 * a nested binding. Both inflate overloads end in bind, which reports and returns null at the
 * first ID it cannot find.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;
import com.vc.gui.views.ChatMentionMenu;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatAttachSendPanelLayoutBinding implements ViewBinding {
    /**
     * Declared as FrameLayout because bind casts the root it receives, so binding any other root
     * type throws ClassCastException before construction.
     */
    private final FrameLayout rootView;
    public final ChatMentionMenu chatTagMenu;
    public final RecyclerView chatTagUserMenuRecyclerView;
    public final SendMediaPanelLayoutBinding sendMediaPanelLayout;

    private ChatAttachSendPanelLayoutBinding(FrameLayout rootView,
            ChatMentionMenu chatTagMenu, RecyclerView chatTagUserMenuRecyclerView,
            SendMediaPanelLayoutBinding sendMediaPanelLayout) {
        this.rootView = rootView;
        this.chatTagMenu = chatTagMenu;
        this.chatTagUserMenuRecyclerView = chatTagUserMenuRecyclerView;
        this.sendMediaPanelLayout = sendMediaPanelLayout;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ChatAttachSendPanelLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ChatAttachSendPanelLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the parent only supplies LayoutParams, and addView
        // runs only when the caller asks for it. bind always starts from the inflated root, not
        // from the parent.
        View root = inflater.inflate(R.layout.chat_attach_send_panel_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChatAttachSendPanelLayoutBinding bind(View rootView) {
        int id;
        // Each step sets id before searching, so a break leaves id naming the first missing view,
        // and the lookups after it never run.
        missingId: {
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

            id = R.id.send_media_panel_layout;
            View sendMediaPanelLayout = ViewBindings.findChildViewById(rootView, id);
            if (sendMediaPanelLayout == null) {
                break missingId;
            }
            SendMediaPanelLayoutBinding binding_sendMediaPanelLayout = SendMediaPanelLayoutBinding.bind(sendMediaPanelLayout);

            return new ChatAttachSendPanelLayoutBinding((FrameLayout) rootView, chatTagMenu,
                    chatTagUserMenuRecyclerView, binding_sendMediaPanelLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
