/*
 * Wraps a radio-button preference row whose root view is a CheckableRelativeLayout and gives typed
 * access to its radio button and subtitle children. Both inflate overloads inflate the layout
 * detached, optionally add it to the parent, and then hand the root to bind, which finds the two
 * required children and throws when either is missing.
 */
package com.prilavel.media.databinding;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.gui.views.preference.CheckableRelativeLayout;

public final class PreferenceRadioButtonSubtitleBinding implements ViewBinding {
    public final CheckableRelativeLayout container;
    private final CheckableRelativeLayout rootView;
    public final CheckedTextView radioButton;
    public final TextView subtitle;

    private PreferenceRadioButtonSubtitleBinding(CheckableRelativeLayout rootView,
            CheckableRelativeLayout container, CheckedTextView radioButton,
            TextView subtitle) {
        this.rootView = rootView;
        this.container = container;
        this.radioButton = radioButton;
        this.subtitle = subtitle;
    }

    public static PreferenceRadioButtonSubtitleBinding bind(View rootView) {
        // The root must itself be a CheckableRelativeLayout or this cast throws
        // ClassCastException; it is stored as both container and rootView.
        CheckableRelativeLayout container = (CheckableRelativeLayout) rootView;

        // id always holds the last ID looked up, so the exception below names the first child that
        // was not found, e.g. R.id.subtitle when only the subtitle is absent.
        int id = R.id.radio_button;
        CheckedTextView radioButton = (CheckedTextView) ViewBindings.findChildViewById(rootView, id);
        if (radioButton != null) {
            id = R.id.subtitle;
            TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitle != null) {
                return new PreferenceRadioButtonSubtitleBinding(container, container, radioButton, subtitle);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static PreferenceRadioButtonSubtitleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PreferenceRadioButtonSubtitleBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false returns the inflated root itself rather than the
        // parent, which bind needs; attaching is then done by hand, so a true flag requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.preference_radio_button_subtitle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public CheckableRelativeLayout getRoot() {
        return rootView;
    }
}
