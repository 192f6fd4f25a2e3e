/*
 * Binds scroll_list, a LinearLayout root with one required LinearLayout child,
 * ll_scroll_list_container, exposed as llScrollListContainer. bind reports the missing id and
 * returns null when that child is absent. Both inflate overloads finish in bind.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScrollListBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final LinearLayout llScrollListContainer;

    private ScrollListBinding(LinearLayout rootView,
            LinearLayout llScrollListContainer) {
        this.rootView = rootView;
        this.llScrollListContainer = llScrollListContainer;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ScrollListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ScrollListBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching lets it supply layout params. The
        // explicit addView then attaches the view only on request, and that needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.scroll_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ScrollListBinding bind(View rootView) {
        int id;
        missingId: {
            // findChildViewById searches below the root, so the root's own id would not satisfy
            // this lookup even if it matched.
            id = R.id.ll_scroll_list_container;
            LinearLayout llScrollListContainer = ViewBindings.findChildViewById(rootView, id);
            if (llScrollListContainer == null) {
                break missingId;
            }

            // Reached only when the child was found. The root must be a LinearLayout or the cast
            // throws.
            return new ScrollListBinding((LinearLayout) rootView, llScrollListContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
