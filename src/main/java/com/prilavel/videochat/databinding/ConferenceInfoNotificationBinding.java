/*
 * Binds a notification layout that has an image and two lines of text inside a ConstraintLayout
 * root. inflate builds conference_info_notification and hands its root to bind. bind looks up the
 * image, subtitle and title in that order and returns a holder only when all three exist.
 * Otherwise it reports the first missing view's resource name and returns null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ConferenceInfoNotificationBinding
        implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ImageView imageView;

    public final TextView tvSubtitle;

    public final TextView tvTitle;

    private ConferenceInfoNotificationBinding(ConstraintLayout rootView,
                                              ImageView imageView,
                                              TextView tvSubtitle,
                                              TextView tvTitle) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ConferenceInfoNotificationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ConferenceInfoNotificationBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns the layout root for bind; attaching afterwards, when
        // asked, keeps that root as the result rather than parent.
        View root = inflater.inflate(R.layout.conference_info_notification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ConferenceInfoNotificationBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // A break skips the constructor call, and id still holds the id whose lookup just returned
        // null: for example tv_title when the image and subtitle were found.
        missingId: {
            id = R.id.image_view;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.tv_subtitle;
            TextView tvSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // rootView must be a ConstraintLayout; any other root fails this cast with an
            // exception.
            return new ConferenceInfoNotificationBinding((ConstraintLayout) rootView, imageView,
                    tvSubtitle, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
