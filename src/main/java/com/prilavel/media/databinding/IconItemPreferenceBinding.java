/*
 * Binds a preference row with a RelativeLayout root that contains an icon image, its name and a
 * RadioButton. bind looks up the three children in order and builds the binding only if each
 * exists; on the first miss it reports that ID and returns null. inflate creates the layout and
 * passes it to bind, and getRoot returns the root.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IconItemPreferenceBinding implements ViewBinding {
    public final ImageView iconImage;

    public final TextView iconName;

    public final RadioButton iconRadio;

    private final RelativeLayout rootView;

    private IconItemPreferenceBinding(final RelativeLayout rootView,
            final ImageView iconImage,
            final TextView iconName,
            final RadioButton iconRadio) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.iconName = iconName;
        this.iconRadio = iconRadio;
    }

    public static IconItemPreferenceBinding bind(final View rootView) {
        // id follows each lookup, so if iconImage and iconName are found but iconRadio is not, the
        // report names iconRadio.
        int id = R.id.iconImage;
        ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (iconImage != null) {
            id = R.id.iconName;
            TextView iconName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (iconName != null) {
                id = R.id.iconRadio;
                RadioButton iconRadio = (RadioButton) ViewBindings.findChildViewById(rootView, id);
                if (iconRadio != null) {
                    // A root that is not a RelativeLayout throws ClassCastException here, after
                    // all three lookups have succeeded.
                    return new IconItemPreferenceBinding((RelativeLayout) rootView, iconImage, iconName, iconRadio);
                }
            }
        }
        BindingErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }

    public static IconItemPreferenceBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent only supplies layout parameters during inflation. Attaching happens through addView
     * when attachToParent is true and needs a non-null parent.
     */
    public static IconItemPreferenceBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.icon_item_preference, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
