/*
 * Gives typed access to the views of the contact_send_dialog_layout layout: a RelativeLayout root
 * holding an AvatarView, a RelativeLayout send button and three TextViews. Both inflate overloads
 * inflate the layout and hand the new root to bind. bind looks up every child by id and builds the
 * binding only when all five are found. When one is missing, bind reports its resource name
 * through BindingErrorReporter and returns null, so callers of any factory method must check the
 * result for null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;
import com.vc.gui.views.AvatarView;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContactSendDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final RelativeLayout btnSend;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvName;

  /**
   * Private, so instances come only from bind, after every child has been found.
   */
  private ContactSendDialogLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AvatarView avatar, @NonNull RelativeLayout btnSend, @NonNull TextView tvCount,
      @NonNull TextView tvEmail, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.btnSend = btnSend;
    this.tvCount = tvCount;
    this.tvEmail = tvEmail;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @Nullable
  public static ContactSendDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has no container to build layout params from, so the root
    // element's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @Nullable
  public static ContactSendDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to true would return parent instead of the new view. So the layout
    // is inflated detached, with parent only supplying layout params, and is added by hand, which
    // keeps root as the layout's own top view for bind.
    View root = inflater.inflate(R.layout.contact_send_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static ContactSendDialogLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // id always holds the id being looked up when a break leaves the block. For example, if
    // tv_count is absent, id is R.id.tv_count and that name is reported.
    missingId: {
      id = R.id.avatar;
      AvatarView avatar = (AvatarView) ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.btn_send;
      RelativeLayout btnSend = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ContactSendDialogLayoutBinding((RelativeLayout) rootView, avatar, btnSend,
          tvCount, tvEmail, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
