/*
 * Binds R.layout.login_activity_tv: a ConstraintLayout with a connectivity status label, a
 * FrameLayout container for the login type content, two Guidelines and a system settings
 * ImageButton. The inflate overloads build the tree and forward the root to bind. bind finds the
 * five children by ID in a set order and builds the instance from them. If one is absent, bind
 * reports its resource name and returns null instead of a binding.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class LoginActivityTvBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView connectivityStatus;

    @NonNull
    public final FrameLayout containerLoginType;

    /**
     * Guidelines are views in the hierarchy, so bind finds them by ID like the other children, and
     * each is required.
     */
    @NonNull
    public final Guideline guidelineEnd;

    @NonNull
    public final Guideline guidelineStart;

    /**
     * The last lookup in bind; it is reached only when the four views before it were found.
     */
    @NonNull
    public final ImageButton sysSettingsBtn;

    private LoginActivityTvBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView connectivityStatus, @NonNull FrameLayout containerLoginType,
            @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
            @NonNull ImageButton sysSettingsBtn) {
        // The constructor is private, so bind is the only path here, and it passes only non-null
        // views.
        this.rootView = rootView;
        this.connectivityStatus = connectivityStatus;
        this.containerLoginType = containerLoginType;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.sysSettingsBtn = sysSettingsBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginActivityTvBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root is not attached and receives no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginActivityTvBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true requires a non-null parent, since addView is called on it below.
        View root = inflater.inflate(R.layout.login_activity_tv, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginActivityTvBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Order of lookups decides what is reported: with the status label present and the
            // login container absent, id stays R.id.container_login_type.
            id = R.id.connectivity_status;
            TextView connectivityStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (connectivityStatus == null) {
                break missingId;
            }

            id = R.id.container_login_type;
            FrameLayout containerLoginType = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (containerLoginType == null) {
                break missingId;
            }

            // A Guideline under this ID is required; a different view class there throws
            // ClassCastException at the cast.
            id = R.id.guidelineEnd;
            Guideline guidelineEnd = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guidelineEnd == null) {
                break missingId;
            }

            id = R.id.guidelineStart;
            Guideline guidelineStart = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guidelineStart == null) {
                break missingId;
            }

            // A null here means every earlier lookup succeeded, so the report names
            // sys_settings_btn.
            id = R.id.sys_settings_btn;
            ImageButton sysSettingsBtn = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (sysSettingsBtn == null) {
                break missingId;
            }

            // The root cast makes a non-ConstraintLayout root throw ClassCastException even after
            // every child was found.
            return new LoginActivityTvBinding((ConstraintLayout) rootView, connectivityStatus,
                    containerLoginType, guidelineEnd, guidelineStart, sysSettingsBtn);
        }
        // Reached only through a break; id names the first required view that was absent.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
