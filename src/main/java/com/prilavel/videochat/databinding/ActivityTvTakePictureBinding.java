/*
 * Gives typed, non-null access to the seven views of the take-picture layout. Either inflate
 * overload inflates the layout and passes the result to bind. bind looks up each required id in a
 * fixed order and, if any is absent, reports the first missing resource name through
 * BindingErrorReporter. A built instance only holds references and adds no state or behaviour of
 * its own.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.videochat.R;
import com.vc.gui.views.opengl.GFXSelfviewSurface;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityTvTakePictureBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnCancelTakePicture;

    @NonNull
    public final Button btnTakeAPicture;

    @NonNull
    public final GFXSelfviewSurface cameraView;

    @NonNull
    public final FrameLayout frameLeft;

    @NonNull
    public final FrameLayout frameRigth;

    @NonNull
    public final ConstraintLayout transparentWindow;

    @NonNull
    public final TextView tvMsgNoCamera;

    private ActivityTvTakePictureBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button btnCancelTakePicture, @NonNull Button btnTakeAPicture,
            @NonNull GFXSelfviewSurface cameraView, @NonNull FrameLayout frameLeft,
            @NonNull FrameLayout frameRigth, @NonNull ConstraintLayout transparentWindow,
            @NonNull TextView tvMsgNoCamera) {
        // Only bind calls this constructor, after every lookup has succeeded, so each field is
        // non-null.
        this.rootView = rootView;
        this.btnCancelTakePicture = btnCancelTakePicture;
        this.btnTakeAPicture = btnTakeAPicture;
        this.cameraView = cameraView;
        this.frameLeft = frameLeft;
        this.frameRigth = frameRigth;
        this.transparentWindow = transparentWindow;
        this.tvMsgNoCamera = tvMsgNoCamera;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTvTakePictureBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached view tree with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTvTakePictureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can create matching layout params; attaching
        // is done separately below, so the root returned is always the layout's own root.
        View root = inflater.inflate(R.layout.activity_tv_take_picture, parent, false);
        // If attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTvTakePictureBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id currently being looked up, so a break leaves it naming the first
        // view that was not found, and later ids are never checked.
        missingId: {
            id = R.id.btn_cancel_take_picture;
            Button btnCancelTakePicture = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnCancelTakePicture == null) {
                break missingId;
            }

            id = R.id.btn_take_a_picture;
            Button btnTakeAPicture = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnTakeAPicture == null) {
                break missingId;
            }

            id = R.id.cameraView;
            // The cast assumes the layout declares this view as a GFXSelfviewSurface; any other
            // type throws ClassCastException instead of being reported as missing.
            GFXSelfviewSurface cameraView = (GFXSelfviewSurface) ViewBindings.findChildViewById(rootView, id);
            if (cameraView == null) {
                break missingId;
            }

            id = R.id.frame_left;
            FrameLayout frameLeft = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (frameLeft == null) {
                break missingId;
            }

            id = R.id.frame_rigth;
            FrameLayout frameRigth = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (frameRigth == null) {
                break missingId;
            }

            id = R.id.transparent_window;
            ConstraintLayout transparentWindow = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (transparentWindow == null) {
                break missingId;
            }

            id = R.id.tv_msg_no_camera;
            TextView tvMsgNoCamera = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMsgNoCamera == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so binding a view of another root type fails
            // here with ClassCastException.
            return new ActivityTvTakePictureBinding((ConstraintLayout) rootView,
                    btnCancelTakePicture, btnTakeAPicture, cameraView, frameLeft, frameRigth,
                    transparentWindow, tvMsgNoCamera);
        }
        // getResourceName turns the numeric id into its resource name so the report says which
        // view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        // This is reached only if BindingErrorReporter.report returns without throwing, and then the caller gets
        // null despite @NonNull.
        return null;
    }
}
