/*
 * Holds the two views of a layout inflated from R.layout.chat_bottom_toolbar_read_only. inflate
 * adds it to a required parent, bind finds a RelativeLayout and a TextView by ID beneath that
 * parent, and the constructor stores them. A missing view yields a report of its resource name and
 * a null binding.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatBottomToolbarReadOnlyBinding implements ViewBinding {
    /**
     * The same object bind received, which after inflate is the caller's parent.
     */
    private final View rootView;
    public final RelativeLayout chatBottomReadOnlyView;
    public final TextView etChatReadOnlyView;

    private ChatBottomToolbarReadOnlyBinding(View rootView,
            RelativeLayout chatBottomReadOnlyView, TextView etChatReadOnlyView) {
        this.rootView = rootView;
        this.chatBottomReadOnlyView = chatBottomReadOnlyView;
        this.etChatReadOnlyView = etChatReadOnlyView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ChatBottomToolbarReadOnlyBinding inflate(LayoutInflater inflater,
            ViewGroup parent) {
        // A null parent cannot receive the inflated views, so it is reported and null is returned
        // before any inflation.
        if (parent == null) {
            BindingErrorReporter.report("parent");
            return null;
        }
        inflater.inflate(R.layout.chat_bottom_toolbar_read_only, parent);
        return bind(parent);
    }

    public static ChatBottomToolbarReadOnlyBinding bind(View rootView) {
        int id;
        // If the RelativeLayout is missing, the TextView is never looked up, so only the first
        // missing ID is ever reported.
        missingId: {
            id = R.id.chat_bottom_read_only_view;
            RelativeLayout chatBottomReadOnlyView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (chatBottomReadOnlyView == null) {
                break missingId;
            }

            id = R.id.et_chat_read_only_view;
            TextView etChatReadOnlyView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (etChatReadOnlyView == null) {
                break missingId;
            }

            return new ChatBottomToolbarReadOnlyBinding(rootView, chatBottomReadOnlyView, etChatReadOnlyView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
