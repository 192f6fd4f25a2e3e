/*
 * Binds the tc_list_item_two_line layout: a RelativeLayout root, fifteen views found by ID, and
 * the root exposed again as container. The fifteen include views of types AvatarView, StatusView
 * and CallBtnView. inflate builds the tree detached, optionally adds it to a parent and passes it
 * to bind. bind walks the IDs in a fixed order, assigning each to id before its lookup, and stops
 * at the first null. It constructs the instance only when all fifteen resolve, so no partly filled
 * binding is ever created.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;
import com.vc.gui.views.AvatarView;
import com.vc.gui.views.CallBtnView;
import com.vc.gui.views.StatusView;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TcListItemTwoLineBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnAdditional;

  @NonNull
  public final CallBtnView callBtn;

  @NonNull
  public final ConstraintLayout contactInfo;

  /**
   * Not a child: bind stores the root here, so container and getRoot() return the same
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final AvatarView ivAvatar;

  @NonNull
  public final ImageView ivAvatarRightCorner;

  @NonNull
  public final ImageView ivMissedMsg;

  @NonNull
  public final ImageView ivMute;

  @NonNull
  public final StatusView ivStatus;

  @NonNull
  public final ImageView selectedView;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvMissedMsgCount;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout tvTitleContainer;

  /**
   * The constructor only stores its arguments, in the order bind passes them. Many neighbouring
   * parameters share the ImageView or TextView type, so reordering them here without changing the
   * call in bind still compiles but binds the wrong views.
   */
  private TcListItemTwoLineBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnAdditional, @NonNull CallBtnView callBtn,
      @NonNull ConstraintLayout contactInfo, @NonNull RelativeLayout container,
      @NonNull AvatarView ivAvatar, @NonNull ImageView ivAvatarRightCorner,
      @NonNull ImageView ivMissedMsg, @NonNull ImageView ivMute, @NonNull StatusView ivStatus,
      @NonNull ImageView selectedView, @NonNull TextView tvDate, @NonNull TextView tvHeader,
      @NonNull TextView tvMissedMsgCount, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle,
      @NonNull LinearLayout tvTitleContainer) {
    this.rootView = rootView;
    this.btnAdditional = btnAdditional;
    this.callBtn = callBtn;
    this.contactInfo = contactInfo;
    this.container = container;
    this.ivAvatar = ivAvatar;
    this.ivAvatarRightCorner = ivAvatarRightCorner;
    this.ivMissedMsg = ivMissedMsg;
    this.ivMute = ivMute;
    this.ivStatus = ivStatus;
    this.selectedView = selectedView;
    this.tvDate = tvDate;
    this.tvHeader = tvHeader;
    this.tvMissedMsgCount = tvMissedMsgCount;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.tvTitleContainer = tvTitleContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TcListItemTwoLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TcListItemTwoLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the RelativeLayout root rather than the parent,
    // which is what bind casts. The parent, when non-null, only provides layout params.
    View root = inflater.inflate(R.layout.tc_list_item_two_line, parent, false);
    // A true attachToParent with a null parent calls addView on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TcListItemTwoLineBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.btn_additional;
      // This is the first of fifteen lookups. The report names whichever ID fails first in the
      // order written below.
      ImageView btnAdditional = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnAdditional == null) {
        break missingId;
      }

      id = R.id.call_btn;
      CallBtnView callBtn = (CallBtnView) ViewBindings.findChildViewById(rootView, id);
      if (callBtn == null) {
        break missingId;
      }

      id = R.id.contactInfo;
      ConstraintLayout contactInfo = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contactInfo == null) {
        break missingId;
      }

      // Placed after contactInfo: a root that is not a RelativeLayout throws here, but only once
      // btn_additional, call_btn and contactInfo were all found.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.iv_avatar;
      // The view with iv_avatar must be an AvatarView or a subclass. A view of another class
      // throws ClassCastException rather than being reported.
      AvatarView ivAvatar = (AvatarView) ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_avatar_right_corner;
      ImageView ivAvatarRightCorner = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarRightCorner == null) {
        break missingId;
      }

      id = R.id.iv_missed_msg;
      ImageView ivMissedMsg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMissedMsg == null) {
        break missingId;
      }

      id = R.id.iv_mute;
      ImageView ivMute = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMute == null) {
        break missingId;
      }

      id = R.id.iv_status;
      // Same rule for iv_status, whose view must be a StatusView.
      StatusView ivStatus = (StatusView) ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.selectedView;
      ImageView selectedView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (selectedView == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_header;
      TextView tvHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tv_missed_msg_count;
      TextView tvMissedMsgCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMissedMsgCount == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_container;
      // Last lookup. Once tv_title_container is found, every field has a value and construction
      // follows.
      LinearLayout tvTitleContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tvTitleContainer == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list exactly, since several
      // adjacent arguments share a type.
      return new TcListItemTwoLineBinding((RelativeLayout) rootView, btnAdditional, callBtn,
          contactInfo, container, ivAvatar, ivAvatarRightCorner, ivMissedMsg, ivMute, ivStatus,
          selectedView, tvDate, tvHeader, tvMissedMsgCount, tvSubtitle, tvTitle, tvTitleContainer);
    }
    // For example, with iv_mute and tv_date both absent, the search ends at iv_mute. id then holds
    // R.id.iv_mute, and the message names only that view.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingId("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
