/*
 * Binds the remote_display_presentation layout, a FrameLayout root with one required GFXSurface
 * child, sdl. Inflation goes through bind, which reports and returns null if sdl is not found.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prilavel.media.R;
import com.vc.gui.views.opengl.GFXSurface;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RemoteDisplayPresentationBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final GFXSurface sdl;

    private RemoteDisplayPresentationBinding(FrameLayout rootView, GFXSurface sdl) {
        this.rootView = rootView;
        this.sdl = sdl;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static RemoteDisplayPresentationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RemoteDisplayPresentationBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // A given parent only shapes layout params here. The view is attached only when
        // attachToParent is true, and that case requires a non-null parent.
        View root = inflater.inflate(R.layout.remote_display_presentation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RemoteDisplayPresentationBinding bind(View rootView) {
        int id;
        missingId: {
            // sdl is the only lookup, so a failure report always names this id.
            id = R.id.sdl;
            GFXSurface sdl = ViewBindings.findChildViewById(rootView, id);
            if (sdl == null) {
                break missingId;
            }

            // The cast requires the layout root to be a FrameLayout; any other type throws here
            // instead of reaching the report path.
            return new RemoteDisplayPresentationBinding((FrameLayout) rootView, sdl);
        }
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
