/*
 * Binds the server_property_list_item layout: a RelativeLayout holding a property name label, a
 * value label and an editable custom-value field. inflate produces the views and hands them to
 * bind. bind looks up the three children in a fixed order: the edit field, then the name, then the
 * value. The first one not found ends the lookups and is the only id reported; otherwise all three
 * go to the private constructor together with the root.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ServerPropertyListItemBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final EditText etPropertyCustomValue;

    public final TextView tvPropertyName;

    public final TextView tvPropertyValue;

    private ServerPropertyListItemBinding(RelativeLayout rootView, EditText etPropertyCustomValue,
            TextView tvPropertyName, TextView tvPropertyValue) {
        this.rootView = rootView;
        this.etPropertyCustomValue = etPropertyCustomValue;
        this.tvPropertyName = tvPropertyName;
        this.tvPropertyValue = tvPropertyValue;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ServerPropertyListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ServerPropertyListItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.server_property_list_item, parent, false);
        // Precondition: parent must be non-null when attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ServerPropertyListItemBinding bind(View rootView) {
        // A missing view breaks out of the block with its id for the error report below.
        int id;
        missingId: {
            id = R.id.et_property_custom_value;
            // The cast assumes the view with this id is an EditText. Any other widget type throws
            // a ClassCastException rather than being reported as missing.
            EditText etPropertyCustomValue = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (etPropertyCustomValue == null) {
                break missingId;
            }

            id = R.id.tv_property_name;
            TextView tvPropertyName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPropertyName == null) {
                break missingId;
            }

            id = R.id.tv_property_value;
            TextView tvPropertyValue = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPropertyValue == null) {
                break missingId;
            }

            // The root is cast only after all three children are found, so a root of the wrong
            // type shows up as a ClassCastException at this point.
            return new ServerPropertyListItemBinding((RelativeLayout) rootView,
                    etPropertyCustomValue, tvPropertyName, tvPropertyValue);
        }
        // Example: if tv_property_name is absent, id still holds that id when the break happens.
        // It is therefore the name reported, even though tv_property_value was never checked.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
