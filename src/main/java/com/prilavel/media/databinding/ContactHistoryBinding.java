/*
 * Binds the contact_history layout, a RelativeLayout list row. The row combines an avatar, a
 * status icon, a call-type icon, a notifications text, title and contact-ID texts, a content
 * LinearLayout and a ContactMenu. bind looks up all eight children by ID on the root that inflate
 * creates or that a caller supplies, and the private constructor stores them in final fields.
 * Because the constructor is private, bind is the only way to get an instance, and it either
 * returns one with every view present or throws.
 */
package com.prilavel.media.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;
import com.vc.gui.views.AvatarView;
import com.vc.gui.views.ContactMenu;

public final class ContactHistoryBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * ContactMenu is a custom view type from com.vc.gui.views. This class holds only the reference,
   * not any of that view's own children.
   */
  @NonNull
  public final ContactMenu contactMenu;

  @NonNull
  public final TextView contactRowNotifications;

  @NonNull
  public final AvatarView ivAvatar;

  @NonNull
  public final ImageView ivHistoryContactCallType;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final LinearLayout listItemContent;

  @NonNull
  public final TextView tvContactId;

  @NonNull
  public final TextView tvTitle;

  private ContactHistoryBinding(@NonNull RelativeLayout rootView, @NonNull ContactMenu contactMenu,
      @NonNull TextView contactRowNotifications, @NonNull AvatarView ivAvatar,
      @NonNull ImageView ivHistoryContactCallType, @NonNull ImageView ivStatus,
      @NonNull LinearLayout listItemContent, @NonNull TextView tvContactId,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.contactMenu = contactMenu;
    this.contactRowNotifications = contactRowNotifications;
    this.ivAvatar = ivAvatar;
    this.ivHistoryContactCallType = ivHistoryContactCallType;
    this.ivStatus = ivStatus;
    this.listItemContent = listItemContent;
    this.tvContactId = tvContactId;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater does not attach. The addView after it attaches only on request
    // and needs parent to be non-null.
    View root = inflater.inflate(R.layout.contact_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactHistoryBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Eight lookups run in a fixed order, and each sets id first so that, when one returns null,
      // the break leaves id naming exactly that view. With contactMenu and contactRowNotifications
      // found but iv_avatar missing, the message names iv_avatar and the five later views are
      // never searched.
      id = R.id.contactMenu;
      ContactMenu contactMenu = ViewBindings.findChildViewById(rootView, id);
      if (contactMenu == null) {
        break missingId;
      }

      id = R.id.contactRowNotifications;
      TextView contactRowNotifications = ViewBindings.findChildViewById(rootView, id);
      if (contactRowNotifications == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_history_contact_call_type;
      ImageView ivHistoryContactCallType = ViewBindings.findChildViewById(rootView, id);
      if (ivHistoryContactCallType == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.listItemContent;
      // Typed as LinearLayout. If the view with this ID is another class, the assignment throws
      // ClassCastException rather than the missing-view exception.
      LinearLayout listItemContent = ViewBindings.findChildViewById(rootView, id);
      if (listItemContent == null) {
        break missingId;
      }

      id = R.id.tv_contact_id;
      TextView tvContactId = ViewBindings.findChildViewById(rootView, id);
      if (tvContactId == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after every child was found, so a wrong root type is reported after
      // the lookups.
      return new ContactHistoryBinding((RelativeLayout) rootView, contactMenu,
          contactRowNotifications, ivAvatar, ivHistoryContactCallType, ivStatus, listItemContent,
          tvContactId, tvTitle);
    }
    // Reached only through a break; the resource name of the stored ID goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
