/*
 * Binds contact_row_group_member, a layout merged straight into a caller-supplied parent, so the
 * parent itself serves as the root. inflate adds the layout's views to that parent and binds it.
 * bind then finds six views, among them an AvatarView and a delete ImageView, and builds the
 * binding only when all six exist. A null parent or any missing view is reported and null is
 * returned, so callers must check the result.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;
import com.vc.gui.views.AvatarView;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContactRowGroupMemberBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever parent the caller passed, not a view created
   * from this layout.
   */
  private final View rootView;

  public final ConstraintLayout contactInfo;

  public final ImageView deleteUserBtn;

  public final AvatarView ivAvatar;

  public final ImageView ivStatus;

  public final RelativeLayout rlAvatar;

  public final TextView tvTitle;

  private ContactRowGroupMemberBinding(View rootView,
      ConstraintLayout contactInfo, ImageView deleteUserBtn,
      AvatarView ivAvatar, ImageView ivStatus, RelativeLayout rlAvatar,
      TextView tvTitle) {
    this.rootView = rootView;
    this.contactInfo = contactInfo;
    this.deleteUserBtn = deleteUserBtn;
    this.ivAvatar = ivAvatar;
    this.ivStatus = ivStatus;
    this.rlAvatar = rlAvatar;
    this.tvTitle = tvTitle;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Only this two-argument form exists: the layout cannot be inflated on its own and always goes
   * into parent.
   */
  public static ContactRowGroupMemberBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    if (parent == null) {
      BindingErrorReporter.reportError("parent");
      return null;
    }
    // With a non-null root, this LayoutInflater.inflate overload attaches the inflated views to
    // parent, so the lookups in bind run on parent.
    inflater.inflate(R.layout.contact_row_group_member, parent);
    return bind(parent);
  }

  /**
   * Lookups run contactInfo, deleteUserBtn, iv_avatar, iv_status, rl_avatar, tv_title; the first
   * absent one is reported, so for example a missing iv_status leaves rl_avatar and tv_title
   * unchecked.
   */
  public static ContactRowGroupMemberBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.contactInfo;
      ConstraintLayout contactInfo = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contactInfo == null) {
        break missingId;
      }

      id = R.id.deleteUserBtn;
      ImageView deleteUserBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (deleteUserBtn == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AvatarView ivAvatar = (AvatarView) ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView ivStatus = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.rl_avatar;
      RelativeLayout rlAvatar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlAvatar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // No cast of the root happens, so any View root is accepted once every child is found.
      return new ContactRowGroupMemberBinding(rootView, contactInfo, deleteUserBtn, ivAvatar,
          ivStatus, rlAvatar, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportError("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
