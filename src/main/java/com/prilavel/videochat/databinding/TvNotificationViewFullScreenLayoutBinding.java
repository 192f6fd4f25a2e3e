/*
 * Binds the tv_notification_view_full_screen_layout layout, whose ConstraintLayout root is also
 * kept as notificationContainer. bind casts the root first, then looks up qr_container and qr_view
 * in that order. If either is missing, the search stops and that id is reported by name. A view
 * that is found but is not of the cast type throws ClassCastException instead.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.videochat.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class TvNotificationViewFullScreenLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout notificationContainer;

  @NonNull
  public final FrameLayout qrContainer;

  @NonNull
  public final ImageView qrView;

  private TvNotificationViewFullScreenLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout notificationContainer, @NonNull FrameLayout qrContainer,
      @NonNull ImageView qrView) {
    this.rootView = rootView;
    this.notificationContainer = notificationContainer;
    this.qrContainer = qrContainer;
    this.qrView = qrView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvNotificationViewFullScreenLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvNotificationViewFullScreenLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tv_notification_view_full_screen_layout, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvNotificationViewFullScreenLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast comes before any lookup and uses no id, so a wrong root type throws instead of
      // reaching the report below.
      ConstraintLayout notificationContainer = (ConstraintLayout) rootView;

      // Lookup order decides what is reported: if both views are absent, only qr_container is
      // named.
      id = R.id.qr_container;
      FrameLayout qrContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (qrContainer == null) {
        break missingId;
      }

      id = R.id.qr_view;
      ImageView qrView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (qrView == null) {
        break missingId;
      }

      return new TvNotificationViewFullScreenLayoutBinding((ConstraintLayout) rootView,
          notificationContainer, qrContainer, qrView);
    }
    // getResourceName yields a name of the form package:id/qr_view for whichever id was held when
    // the break ran.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
