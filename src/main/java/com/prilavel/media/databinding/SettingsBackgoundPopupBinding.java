/*
 * Binds the settings_backgound_popup layout: a LinearLayout root with two TextView entries, one
 * for deleting and one for previewing a background. bind requires both text views by id and fails
 * on the first one missing. The popup container field is not looked up but taken from the root
 * itself.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class SettingsBackgoundPopupBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView backgroundDelete;

    public final TextView backgroundPreview;

    /**
     * This refers to the same LinearLayout as the root; bind sets it by casting the root.
     */
    public final LinearLayout popupViewBackground;

    private SettingsBackgoundPopupBinding(LinearLayout rootView, TextView backgroundDelete,
            TextView backgroundPreview, LinearLayout popupViewBackground) {
        this.rootView = rootView;
        this.backgroundDelete = backgroundDelete;
        this.backgroundPreview = backgroundPreview;
        this.popupViewBackground = popupViewBackground;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SettingsBackgoundPopupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SettingsBackgoundPopupBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.settings_backgound_popup, parent, false);
        // Precondition: parent must be non-null when attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SettingsBackgoundPopupBinding bind(View rootView) {
        // A missing view breaks out of the block with its id for the error report below.
        int id;
        missingId: {
            id = R.id.background_delete;
            TextView backgroundDelete = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (backgroundDelete == null) {
                break missingId;
            }

            id = R.id.background_preview;
            TextView backgroundPreview = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (backgroundPreview == null) {
                break missingId;
            }

            // A root of any other type throws a ClassCastException here, before any binding
            // exists.
            LinearLayout popupViewBackground = (LinearLayout) rootView;

            return new SettingsBackgoundPopupBinding((LinearLayout) rootView, backgroundDelete,
                    backgroundPreview, popupViewBackground);
        }
        // The name reported is background_delete or background_preview, whichever lookup failed
        // first.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
