/*
 * Binds spinner_item_status: a RelativeLayout root containing a check ImageView, a status
 * ImageView and a title TextView. inflate builds the tree and passes it to bind, which checks each
 * required child in turn and builds the binding only if all are present. The root is exposed both
 * as getRoot() and as statusItemContainer, and both refer to the same object.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.videochat.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class SpinnerItemStatusBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final RelativeLayout statusItemContainer;

  @NonNull
  public final TextView title;

  private SpinnerItemStatusBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCheck,
      @NonNull ImageView ivStatus, @NonNull RelativeLayout statusItemContainer,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.ivStatus = ivStatus;
    this.statusItemContainer = statusItemContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to build layout params; the explicit addView below
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.spinner_item_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemStatusBinding bind(@NonNull View rootView) {
    int id;
    // Checks run iv_check, iv_status, title, and id is reassigned before each one. For example,
    // with iv_check present and iv_status absent, the block exits there and iv_status is reported
    // even if title is also missing.
    missingId: {
      id = R.id.iv_check;
      ImageView ivCheck = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView ivStatus = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      // findChildViewById never returns the root itself, so the container field is the cast root.
      // This step sets no id and has no missing-view check.
      RelativeLayout statusItemContainer = (RelativeLayout) rootView;

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SpinnerItemStatusBinding((RelativeLayout) rootView, ivCheck, ivStatus,
          statusItemContainer, title);
    }
    // The full resource name of the last id tried is reported; null is returned if report returns.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
