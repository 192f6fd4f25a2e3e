/*
 * Gives typed access to the views of the fragment_tv_camera_view layout, so callers use final
 * fields instead of looking views up by ID. inflate builds the layout and passes its root to bind.
 * bind looks up seven required children in a fixed order and builds the binding only when each one
 * is found. The root FrameLayout is used twice, as the binding's root and as selfviewContainer. On
 * the first failed lookup, bind reports that ID's resource name and returns null, so callers must
 * check the result.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.tv.gui.widget.AdditionalConferenceMenu;
import com.prilavel.videochat.R;
import com.vc.gui.views.opengl.GFXSelfviewSurface;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FragmentTvCameraViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView cameraButton;

  @NonNull
  public final AdditionalConferenceMenu cameraMenu;

  @NonNull
  public final ImageView micButton;

  @NonNull
  public final LinearLayout noCameraView;

  @NonNull
  public final ImageView ptzButton;

  @NonNull
  public final GFXSelfviewSurface selfview;

  @NonNull
  public final FrameLayout selfviewContainer;

  @NonNull
  public final ImageView userAvatar;

  private FragmentTvCameraViewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView cameraButton, @NonNull AdditionalConferenceMenu cameraMenu,
      @NonNull ImageView micButton, @NonNull LinearLayout noCameraView, @NonNull ImageView ptzButton,
      @NonNull GFXSelfviewSurface selfview, @NonNull FrameLayout selfviewContainer,
      @NonNull ImageView userAvatar) {
    this.rootView = rootView;
    this.cameraButton = cameraButton;
    this.cameraMenu = cameraMenu;
    this.micButton = micButton;
    this.noCameraView = noCameraView;
    this.ptzButton = ptzButton;
    this.selfview = selfview;
    this.selfviewContainer = selfviewContainer;
    this.userAvatar = userAvatar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root therefore gets no layout params from a container and stays
   * detached.
   */
  public static FragmentTvCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentTvCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, and the root is added below instead. With
    // attachToParent true, parent must be non-null, or parent.addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_tv_camera_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentTvCameraViewBinding bind(@NonNull View rootView) {
    // id holds the ID of the lookup in progress, so after any break it names the first missing
    // view. For example, if camera_button and camera_menu are found but mic_button is not, the
    // report names mic_button.
    int id;
    missingId: {
      id = R.id.camera_button;
      ImageView cameraButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.camera_menu;
      AdditionalConferenceMenu cameraMenu = (AdditionalConferenceMenu) ViewBindings.findChildViewById(rootView, id);
      if (cameraMenu == null) {
        break missingId;
      }

      id = R.id.mic_button;
      ImageView micButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (micButton == null) {
        break missingId;
      }

      id = R.id.no_camera_view;
      LinearLayout noCameraView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (noCameraView == null) {
        break missingId;
      }

      id = R.id.ptz_button;
      ImageView ptzButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ptzButton == null) {
        break missingId;
      }

      id = R.id.selfview;
      GFXSelfviewSurface selfview = (GFXSelfviewSurface) ViewBindings.findChildViewById(rootView, id);
      if (selfview == null) {
        break missingId;
      }

      // The container is the root itself, cast to FrameLayout. It needs no lookup or null check,
      // and id is left unchanged.
      FrameLayout selfviewContainer = (FrameLayout) rootView;

      id = R.id.user_avatar;
      ImageView userAvatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      return new FragmentTvCameraViewBinding((FrameLayout) rootView, cameraButton, cameraMenu,
          micButton, noCameraView, ptzButton, selfview, selfviewContainer, userAvatar);
    }
    // getResourceName returns the full package:type/entry form, so a missing avatar gives a
    // message ending in ":id/user_avatar".
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
