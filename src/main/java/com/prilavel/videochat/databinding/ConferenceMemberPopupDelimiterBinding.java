/*
 * Wraps the popup delimiter layout, a single plain View that is both root and delimiter; no child
 * lookup is needed, so bind can fail only on a null root.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;

public final class ConferenceMemberPopupDelimiterBinding implements ViewBinding {
    private final View rootView;

    public final View delimiter;

    private ConferenceMemberPopupDelimiterBinding(View rootView, View delimiter) {
        this.rootView = rootView;
        this.delimiter = delimiter;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ConferenceMemberPopupDelimiterBinding inflate(
            LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ConferenceMemberPopupDelimiterBinding inflate(
            LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching so the parent's layout params are still applied, then adds
        // the view only on request; a null parent with attachToParent true throws.
        View root = inflater.inflate(R.layout.conference_member_popup_delimiter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ConferenceMemberPopupDelimiterBinding bind(View rootView) {
        // Reports the missing root and returns null, so callers must check the result.
        if (rootView == null) {
            BindingErrorReporter.reportError("rootView");
            return null;
        }
        View delimiter = rootView;

        return new ConferenceMemberPopupDelimiterBinding(rootView, delimiter);
    }
}
