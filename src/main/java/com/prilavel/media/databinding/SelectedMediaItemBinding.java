/*
 * Binds selected_media_item, a ConstraintLayout root that is exposed again as itemView and holds
 * two background containers, a clickable area, a folderPic image, a slide count text and a video
 * time text. bind looks up the children one by one in field order, doing the root cast for
 * itemView at that field's place in the order. It returns a fully populated binding or, at the
 * first missing child, reports its resource name and returns null. The two inflate overloads
 * differ only in whether a parent supplies layout params and receives the view.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.TextView;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * itemView is the root ConstraintLayout itself; the remaining six views are children that must all
 * exist.
 */
public final class SelectedMediaItemBinding implements ViewBinding {
    /**
     * Same object as itemView; getRoot returns it.
     */
    private final ConstraintLayout rootView;

    public final RelativeLayout backgroundCount;

    public final FrameLayout backgroundSlides;

    public final FrameLayout clickableArea;

    public final ImageView folderPic;

    public final ConstraintLayout itemView;

    public final TextView slideCount;

    public final TextView tvVideoTime;

    private SelectedMediaItemBinding(ConstraintLayout rootView,
            RelativeLayout backgroundCount, FrameLayout backgroundSlides,
            FrameLayout clickableArea, ImageView folderPic,
            ConstraintLayout itemView, TextView slideCount,
            TextView tvVideoTime) {
        this.rootView = rootView;
        this.backgroundCount = backgroundCount;
        this.backgroundSlides = backgroundSlides;
        this.clickableArea = clickableArea;
        this.folderPic = folderPic;
        this.itemView = itemView;
        this.slideCount = slideCount;
        this.tvVideoTime = tvVideoTime;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SelectedMediaItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SelectedMediaItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent lends layout params only. It is attached through addView when attachToParent
        // is true, so a null parent with true throws NullPointerException.
        View root = inflater.inflate(R.layout.selected_media_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SelectedMediaItemBinding bind(View rootView) {
        // Holds the id last searched. If clickable_area and tv_video_time are both missing, the
        // report names clickable_area, the earlier one.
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

            id = R.id.clickable_area;
            FrameLayout clickableArea = ViewBindings.findChildViewById(rootView, id);
            if (clickableArea == null) {
                break missingId;
            }

            id = R.id.folderPic;
            ImageView folderPic = ViewBindings.findChildViewById(rootView, id);
            if (folderPic == null) {
                break missingId;
            }

            // Taking the root for itemView needs no id, so id still holds folderPic's value here.
            // A root that is not a ConstraintLayout throws at this cast after four successful
            // lookups.
            ConstraintLayout itemView = (ConstraintLayout) rootView;

            id = R.id.slide_count;
            TextView slideCount = ViewBindings.findChildViewById(rootView, id);
            if (slideCount == null) {
                break missingId;
            }

            id = R.id.tv_video_time;
            TextView tvVideoTime = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoTime == null) {
                break missingId;
            }

            // The root is cast again for rootView; it is the same object as itemView.
            return new SelectedMediaItemBinding((ConstraintLayout) rootView, backgroundCount,
                    backgroundSlides, clickableArea, folderPic, itemView, slideCount, tvVideoTime);
        }
        // Only reached through a break, so id is one of the six child ids and never the root's.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
