/*
 * Exposes the six arrow ImageViews of the layout_call_arrows layout under its LinearLayout root.
 * The inflate overloads produce the root and hand it to bind. bind looks up arrow1 through arrow6
 * in order; at the first missing arrow it reports that id's resource name and returns null, and
 * otherwise builds the binding.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutCallArrowsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView arrow1;

    @NonNull
    public final ImageView arrow2;

    @NonNull
    public final ImageView arrow3;

    @NonNull
    public final ImageView arrow4;

    @NonNull
    public final ImageView arrow5;

    @NonNull
    public final ImageView arrow6;

    /**
     * Private, so instances only come from bind once all six arrows exist.
     */
    private LayoutCallArrowsBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow1,
            @NonNull ImageView arrow2, @NonNull ImageView arrow3, @NonNull ImageView arrow4,
            @NonNull ImageView arrow5, @NonNull ImageView arrow6) {
        this.rootView = rootView;
        this.arrow1 = arrow1;
        this.arrow2 = arrow2;
        this.arrow3 = arrow3;
        this.arrow4 = arrow4;
        this.arrow5 = arrow5;
        this.arrow6 = arrow6;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCallArrowsBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root is neither given layout params nor attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCallArrowsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached. addView below attaches it only for attachToParent, and a null parent
        // is then not allowed.
        View root = inflater.inflate(R.layout.layout_call_arrows, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutCallArrowsBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first reassigns id. For example, if arrow1 to arrow3 are present but arrow4
        // is absent, the break leaves id equal to R.id.arrow4, and arrow5 and arrow6 are never
        // searched.
        missingId: {
            id = R.id.arrow1;
            ImageView arrow1 = ViewBindings.findChildViewById(rootView, id);
            if (arrow1 == null) {
                break missingId;
            }

            id = R.id.arrow2;
            ImageView arrow2 = ViewBindings.findChildViewById(rootView, id);
            if (arrow2 == null) {
                break missingId;
            }

            id = R.id.arrow3;
            ImageView arrow3 = ViewBindings.findChildViewById(rootView, id);
            if (arrow3 == null) {
                break missingId;
            }

            id = R.id.arrow4;
            ImageView arrow4 = ViewBindings.findChildViewById(rootView, id);
            if (arrow4 == null) {
                break missingId;
            }

            id = R.id.arrow5;
            ImageView arrow5 = ViewBindings.findChildViewById(rootView, id);
            if (arrow5 == null) {
                break missingId;
            }

            id = R.id.arrow6;
            ImageView arrow6 = ViewBindings.findChildViewById(rootView, id);
            if (arrow6 == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all six lookups succeed; any other root
            // type throws ClassCastException.
            return new LayoutCallArrowsBinding((LinearLayout) rootView, arrow1, arrow2, arrow3,
                    arrow4, arrow5, arrow6);
        }
        // Reports the resource name of the arrow that stopped the lookups and returns null.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
