/*
 * Gives typed, non-null access to the views of the conference-setup layout. The inflate overloads
 * inflate that layout and delegate to bind, which finds ten required children in a fixed order.
 * The root view itself is exposed both as rootView for getRoot and as the public field root. If a
 * lookup finds nothing, bind stops at that id, reports its resource name through
 * BindingErrorReporter, and returns no binding.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AddUsersToConferenceTvActivityBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Switch autoEntrySwitch;

    @NonNull
    public final TextView conferenceConfigurationTv;

    @NonNull
    public final TextView conferenceFilledTextView;

    @NonNull
    public final TextView conferenceName;

    @NonNull
    public final TextView conferenceType;

    @NonNull
    public final ListView configurationListView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final FrameLayout headerContainer;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final Button startConferenceButton;

    /**
     * Both rootView and root receive the same object from bind, so getRoot() and the root field
     * are the same view.
     */
    private AddUsersToConferenceTvActivityBinding(@NonNull ConstraintLayout rootView,
            @NonNull Switch autoEntrySwitch, @NonNull TextView conferenceConfigurationTv,
            @NonNull TextView conferenceFilledTextView, @NonNull TextView conferenceName,
            @NonNull TextView conferenceType, @NonNull ListView configurationListView,
            @NonNull LinearLayout container, @NonNull FrameLayout fragmentContainer,
            @NonNull FrameLayout headerContainer, @NonNull ConstraintLayout root,
            @NonNull Button startConferenceButton) {
        this.rootView = rootView;
        this.autoEntrySwitch = autoEntrySwitch;
        this.conferenceConfigurationTv = conferenceConfigurationTv;
        this.conferenceFilledTextView = conferenceFilledTextView;
        this.conferenceName = conferenceName;
        this.conferenceType = conferenceType;
        this.configurationListView = configurationListView;
        this.container = container;
        this.fragmentContainer = fragmentContainer;
        this.headerContainer = headerContainer;
        this.root = root;
        this.startConferenceButton = startConferenceButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AddUsersToConferenceTvActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AddUsersToConferenceTvActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root itself; the parent, if
        // any, only supplies layout params.
        View root = inflater.inflate(R.layout.add_users_to_conference_tv_activity, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws a NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AddUsersToConferenceTvActivityBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so when a break leaves this block it names the first
        // missing view. For example, a layout without startConferenceButton reports that id, after
        // all earlier lookups have succeeded.
        missingId: {
            id = R.id.autoEntrySwitch;
            // The casts assume the declared widget types; a view of another type with this id
            // throws ClassCastException rather than going to the missing-id report.
            Switch autoEntrySwitch = (Switch) ViewBindings.findChildViewById(rootView, id);
            if (autoEntrySwitch == null) {
                break missingId;
            }

            id = R.id.conference_configuration_tv;
            TextView conferenceConfigurationTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (conferenceConfigurationTv == null) {
                break missingId;
            }

            id = R.id.conferenceFilledTextView;
            TextView conferenceFilledTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (conferenceFilledTextView == null) {
                break missingId;
            }

            id = R.id.conferenceName;
            TextView conferenceName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (conferenceName == null) {
                break missingId;
            }

            id = R.id.conferenceType;
            TextView conferenceType = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (conferenceType == null) {
                break missingId;
            }

            id = R.id.configuration_list_view;
            ListView configurationListView = (ListView) ViewBindings.findChildViewById(rootView, id);
            if (configurationListView == null) {
                break missingId;
            }

            id = R.id.container;
            LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.fragment_container;
            FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.header_container;
            FrameLayout headerContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (headerContainer == null) {
                break missingId;
            }

            // root is not searched for; it is the view passed in, so it can never be reported
            // missing, and id still holds header_container at this point.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.startConferenceButton;
            Button startConferenceButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (startConferenceButton == null) {
                break missingId;
            }

            // Every reference is non-null here because each lookup above exits the block on null.
            return new AddUsersToConferenceTvActivityBinding((ConstraintLayout) rootView,
                    autoEntrySwitch, conferenceConfigurationTv, conferenceFilledTextView,
                    conferenceName, conferenceType, configurationListView, container,
                    fragmentContainer, headerContainer, root, startConferenceButton);
        }
        // Resolves the numeric id left by the failed lookup into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        // As in the other bindings, this null is reached only if BindingErrorReporter.report
        // returns without throwing.
        return null;
    }
}
