/*
 * Wraps the conference member popup layout, whose root LinearLayout is itself the actions
 * container, so both fields refer to the same view. inflate creates the view, optionally attaches
 * it, and hands it to bind.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;

public final class ConferenceMemberPopupBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final LinearLayout popupActionsLayout;

    private ConferenceMemberPopupBinding(LinearLayout rootView,
                                         LinearLayout popupActionsLayout) {
        this.rootView = rootView;
        this.popupActionsLayout = popupActionsLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ConferenceMemberPopupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ConferenceMemberPopupBinding inflate(LayoutInflater inflater,
                                                       ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself; attaching happens through addView below,
        // which throws if attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.conference_member_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ConferenceMemberPopupBinding bind(View rootView) {
        // A null root is reported and yields null rather than a binding, so callers must check the
        // result.
        if (rootView == null) {
            BindingErrorReporter.reportError("rootView");
            return null;
        }
        LinearLayout popupActionsLayout = (LinearLayout) rootView;

        return new ConferenceMemberPopupBinding((LinearLayout) rootView, popupActionsLayout);
    }
}
