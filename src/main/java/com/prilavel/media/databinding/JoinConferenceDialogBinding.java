/*
 * Holds typed references into the join_conference_dialog layout: a conference id input, two button
 * text views and a title. bind casts the root to LinearLayout and exposes it twice, as the root
 * and as background. It then finds the four children in a fixed order. If a child is missing, it
 * reports that id's resource name and returns null. Both inflate overloads end in bind.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class JoinConferenceDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The same object as rootView, because bind assigns the root to both.
     */
    @NonNull
    public final LinearLayout background;

    @NonNull
    public final EditText conferenceIdText;

    @NonNull
    public final TextView negativeButton;

    @NonNull
    public final TextView positiveButton;

    @NonNull
    public final TextView titleBar;

    private JoinConferenceDialogBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout background, @NonNull EditText conferenceIdText,
            @NonNull TextView negativeButton, @NonNull TextView positiveButton,
            @NonNull TextView titleBar) {
        this.rootView = rootView;
        this.background = background;
        this.conferenceIdText = conferenceIdText;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static JoinConferenceDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static JoinConferenceDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching. The following addView runs only for attachToParent, which
        // then requires a non-null parent.
        View root = inflater.inflate(R.layout.join_conference_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static JoinConferenceDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // background is the root itself, with no id lookup. This cast therefore throws
            // ClassCastException before any child is checked if the root is not a LinearLayout.
            LinearLayout background = (LinearLayout) rootView;
            // The order is conferenceIdText, negativeButton, positiveButton, then title_bar. Since
            // id always holds the current lookup, a break names the first absent view and later
            // ones are not searched.
            id = R.id.conferenceIdText;
            EditText conferenceIdText = ViewBindings.findChildViewById(rootView, id);
            if (conferenceIdText == null) {
                break missingId;
            }

            id = R.id.negativeButton;
            TextView negativeButton = ViewBindings.findChildViewById(rootView, id);
            if (negativeButton == null) {
                break missingId;
            }

            id = R.id.positiveButton;
            TextView positiveButton = ViewBindings.findChildViewById(rootView, id);
            if (positiveButton == null) {
                break missingId;
            }

            id = R.id.title_bar;
            TextView titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            return new JoinConferenceDialogBinding((LinearLayout) rootView, background,
                    conferenceIdText, negativeButton, positiveButton, titleBar);
        }
        // Reached only after a break. The failed id's resource name goes into the reported
        // message, and null is returned.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
