/*
 * Binds select_slide_item, a RelativeLayout root holding two containers, background_count (a
 * RelativeLayout) and background_slides (a FrameLayout), an ImageView, folderPic, and a TextView,
 * slide_count. bind looks up all four children by id and builds the binding only when every one is
 * found. Otherwise it reports the first missing name and returns null. The inflate overloads
 * create the tree and pass its root to bind.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SelectSlideItemBinding implements ViewBinding {
    private final RelativeLayout rootView;

    /**
     * Each of the four public fields is non-null in any binding that bind returns, since every
     * lookup breaks out on null.
     */
    public final RelativeLayout backgroundCount;

    public final FrameLayout backgroundSlides;

    public final ImageView folderPic;

    public final TextView slideCount;

    private SelectSlideItemBinding(RelativeLayout rootView,
            RelativeLayout backgroundCount, FrameLayout backgroundSlides,
            ImageView folderPic, TextView slideCount) {
        this.rootView = rootView;
        this.backgroundCount = backgroundCount;
        this.backgroundSlides = backgroundSlides;
        this.folderPic = folderPic;
        this.slideCount = slideCount;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static SelectSlideItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SelectSlideItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent only lends layout params here. addView attaches the view only when
        // attachToParent is true, and a null parent in that case throws.
        View root = inflater.inflate(R.layout.select_slide_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SelectSlideItemBinding bind(View rootView) {
        // The order of lookups decides which missing view is reported. If folderPic and
        // slide_count are both absent, folderPic is named, because the block exits at its check.
        int id;
        missingId: {
            id = R.id.background_count;
            RelativeLayout backgroundCount = ViewBindings.findChildViewById(rootView, id);
            if (backgroundCount == null) {
                break missingId;
            }

            id = R.id.background_slides;
            FrameLayout backgroundSlides = ViewBindings.findChildViewById(rootView, id);
            if (backgroundSlides == null) {
                break missingId;
            }

            id = R.id.folderPic;
            ImageView folderPic = ViewBindings.findChildViewById(rootView, id);
            if (folderPic == null) {
                break missingId;
            }

            id = R.id.slide_count;
            TextView slideCount = ViewBindings.findChildViewById(rootView, id);
            if (slideCount == null) {
                break missingId;
            }

            // The root must be a RelativeLayout; a different root type throws ClassCastException
            // instead of being reported.
            return new SelectSlideItemBinding((RelativeLayout) rootView, backgroundCount,
                    backgroundSlides, folderPic, slideCount);
        }
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
