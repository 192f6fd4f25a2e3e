/*
 * Binds contact_row_search_placeholder, merged into a parent the caller passes, which then becomes
 * the binding's root. The row carries a CallBtnView, a first button, an avatar inside a
 * RelativeLayout, a title and a contact info ConstraintLayout. inflate attaches the layout to
 * parent and calls bind on parent. bind resolves six views in order and returns the binding, or
 * reports the first missing one's ID and returns null.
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
import com.vc.gui.views.CallBtnView;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContactRowSearchPlaceholderBinding implements ViewBinding {
  /**
   * Holds the caller's parent, so it is a plain View with no layout-specific type.
   */
  private final View rootView;

  public final CallBtnView callBtn;

  public final ConstraintLayout contactInfo;

  public final ImageView firstBtn;

  public final AvatarView ivAvatar;

  public final RelativeLayout rlAvatar;

  public final TextView tvTitle;

  private ContactRowSearchPlaceholderBinding(View rootView, CallBtnView callBtn,
      ConstraintLayout contactInfo, ImageView firstBtn,
      AvatarView ivAvatar, RelativeLayout rlAvatar, TextView tvTitle) {
    this.rootView = rootView;
    this.callBtn = callBtn;
    this.contactInfo = contactInfo;
    this.firstBtn = firstBtn;
    this.ivAvatar = ivAvatar;
    this.rlAvatar = rlAvatar;
    this.tvTitle = tvTitle;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without parent because the content is placed into one; a null parent is
   * reported and null returned before any inflating.
   */
  public static ContactRowSearchPlaceholderBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    if (parent == null) {
      BindingErrorReporter.reportError("parent");
      return null;
    }
    // The two-argument inflate attaches to a non-null root, so the new views sit inside parent
    // when bind runs.
    inflater.inflate(R.layout.contact_row_search_placeholder, parent);
    return bind(parent);
  }

  public static ContactRowSearchPlaceholderBinding bind(View rootView) {
    int id;
    // Each break leaves id at the failed lookup; for example, if first_btn is missing the report
    // names id/first_btn, and iv_avatar, rl_avatar and tv_title are not checked.
    missingId: {
      id = R.id.call_btn;
      // A view with this ID that is not a CallBtnView fails the cast instead of being reported.
      CallBtnView callBtn = (CallBtnView) ViewBindings.findChildViewById(rootView, id);
      if (callBtn == null) {
        break missingId;
      }

      id = R.id.contactInfo;
      ConstraintLayout contactInfo = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contactInfo == null) {
        break missingId;
      }

      id = R.id.first_btn;
      ImageView firstBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (firstBtn == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AvatarView ivAvatar = (AvatarView) ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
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

      // The root is passed uncast, so only the six child lookups decide success.
      return new ContactRowSearchPlaceholderBinding(rootView, callBtn, contactInfo, firstBtn,
          ivAvatar, rlAvatar, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportError("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
