/*
 * Binds the simple_contact_item layout, whose RelativeLayout root holds a ConstraintLayout, an
 * AvatarView, a StatusView and a title TextView. inflate creates the tree and delegates to bind,
 * which looks up each required child in a fixed order and builds the binding only when all are
 * present. The root is exposed twice, through getRoot() and through listItemContent, and both
 * refer to the same object.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.videochat.R;
import com.vc.gui.views.AvatarView;
import com.vc.gui.views.StatusView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class SimpleContactItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout contactInfo;

  @NonNull
  public final AvatarView ivAvatar;

  @NonNull
  public final StatusView ivStatus;

  @NonNull
  public final RelativeLayout listItemContent;

  @NonNull
  public final TextView tvTitle;

  private SimpleContactItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout contactInfo, @NonNull AvatarView ivAvatar,
      @NonNull StatusView ivStatus, @NonNull RelativeLayout listItemContent,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.contactInfo = contactInfo;
    this.ivAvatar = ivAvatar;
    this.ivStatus = ivStatus;
    this.listItemContent = listItemContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens explicitly below, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.simple_contact_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleContactItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order contactInfo, iv_avatar, iv_status, tv_title, and id is updated
    // before each one, so the first absent view is the one reported. For example, if iv_avatar and
    // tv_title are both missing, the loop breaks at iv_avatar and the message names iv_avatar.
    missingId: {
      id = R.id.contactInfo;
      ConstraintLayout contactInfo = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contactInfo == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AvatarView ivAvatar = (AvatarView) ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_status;
      StatusView ivStatus = (StatusView) ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      // findChildViewById searches only the root's descendants and never matches the root itself,
      // so the field for the root is taken by casting rootView; no id check applies to it.
      RelativeLayout listItemContent = (RelativeLayout) rootView;

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new SimpleContactItemBinding((RelativeLayout) rootView, contactInfo, ivAvatar,
          ivStatus, listItemContent, tvTitle);
    }
    // getResourceName gives the full package:type/entry name of the id that failed. The message
    // goes to BindingErrorReporter.report, and if that call returns, bind returns null.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
