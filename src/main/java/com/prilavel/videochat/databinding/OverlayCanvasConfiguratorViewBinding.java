/*
 * Binds the overlay_canvas_configurator_view layout through the ViewBinding contract. The root
 * LinearLayout holds two child LinearLayouts for colour and width options. bind looks up both
 * children in turn and builds the binding only when both are found. Otherwise it reports the first
 * id it could not find and returns null. inflate builds the layout, optionally attaches it to the
 * parent, and then delegates to bind.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class OverlayCanvasConfiguratorViewBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final LinearLayout colorOptions;

    public final LinearLayout widthOptions;

    private OverlayCanvasConfiguratorViewBinding(LinearLayout rootView, LinearLayout colorOptions, LinearLayout widthOptions) {
        this.rootView = rootView;
        this.colorOptions = colorOptions;
        this.widthOptions = widthOptions;
    }

    public static OverlayCanvasConfiguratorViewBinding bind(View view) {
        int id = R.id.color_options;
        // The lookup searches beneath the given root for the color_options id.
        LinearLayout colorLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (colorLayout != null) {
            // The id is reassigned before the second lookup, so a missing width_options is
            // reported by its own name instead of color_options.
            id = R.id.width_options;
            LinearLayout widthLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (widthLayout != null) {
                return new OverlayCanvasConfiguratorViewBinding((LinearLayout) view, colorLayout, widthLayout);
            }
        }
        // Reached when either child is absent, and id then holds the first one not found. If both
        // are missing, only color_options is named, because the second lookup never runs.
        BindingErrorReporter.report("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        return null;
    }

    public static OverlayCanvasConfiguratorViewBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static OverlayCanvasConfiguratorViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflates unattached and calls addView afterwards, so viewGroup must not be null when
        // attachToParent is true.
        View view = layoutInflater.inflate(R.layout.overlay_canvas_configurator_view, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    @Override // unnamed.ha9
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
