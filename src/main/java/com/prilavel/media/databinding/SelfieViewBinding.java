/*
 * Binds selfie_view, a RelativeLayout root that is also exposed as containerTransparent and holds
 * three required ImageButtons, bottom_right, top_left and top_right. bind takes the root directly
 * and looks up the three buttons in that order, returning null after reporting the first one it
 * cannot find. Both inflate overloads hand their freshly created tree to bind.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SelfieViewBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final ImageButton bottomRight;

    /**
     * Alias of rootView, assigned from the root cast in bind rather than found by id.
     */
    public final RelativeLayout containerTransparent;

    public final ImageButton topLeft;

    public final ImageButton topRight;

    private SelfieViewBinding(RelativeLayout rootView,
            ImageButton bottomRight, RelativeLayout containerTransparent,
            ImageButton topLeft, ImageButton topRight) {
        this.rootView = rootView;
        this.bottomRight = bottomRight;
        this.containerTransparent = containerTransparent;
        this.topLeft = topLeft;
        this.topRight = topRight;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static SelfieViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SelfieViewBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Layout params come from the parent, but the view is added only when attachToParent is
        // true, and that requires a non-null parent.
        View root = inflater.inflate(R.layout.selfie_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SelfieViewBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.bottom_right;
            ImageButton bottomRight = ViewBindings.findChildViewById(rootView, id);
            if (bottomRight == null) {
                break missingId;
            }

            // The root cast sits between lookups. For a root that is not a RelativeLayout, it
            // throws ClassCastException only after bottom_right was found, while id still holds
            // bottom_right's value.
            RelativeLayout containerTransparent = (RelativeLayout) rootView;

            id = R.id.top_left;
            ImageButton topLeft = ViewBindings.findChildViewById(rootView, id);
            if (topLeft == null) {
                break missingId;
            }

            id = R.id.top_right;
            ImageButton topRight = ViewBindings.findChildViewById(rootView, id);
            if (topRight == null) {
                break missingId;
            }

            return new SelfieViewBinding((RelativeLayout) rootView, bottomRight,
                    containerTransparent, topLeft, topRight);
        }
        // id here is one of the three button ids: the first not found in the order bottom_right,
        // top_left, top_right.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
