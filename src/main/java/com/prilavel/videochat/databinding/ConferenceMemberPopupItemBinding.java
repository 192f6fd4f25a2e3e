/*
 * Wraps the popup item layout, whose root is a single TextView that serves as the member item;
 * inflate and bind follow the same path as the other popup bindings.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;

public final class ConferenceMemberPopupItemBinding implements ViewBinding {
    private final TextView rootView;

    public final TextView memberItem;

    private ConferenceMemberPopupItemBinding(TextView rootView,
                                             TextView memberItem) {
        this.rootView = rootView;
        this.memberItem = memberItem;
    }

    @Override
    public TextView getRoot() {
        return rootView;
    }

    public static ConferenceMemberPopupItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ConferenceMemberPopupItemBinding inflate(LayoutInflater inflater,
                                                           ViewGroup parent, boolean attachToParent) {
        // Adds the view to parent only when asked; a null parent with attachToParent true throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.conference_member_popup_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ConferenceMemberPopupItemBinding bind(View rootView) {
        if (rootView == null) {
            BindingErrorReporter.reportError("rootView");
            return null;
        }
        // Throws ClassCastException if the view handed to bind is not a TextView, for example a
        // root taken from another layout.
        TextView memberItem = (TextView) rootView;

        return new ConferenceMemberPopupItemBinding((TextView) rootView, memberItem);
    }
}
