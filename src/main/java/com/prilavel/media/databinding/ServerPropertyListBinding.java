/*
 * Binds the server_property_list layout. inflate builds the view tree, and bind finds its one
 * required child, a CheckBox. A binding is returned only when that child is present and the root
 * is a RelativeLayout.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ServerPropertyListBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final CheckBox checkbox;

    private ServerPropertyListBinding(RelativeLayout rootView, CheckBox checkbox) {
        this.rootView = rootView;
        this.checkbox = checkbox;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ServerPropertyListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ServerPropertyListBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.server_property_list, parent, false);
        // Precondition: parent must be non-null when attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ServerPropertyListBinding bind(View rootView) {
        // A missing view breaks out of the block with its id for the error report below.
        int id;
        missingId: {
            // This id comes from the platform's android.R, not the app's R. The layout must tag
            // the box with the framework checkbox id for this lookup to succeed.
            id = android.R.id.checkbox;
            CheckBox checkbox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }

            return new ServerPropertyListBinding((RelativeLayout) rootView, checkbox);
        }
        // This is reached only when the checkbox lookup failed, so the name reported is the
        // framework id's name.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
