/*
 * Wraps the reject_message_item layout, whose root is itself a TextView, so there are no child
 * lookups and the binding only holds that view.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;

public final class RejectMessageItemBinding implements ViewBinding {
    private final TextView rootView;

    private RejectMessageItemBinding(TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    public TextView getRoot() {
        return rootView;
    }

    public static RejectMessageItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RejectMessageItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.reject_message_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RejectMessageItemBinding bind(View rootView) {
        // A null root is reported under the name rootView and yields null. A non-null view that is
        // not a TextView fails the cast below with ClassCastException.
        if (rootView == null) {
            BindingErrorReporter.report("rootView");
            return null;
        }

        return new RejectMessageItemBinding((TextView) rootView);
    }
}
