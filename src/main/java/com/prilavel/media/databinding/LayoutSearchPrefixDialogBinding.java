/*
 * Binds the layout_search_prefix_dialog layout: a ListView, a title text, and a title_bar
 * LinearLayout under a LinearLayout root. Either inflate overload delegates to bind. bind finds
 * the three children in order and reports the first missing one by resource name, returning null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutSearchPrefixDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ListView listView;

    @NonNull
    public final TextView title;

    /**
     * JoinConferenceDialogBinding binds the same R.id.title_bar as a TextView. Each binding takes
     * the type from its own layout.
     */
    @NonNull
    public final LinearLayout titleBar;

    private LayoutSearchPrefixDialogBinding(@NonNull LinearLayout rootView,
            @NonNull ListView listView, @NonNull TextView title, @NonNull LinearLayout titleBar) {
        this.rootView = rootView;
        this.listView = listView;
        this.title = title;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSearchPrefixDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSearchPrefixDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false at inflation. addView below is used only for attachToParent, which needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.layout_search_prefix_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutSearchPrefixDialogBinding bind(@NonNull View rootView) {
        int id;
        // The order is listView, title, then title_bar. id tracks the current lookup so that a
        // break names the first view not found.
        missingId: {
            id = R.id.listView;
            ListView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.title_bar;
            LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // The LinearLayout cast runs only after all three lookups succeed.
            return new LayoutSearchPrefixDialogBinding((LinearLayout) rootView, listView, title,
                    titleBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
