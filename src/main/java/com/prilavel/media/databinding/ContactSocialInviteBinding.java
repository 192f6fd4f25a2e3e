/*
 * Gives typed access to the contact_social_invite layout: a FrameLayout root with a LinearLayout
 * button container, an ImageView and a TextView. The inflate overloads inflate the layout and
 * route it through bind. bind looks up three children by id, while container is the root itself
 * rather than a looked-up child. The first missing child is reported through BindingErrorReporter
 * by its resource name, and bind then returns null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContactSocialInviteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout btnContainer;

  /**
   * Same object as rootView, assigned from the root in bind, so it equals getRoot().
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView ivBtn;

  @NonNull
  public final TextView tvBtn;

  private ContactSocialInviteBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout btnContainer, @NonNull FrameLayout container,
      @NonNull ImageView ivBtn, @NonNull TextView tvBtn) {
    this.rootView = rootView;
    this.btnContainer = btnContainer;
    this.container = container;
    this.ivBtn = ivBtn;
    this.tvBtn = tvBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @Nullable
  public static ContactSocialInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Nullable
  public static ContactSocialInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand, because attaching during inflation would return parent
    // instead of the new FrameLayout.
    View root = inflater.inflate(R.layout.contact_social_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static ContactSocialInviteBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.btn_container;
      LinearLayout btnContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnContainer == null) {
        break missingId;
      }

      // No id lookup here: container is the root cast to FrameLayout, so it can never trigger the
      // missing-view path.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.ivBtn;
      ImageView ivBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBtn == null) {
        break missingId;
      }

      id = R.id.tvBtn;
      TextView tvBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBtn == null) {
        break missingId;
      }

      return new ContactSocialInviteBinding((FrameLayout) rootView, btnContainer, container, ivBtn,
          tvBtn);
    }
    // Reached only through a break, so id names the first child not found. For example, if
    // btn_container exists but ivBtn is absent, R.id.ivBtn is reported and tvBtn is never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
