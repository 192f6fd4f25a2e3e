/*
 * Binds slides_list_item, a ConstraintLayout whose one required child is the slide ImageView. bind
 * either returns a binding holding both or reports the slide id as missing.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class SlidesListItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ImageView slide;

    private SlidesListItemBinding(ConstraintLayout rootView, ImageView slide) {
        this.rootView = rootView;
        this.slide = slide;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SlidesListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SlidesListItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // During inflation, parent only lends layout params. Attaching, if requested, is done by
        // addView and needs a non-null parent.
        View root = inflater.inflate(R.layout.slides_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SlidesListItemBinding bind(View rootView) {
        // A missing view breaks out of the block with its id for the error report below.
        int id;
        missingId: {
            id = R.id.slide;
            // The matched view must be an ImageView or a subclass of it for this cast to hold.
            ImageView slide = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (slide == null) {
                break missingId;
            }

            return new SlidesListItemBinding((ConstraintLayout) rootView, slide);
        }
        // Only one lookup exists, so a failure here always names the slide id.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
