/*
 * Binds the tv_call_toolbar layout: a ConstraintLayout root containing an info icon, two
 * LinearLayouts, texts for the conference name, participant count and timer, and a divider view.
 * Inflation and binding are split, so the layout can be inflated here or elsewhere and then passed
 * to bind, which finds each of the seven children by id. The root comes back wrapped in this
 * binding only when every child exists; otherwise the first missing id is reported.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvCallToolbarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView confInfoIcon;

    @NonNull
    public final LinearLayout conferenceHeader;

    @NonNull
    public final TextView conferenceName;

    @NonNull
    public final LinearLayout linearLayout2;

    @NonNull
    public final TextView participantsCount;

    @NonNull
    public final TextView timer;

    /**
     * Held as a plain View because bind does not cast its lookup result, so any view class at that
     * id is accepted.
     */
    @NonNull
    public final View tvToolbarDividerView;

    /**
     * Private, so bind is the only way to create an instance, and by then every field has passed a
     * null check.
     */
    private TvCallToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView confInfoIcon,
            @NonNull LinearLayout conferenceHeader, @NonNull TextView conferenceName,
            @NonNull LinearLayout linearLayout2, @NonNull TextView participantsCount,
            @NonNull TextView timer, @NonNull View tvToolbarDividerView) {
        this.rootView = rootView;
        this.confInfoIcon = confInfoIcon;
        this.conferenceHeader = conferenceHeader;
        this.conferenceName = conferenceName;
        this.linearLayout2 = linearLayout2;
        this.participantsCount = participantsCount;
        this.timer = timer;
        this.tvToolbarDividerView = tvToolbarDividerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TvCallToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        // Overload that inflates with no parent and leaves the view detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TvCallToolbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null parent here only supplies layout params to the root; attaching waits for the
        // flag below.
        View root = inflater.inflate(R.layout.tv_call_toolbar, parent, false);
        // A true flag with a null parent throws NullPointerException in addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TvCallToolbarBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so the error can name the missing one.
        int id;
        // Lookups run in the order conf_info_icon, conference_header, conferenceName,
        // linearLayout2, participants_count, timer, tv_toolbar_divider_view; if both timer and
        // conference_header are missing, the error names conference_header because it comes first.
        missingId: {
            id = R.id.conf_info_icon;
            ImageView confInfoIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (confInfoIcon == null) {
                break missingId;
            }

            id = R.id.conference_header;
            // The null test does not guard the cast: a wrong class at an id throws
            // ClassCastException instead of being reported as missing.
            LinearLayout conferenceHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (conferenceHeader == null) {
                break missingId;
            }

            id = R.id.conferenceName;
            TextView conferenceName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (conferenceName == null) {
                break missingId;
            }

            id = R.id.linearLayout2;
            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayout2 == null) {
                break missingId;
            }

            id = R.id.participants_count;
            TextView participantsCount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (participantsCount == null) {
                break missingId;
            }

            id = R.id.timer;
            TextView timer = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (timer == null) {
                break missingId;
            }

            id = R.id.tv_toolbar_divider_view;
            View tvToolbarDividerView = ViewBindings.findChildViewById(rootView, id);
            if (tvToolbarDividerView == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only here, after all seven children were found.
            return new TvCallToolbarBinding((ConstraintLayout) rootView, confInfoIcon,
                    conferenceHeader, conferenceName, linearLayout2, participantsCount, timer,
                    tvToolbarDividerView);
        }
        // getResourceName makes the last assigned id readable as package:type/entry; null is
        // returned if report returns normally.
        BindingErrorReporter.report("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
        return null;
    }
}
