/*
 * Binds the tv_notification_view_layout layout. The FrameLayout root serves as both rootView and
 * tvNotificationContainer, and bind needs only one descendant, imageView, to succeed.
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

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class TvNotificationViewLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  /**
   * Not looked up by id; it is the root itself, cast to FrameLayout.
   */
  @NonNull
  public final FrameLayout tvNotificationContainer;

  private TvNotificationViewLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView imageView, @NonNull FrameLayout tvNotificationContainer) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.tvNotificationContainer = tvNotificationContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvNotificationViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvNotificationViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root instead of the parent, so bind
    // always receives this layout's tree; attaching follows below.
    View root = inflater.inflate(R.layout.tv_notification_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvNotificationViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageView;
      // findChildViewById searches the descendants of rootView; a null result sends control to the
      // report with id set to imageView. The cast throws ClassCastException if that view is not an
      // AppCompatImageView.
      AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      FrameLayout tvNotificationContainer = (FrameLayout) rootView;

      return new TvNotificationViewLayoutBinding((FrameLayout) rootView, imageView,
          tvNotificationContainer);
    }
    // Only one id can fail in this layout, so the reported name always ends in id/imageView.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
