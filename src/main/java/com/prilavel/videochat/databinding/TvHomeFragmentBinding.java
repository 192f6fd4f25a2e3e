/*
 * Gives typed access to the views of the tv_home_fragment layout, so callers look them up once
 * instead of searching by id each time. Both inflate overloads inflate the layout detached, add
 * the root to the parent if asked, then pass the root to bind. bind looks up the seventeen
 * required child views by id in a fixed order and builds the instance only if it finds every one.
 * Otherwise it throws with the resource name of the first id it could not find. The root is cast
 * to FrameLayout, so the layout's top-level view must be one.
 */
package com.prilavel.videochat.databinding;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.tv.gui.widget.AdditionalConferenceMenu;
import com.prilavel.videochat.R;
import com.vc.gui.views.opengl.GFXSelfviewSurface;

public final class TvHomeFragmentBinding implements ViewBinding {
  /**
   * Top-level view of the inflated layout, returned by getRoot and never null once bind succeeds.
   */
  private final FrameLayout rootView;

  public final AdditionalConferenceMenu additionalCameraMenu;

  public final ImageView camImg;

  public final GFXSelfviewSurface camViewHome;

  public final ImageView cameraButton;

  public final FrameLayout centerViewsContainer;

  public final ConstraintLayout constraintLayout2;

  public final ImageView logoIconView;

  public final ImageView logoView;

  public final ConstraintLayout mainContainer;

  public final ImageView micButton;

  public final ConstraintLayout noCameraContainer;

  public final TextView onRecommendedCamerasButton;

  public final FrameLayout qrContainer;

  public final ImageView qrView;

  public final TextView textView5;

  public final TextView tvCallThisDevice;

  public final TextView tvMsgNoCamera;

  /**
   * Private, so instances come only from bind, which has already checked every view for null.
   */
  private TvHomeFragmentBinding(FrameLayout rootView,
      AdditionalConferenceMenu additionalCameraMenu, ImageView camImg,
      GFXSelfviewSurface camViewHome, ImageView cameraButton,
      FrameLayout centerViewsContainer, ConstraintLayout constraintLayout2,
      ImageView logoIconView, ImageView logoView,
      ConstraintLayout mainContainer, ImageView micButton,
      ConstraintLayout noCameraContainer, TextView onRecommendedCamerasButton,
      FrameLayout qrContainer, ImageView qrView, TextView textView5,
      TextView tvCallThisDevice, TextView tvMsgNoCamera) {
    this.rootView = rootView;
    this.additionalCameraMenu = additionalCameraMenu;
    this.camImg = camImg;
    this.camViewHome = camViewHome;
    this.cameraButton = cameraButton;
    this.centerViewsContainer = centerViewsContainer;
    this.constraintLayout2 = constraintLayout2;
    this.logoIconView = logoIconView;
    this.logoView = logoView;
    this.mainContainer = mainContainer;
    this.micButton = micButton;
    this.noCameraContainer = noCameraContainer;
    this.onRecommendedCamerasButton = onRecommendedCamerasButton;
    this.qrContainer = qrContainer;
    this.qrView = qrView;
    this.textView5 = textView5;
    this.tvCallThisDevice = tvCallThisDevice;
    this.tvMsgNoCamera = tvMsgNoCamera;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static TvHomeFragmentBinding inflate(LayoutInflater inflater) {
    // With no parent, the root's XML layout params have no parent to be built against, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  public static TvHomeFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false but with the parent given still sizes the root from the
    // parent's layout params; inflating with true would return the parent, not the layout root
    // that bind needs.
    View root = inflater.inflate(R.layout.tv_home_fragment, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null for this call.
      parent.addView(root);
    }
    return bind(root);
  }

  public static TvHomeFragmentBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.additional_camera_menu;
      // The generic result is cast to the declared variable type, so a view of another class under
      // this id throws ClassCastException here rather than reaching the null check.
      AdditionalConferenceMenu additionalCameraMenu = ViewBindings.findChildViewById(rootView, id);
      if (additionalCameraMenu == null) {
        break missingId;
      }

      id = R.id.cam_img;
      ImageView camImg = ViewBindings.findChildViewById(rootView, id);
      if (camImg == null) {
        break missingId;
      }

      id = R.id.cam_view_home;
      GFXSelfviewSurface camViewHome = ViewBindings.findChildViewById(rootView, id);
      if (camViewHome == null) {
        break missingId;
      }

      id = R.id.camera_button;
      ImageView cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.center_views_container;
      FrameLayout centerViewsContainer = ViewBindings.findChildViewById(rootView, id);
      if (centerViewsContainer == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.logo_icon_view;
      ImageView logoIconView = ViewBindings.findChildViewById(rootView, id);
      if (logoIconView == null) {
        break missingId;
      }

      id = R.id.logo_view;
      ImageView logoView = ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.main_container;
      ConstraintLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.mic_button;
      ImageView micButton = ViewBindings.findChildViewById(rootView, id);
      if (micButton == null) {
        break missingId;
      }

      id = R.id.no_camera_container;
      ConstraintLayout noCameraContainer = ViewBindings.findChildViewById(rootView, id);
      if (noCameraContainer == null) {
        break missingId;
      }

      id = R.id.onRecommendedCamerasButton;
      TextView onRecommendedCamerasButton = ViewBindings.findChildViewById(rootView, id);
      if (onRecommendedCamerasButton == null) {
        break missingId;
      }

      id = R.id.qr_container;
      FrameLayout qrContainer = ViewBindings.findChildViewById(rootView, id);
      if (qrContainer == null) {
        break missingId;
      }

      id = R.id.qr_view;
      ImageView qrView = ViewBindings.findChildViewById(rootView, id);
      if (qrView == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.tv_call_this_device;
      TextView tvCallThisDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvCallThisDevice == null) {
        break missingId;
      }

      id = R.id.tv_msg_no_camera;
      TextView tvMsgNoCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgNoCamera == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups return non-null; the cast throws
      // ClassCastException if the layout root is not a FrameLayout.
      return new TvHomeFragmentBinding((FrameLayout) rootView, additionalCameraMenu, camImg,
          camViewHome, cameraButton, centerViewsContainer, constraintLayout2, logoIconView,
          logoView, mainContainer, micButton, noCameraContainer, onRecommendedCamerasButton,
          qrContainer, qrView, textView5, tvCallThisDevice, tvMsgNoCamera);
    }
    // id still holds the id whose lookup failed, for example R.id.cam_img if only that view is
    // absent; getResourceName turns it into a readable name of the form package:id/entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails at once with an exception, so bind never returns null or a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
