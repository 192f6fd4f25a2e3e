/*
 * Wraps one inflated tv_dialog_config_ptz layout and exposes seven of its views: two layouts, a
 * title and subtitle, a GFXCommonSurface, and the PTZ and zoom control views. inflate creates the
 * tree and hands its root to bind. bind looks up each view by id in a fixed order and constructs
 * the binding only when all seven are present. Otherwise it reports the resource name of the first
 * one missing.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.gui.views.remote_control.PtzRemoteControlView;
import com.prilavel.gui.views.remote_control.ZoomRemoteControlView;
import com.prilavel.videochat.R;
import com.vc.gui.views.opengl.GFXCommonSurface;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvDialogConfigPtzBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final PtzRemoteControlView ptzControl;

  @NonNull
  public final GFXCommonSurface renderview;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout videoLayout;

  @NonNull
  public final ZoomRemoteControlView zoomControl;

  /**
   * Private, so every instance comes from bind with all seven views already found.
   */
  private TvDialogConfigPtzBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout container, @NonNull PtzRemoteControlView ptzControl,
      @NonNull GFXCommonSurface renderview, @NonNull TextView subtitle, @NonNull TextView title,
      @NonNull LinearLayout videoLayout, @NonNull ZoomRemoteControlView zoomControl) {
    this.rootView = rootView;
    this.container = container;
    this.ptzControl = ptzControl;
    this.renderview = renderview;
    this.subtitle = subtitle;
    this.title = title;
    this.videoLayout = videoLayout;
    this.zoomControl = zoomControl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvDialogConfigPtzBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvDialogConfigPtzBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching afterwards keeps root, not the parent, as the view returned for
    // bind to search.
    View root = inflater.inflate(R.layout.tv_dialog_config_ptz, parent, false);
    // parent must be non-null here, because addView is called on it when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvDialogConfigPtzBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block before the constructor call, leaving id set to the
    // failing view's id.
    missingId: {
      id = R.id.container;
      LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.ptzControl;
      // The three custom view classes are cast from the found View, so the layout must declare
      // these ids on views of exactly these types or their subclasses, or the cast throws.
      PtzRemoteControlView ptzControl = (PtzRemoteControlView) ViewBindings.findChildViewById(rootView, id);
      if (ptzControl == null) {
        break missingId;
      }

      id = R.id.renderview;
      GFXCommonSurface renderview = (GFXCommonSurface) ViewBindings.findChildViewById(rootView, id);
      if (renderview == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // title and subtitle are separate TextViews under separate ids, so each must exist for bind
      // to succeed.
      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.video_layout;
      LinearLayout videoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.zoomControl;
      ZoomRemoteControlView zoomControl = (ZoomRemoteControlView) ViewBindings.findChildViewById(rootView, id);
      if (zoomControl == null) {
        break missingId;
      }

      // Requires the layout's root to be a ConstraintLayout; any other root makes this cast throw.
      return new TvDialogConfigPtzBinding((ConstraintLayout) rootView, container, ptzControl,
          renderview, subtitle, title, videoLayout, zoomControl);
    }
    // Example: if container, ptzControl and renderview are found but subtitle is not, id is
    // R.id.subtitle, and the report names that resource rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
