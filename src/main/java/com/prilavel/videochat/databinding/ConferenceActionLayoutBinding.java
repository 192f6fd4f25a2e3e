/*
 * Holds typed references to an action row layout: a ConstraintLayout root and the TextView inside
 * it. inflate creates the layout and delegates to bind, and bind finds the text view below the
 * given root and builds the holder. A missing text view is reported by its resource name and
 * yields null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ConferenceActionLayoutBinding
        implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextView actionTV;

    public final ConstraintLayout container;

    private ConferenceActionLayoutBinding(ConstraintLayout rootView,
                                          TextView actionTV,
                                          ConstraintLayout container) {
        this.rootView = rootView;
        this.actionTV = actionTV;
        this.container = container;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ConferenceActionLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ConferenceActionLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout root itself, which bind casts; attaching
        // to parent happens afterwards and only when asked.
        View root = inflater.inflate(R.layout.conference_action_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ConferenceActionLayoutBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Each lookup stores its id first, so a break leaves id naming the view that was not
        // found; the code after the block turns that id into the reported resource name.
        missingId: {
            id = R.id.actionTV;
            TextView actionTV = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (actionTV == null) {
                break missingId;
            }

            // container is the root itself, so it and getRoot return the same object; rootView
            // must be a ConstraintLayout or the cast throws.
            ConstraintLayout container = (ConstraintLayout) rootView;

            return new ConferenceActionLayoutBinding((ConstraintLayout) rootView, actionTV,
                    container);
        }
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
