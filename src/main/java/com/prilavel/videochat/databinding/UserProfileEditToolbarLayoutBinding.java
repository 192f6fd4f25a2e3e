/*
 * Binds a toolbar layout with cancel and save images and a title text. inflate builds the tree
 * from R.layout.user_profile_edit_toolbar_layout, and bind resolves btn_cancel, btn_save and title
 * in that order. bind returns the binding only when all three exist. Otherwise it reports the
 * first missing id through BindingErrorReporter and returns null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UserProfileEditToolbarLayoutBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageView btnCancel;

    public final ImageView btnSave;

    public final TextView title;

    private UserProfileEditToolbarLayoutBinding(LinearLayout rootView,
            ImageView btnCancel, ImageView btnSave, TextView title) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnSave = btnSave;
        this.title = title;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static UserProfileEditToolbarLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout params during inflation. When attachToParent is true, parent
     * must be non-null, since addView is called on it directly.
     */
    public static UserProfileEditToolbarLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.user_profile_edit_toolbar_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static UserProfileEditToolbarLayoutBinding bind(View rootView) {
        int id;
        // Each search first stores its id, so a break leaves id naming the missing view. For
        // example, if btn_save is absent, btn_cancel is found, id becomes R.id.btn_save, that name
        // is reported, and title is never searched.
        missingId: {
            id = R.id.btn_cancel;
            ImageView btnCancel = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_save;
            ImageView btnSave = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new UserProfileEditToolbarLayoutBinding((LinearLayout) rootView, btnCancel, btnSave, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.reportMissingView("Missing required view with ID: " + missingId);
        return null;
    }
}
