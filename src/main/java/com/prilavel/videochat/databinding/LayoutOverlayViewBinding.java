/*
 * Gives typed access to the views in R.layout.layout_overlay_view: four numbered buttons with
 * matching minimised variants, exit/maximise/minimise buttons, two custom GL surfaces, a canvas
 * view, avatar and placeholder images, a sharing label and two containers. inflate builds the tree
 * and delegates to bind. bind resolves nineteen child IDs one after another; any absent one ends
 * the lookup, reports that ID's resource name, and returns null. Otherwise bind passes every view
 * to the private constructor, which stores them in final fields.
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

import com.prilavel.gui.views.CanvasConfiguratorView;
import com.prilavel.videochat.R;
import com.vc.gui.views.opengl.GFXSelfviewSurface;
import com.vc.gui.views.opengl.GFXSurface;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class LayoutOverlayViewBinding implements ViewBinding {
    /**
     * bind casts the root to LinearLayout, so the layout's top element must be a LinearLayout or a
     * subclass, or a ClassCastException is thrown.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView btnExit;

    /**
     * btnFirst through btnFourth each have a *Min counterpart; all eight are separate ImageViews
     * with their own IDs, so each must be present for bind to succeed.
     */
    @NonNull
    public final ImageView btnFirst;

    @NonNull
    public final ImageView btnFirstMin;

    @NonNull
    public final ImageView btnFourth;

    @NonNull
    public final ImageView btnFourthMin;

    @NonNull
    public final ImageView btnMaximize;

    @NonNull
    public final ImageView btnMinimize;

    @NonNull
    public final ImageView btnSecond;

    @NonNull
    public final ImageView btnSecondMin;

    @NonNull
    public final ImageView btnThird;

    @NonNull
    public final ImageView btnThirdMin;

    /**
     * bind casts the view with ID gfx_surface_view to GFXSurface, so the layout must declare that
     * class or a subclass there.
     */
    @NonNull
    public final GFXSurface gfxSurfaceView;

    @NonNull
    public final ImageView ivMyAvatar;

    @NonNull
    public final ImageView ivNoInterlocutors;

    /**
     * Unlike the root, both containers are found by ID, so each is one more lookup that can fail.
     */
    @NonNull
    public final LinearLayout minimizeContainer;

    @NonNull
    public final ConstraintLayout ordinaryContainer;

    /**
     * Cast to GFXSelfviewSurface in bind; the layout element under R.id.selfview must be of that
     * type.
     */
    @NonNull
    public final GFXSelfviewSurface selfview;

    @NonNull
    public final TextView tvSharing;

    /**
     * Cast to CanvasConfiguratorView in bind; a different view class under R.id.view_canvas throws
     * ClassCastException.
     */
    @NonNull
    public final CanvasConfiguratorView viewCanvas;

    /**
     * Takes the root plus the nineteen child views; only bind calls it, and its argument list must
     * keep this parameter order.
     */
    private LayoutOverlayViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnExit,
            @NonNull ImageView btnFirst, @NonNull ImageView btnFirstMin,
            @NonNull ImageView btnFourth, @NonNull ImageView btnFourthMin,
            @NonNull ImageView btnMaximize, @NonNull ImageView btnMinimize,
            @NonNull ImageView btnSecond, @NonNull ImageView btnSecondMin,
            @NonNull ImageView btnThird, @NonNull ImageView btnThirdMin,
            @NonNull GFXSurface gfxSurfaceView, @NonNull ImageView ivMyAvatar,
            @NonNull ImageView ivNoInterlocutors, @NonNull LinearLayout minimizeContainer,
            @NonNull ConstraintLayout ordinaryContainer, @NonNull GFXSelfviewSurface selfview,
            @NonNull TextView tvSharing, @NonNull CanvasConfiguratorView viewCanvas) {
        this.rootView = rootView;
        this.btnExit = btnExit;
        this.btnFirst = btnFirst;
        this.btnFirstMin = btnFirstMin;
        this.btnFourth = btnFourth;
        this.btnFourthMin = btnFourthMin;
        this.btnMaximize = btnMaximize;
        this.btnMinimize = btnMinimize;
        this.btnSecond = btnSecond;
        this.btnSecondMin = btnSecondMin;
        this.btnThird = btnThird;
        this.btnThirdMin = btnThirdMin;
        this.gfxSurfaceView = gfxSurfaceView;
        this.ivMyAvatar = ivMyAvatar;
        this.ivNoInterlocutors = ivNoInterlocutors;
        this.minimizeContainer = minimizeContainer;
        this.ordinaryContainer = ordinaryContainer;
        this.selfview = selfview;
        this.tvSharing = tvSharing;
        this.viewCanvas = viewCanvas;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Narrows ViewBinding's View return type to LinearLayout, so callers can use
        // layout-specific methods without casting.
        return rootView;
    }

    @NonNull
    public static LayoutOverlayViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent: the root gets no container layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutOverlayViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent only so it can build fitting layout params; attaching happens
        // below, and it needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.layout_overlay_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutOverlayViewBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so after a break it names the view that was absent.
        int id;
        missingId: {
            // Lookups run in field order, btn_exit first; the first null result skips the
            // remaining ones.
            id = R.id.btn_exit;
            ImageView btnExit = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnExit == null) {
                break missingId;
            }

            id = R.id.btn_first;
            ImageView btnFirst = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnFirst == null) {
                break missingId;
            }

            // If btn_first_min is absent, id keeps R.id.btn_first_min, control jumps to the error
            // path, and btn_fourth and the later views are never looked up.
            id = R.id.btn_first_min;
            ImageView btnFirstMin = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnFirstMin == null) {
                break missingId;
            }

            id = R.id.btn_fourth;
            ImageView btnFourth = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnFourth == null) {
                break missingId;
            }

            id = R.id.btn_fourth_min;
            ImageView btnFourthMin = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnFourthMin == null) {
                break missingId;
            }

            id = R.id.btn_maximize;
            ImageView btnMaximize = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnMaximize == null) {
                break missingId;
            }

            id = R.id.btn_minimize;
            ImageView btnMinimize = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnMinimize == null) {
                break missingId;
            }

            id = R.id.btn_second;
            ImageView btnSecond = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnSecond == null) {
                break missingId;
            }

            id = R.id.btn_second_min;
            ImageView btnSecondMin = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnSecondMin == null) {
                break missingId;
            }

            id = R.id.btn_third;
            ImageView btnThird = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnThird == null) {
                break missingId;
            }

            id = R.id.btn_third_min;
            ImageView btnThirdMin = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnThirdMin == null) {
                break missingId;
            }

            // The cast runs before the null check; a null result casts without error, but a view
            // of the wrong class throws here instead of being reported.
            id = R.id.gfx_surface_view;
            GFXSurface gfxSurfaceView = (GFXSurface) ViewBindings.findChildViewById(rootView, id);
            if (gfxSurfaceView == null) {
                break missingId;
            }

            id = R.id.iv_my_avatar;
            ImageView ivMyAvatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivMyAvatar == null) {
                break missingId;
            }

            id = R.id.iv_no_interlocutors;
            ImageView ivNoInterlocutors = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivNoInterlocutors == null) {
                break missingId;
            }

            id = R.id.minimize_container;
            LinearLayout minimizeContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (minimizeContainer == null) {
                break missingId;
            }

            // ordinaryContainer is found by ID like the rest, not taken from the root, which is a
            // LinearLayout.
            id = R.id.ordinary_container;
            ConstraintLayout ordinaryContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (ordinaryContainer == null) {
                break missingId;
            }

            id = R.id.selfview;
            GFXSelfviewSurface selfview = (GFXSelfviewSurface) ViewBindings.findChildViewById(rootView, id);
            if (selfview == null) {
                break missingId;
            }

            id = R.id.tv_sharing;
            TextView tvSharing = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSharing == null) {
                break missingId;
            }

            // Last lookup: if view_canvas is absent, id is R.id.view_canvas and every earlier view
            // was found.
            id = R.id.view_canvas;
            CanvasConfiguratorView viewCanvas = (CanvasConfiguratorView) ViewBindings.findChildViewById(rootView, id);
            if (viewCanvas == null) {
                break missingId;
            }

            // Runs only when all nineteen lookups returned non-null.
            return new LayoutOverlayViewBinding((LinearLayout) rootView, btnExit, btnFirst,
                    btnFirstMin, btnFourth, btnFourthMin, btnMaximize, btnMinimize, btnSecond,
                    btnSecondMin, btnThird, btnThirdMin, gfxSurfaceView, ivMyAvatar,
                    ivNoInterlocutors, minimizeContainer, ordinaryContainer, selfview, tvSharing,
                    viewCanvas);
        }
        // Only reachable through a break; the resource name identifies which required view the
        // layout lacked.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
