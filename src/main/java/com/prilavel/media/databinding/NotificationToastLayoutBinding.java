/*
 * Binds the notification_toast_layout layout, a ConstraintLayout root holding a background view,
 * two image views and a text view. inflate builds the views and forwards the root to bind. bind
 * finds bg_view, iv_btn_close, iv_toast and text_view in that order and returns a binding only if
 * all four exist. Otherwise it reports the first missing id by resource name and returns null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import unnamed.BindingErrorReporter;

public final class NotificationToastLayoutBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Kept as a plain View, so any view type with the id bg_view is accepted.
   */
  public final View bgView;

  public final ImageView ivBtnClose;

  public final ImageView ivToast;

  /**
   * The root itself, held again under this name; getRoot returns the same object.
   */
  public final ConstraintLayout notificationToast;

  public final TextView textView;

  private NotificationToastLayoutBinding(ConstraintLayout rootView, View bgView,
      ImageView ivBtnClose, ImageView ivToast,
      ConstraintLayout notificationToast, TextView textView) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.ivBtnClose = ivBtnClose;
    this.ivToast = ivToast;
    this.notificationToast = notificationToast;
    this.textView = textView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static NotificationToastLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NotificationToastLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notification_toast_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NotificationToastLayoutBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.bg_view;
      // No cast here, unlike the other lookups, so only a missing view can fail this step.
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.iv_btn_close;
      ImageView ivBtnClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBtnClose == null) {
        break missingId;
      }

      id = R.id.iv_toast;
      ImageView ivToast = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivToast == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout notificationToast = (ConstraintLayout) rootView;

      id = R.id.text_view;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new NotificationToastLayoutBinding((ConstraintLayout) rootView, bgView, ivBtnClose,
          ivToast, notificationToast, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
