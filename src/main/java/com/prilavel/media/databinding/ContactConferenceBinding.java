/*
 * Binds the contact_conference layout, a RelativeLayout row with an avatar view, a status icon, a
 * title, a delete button and a selection marker. Views are resolved once in bind, either on a tree
 * created by inflate or on one passed in by the caller. They are then stored in final public
 * fields for direct use. A missing child stops binding with a NullPointerException that names it.
 */
package com.prilavel.media.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;
import com.vc.gui.views.AvatarView;

public final class ContactConferenceBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnDeleteContact;

  /**
   * AvatarView comes from com.vc.gui.views. The lookup result is assigned to that type, so a view
   * with ID iv_avatar of another class fails with ClassCastException rather than the missing-view
   * exception.
   */
  @NonNull
  public final AvatarView ivAvatar;

  @NonNull
  public final ImageView ivStatus;

  /**
   * Looked up as its own child by rl_avatar, so it is a different view from the root.
   */
  @NonNull
  public final RelativeLayout rlAvatar;

  @NonNull
  public final ImageView selectedView;

  @NonNull
  public final TextView tvTitle;

  private ContactConferenceBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnDeleteContact, @NonNull AvatarView ivAvatar, @NonNull ImageView ivStatus,
      @NonNull RelativeLayout rlAvatar, @NonNull ImageView selectedView,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDeleteContact = btnDeleteContact;
    this.ivAvatar = ivAvatar;
    this.ivStatus = ivStatus;
    this.rlAvatar = rlAvatar;
    this.selectedView = selectedView;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactConferenceBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactConferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root. addView below does so only when attachToParent is
    // true, and then parent must not be null.
    View root = inflater.inflate(R.layout.contact_conference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactConferenceBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order, and the first null result leaves the block with id still set
      // to that view's ID. For example, a missing iv_status is reported even if rl_avatar is also
      // absent, because rl_avatar is never checked.
      id = R.id.btn_delete_contact;
      ImageView btnDeleteContact = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteContact == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.rl_avatar;
      RelativeLayout rlAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rlAvatar == null) {
        break missingId;
      }

      id = R.id.selectedView;
      ImageView selectedView = ViewBindings.findChildViewById(rootView, id);
      if (selectedView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast runs only after all six children are found, so a root that is not a
      // RelativeLayout fails here with ClassCastException.
      return new ContactConferenceBinding((RelativeLayout) rootView, btnDeleteContact, ivAvatar,
          ivStatus, rlAvatar, selectedView, tvTitle);
    }
    // Reached only through a break. getResourceName maps the stored ID back to its name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
