/*
 * Binds the tv_camera_view_layout layout, a FrameLayout holding a GFXSelfviewSurface and two
 * AppCompatImageViews named for the mic and the speaker. inflate creates the tree and passes its
 * root to bind, which can also take an existing root. bind treats the root itself as the camera
 * view container, looks up the other three children by id, and reports the first one that is
 * missing.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.prilavel.videochat.R;
import com.vc.gui.views.opengl.GFXSelfviewSurface;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvCameraViewLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Same object as rootView; bind sets both from the root.
     */
    @NonNull
    public final FrameLayout cameraViewContainer;

    @NonNull
    public final AppCompatImageView micDisabled;

    /**
     * The layout must declare this class at selfview_surface for the cast in bind to pass.
     */
    @NonNull
    public final GFXSelfviewSurface selfviewSurface;

    @NonNull
    public final AppCompatImageView speakerDisabled;

    private TvCameraViewLayoutBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout cameraViewContainer, @NonNull AppCompatImageView micDisabled,
            @NonNull GFXSelfviewSurface selfviewSurface,
            @NonNull AppCompatImageView speakerDisabled) {
        this.rootView = rootView;
        this.cameraViewContainer = cameraViewContainer;
        this.micDisabled = micDisabled;
        this.selfviewSurface = selfviewSurface;
        this.speakerDisabled = speakerDisabled;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TvCameraViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TvCameraViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed to false; attaching is done by the addView below.
        View root = inflater.inflate(R.layout.tv_camera_view_layout, parent, false);
        // A true flag with a null parent throws NullPointerException in addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TvCameraViewLayoutBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so the error can name the missing one.
        int id;
        missingId: {
            // Taken by cast because findChildViewById only walks the root's children; a root that
            // is not a FrameLayout throws ClassCastException here before any lookup.
            FrameLayout cameraViewContainer = (FrameLayout) rootView;

            // If micDisabled is missing, the block breaks at once and selfview_surface and
            // speakerDisabled are not checked.
            id = R.id.micDisabled;
            AppCompatImageView micDisabled = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (micDisabled == null) {
                break missingId;
            }

            id = R.id.selfview_surface;
            GFXSelfviewSurface selfviewSurface = (GFXSelfviewSurface) ViewBindings.findChildViewById(rootView, id);
            if (selfviewSurface == null) {
                break missingId;
            }

            id = R.id.speakerDisabled;
            AppCompatImageView speakerDisabled = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (speakerDisabled == null) {
                break missingId;
            }

            // Reached only when all three lookups succeeded; both the root and container arguments
            // are the same FrameLayout.
            return new TvCameraViewLayoutBinding((FrameLayout) rootView, cameraViewContainer,
                    micDisabled, selfviewSurface, speakerDisabled);
        }
        // Names the missing view as package:type/entry via getResourceName; null is returned if
        // report returns.
        BindingErrorReporter.report("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
        return null;
    }
}
