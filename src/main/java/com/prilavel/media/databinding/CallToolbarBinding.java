/*
 * Holds typed references to the views of the call_toolbar layout. Its root is a ConstraintLayout
 * with image and text children such as back and info icons, chat and members icons, message and
 * request badges, a recording icon with its label, and a timer. Callers either let inflate build
 * the tree from R.layout.call_toolbar or pass an existing tree to bind. Both routes end in bind,
 * which resolves each child by ID and passes them all to the private constructor. Every field is
 * final, so an instance is tied to one inflated tree.
 */
package com.prilavel.media.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;

public final class CallToolbarBinding {
  /**
   * Kept private and exposed only through getRoot. It holds the same object as
   * topToolbarMainLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView backToLayoutBtn;

  @NonNull
  public final TextView badgeMsgCount;

  @NonNull
  public final TextView badgeRequests;

  @NonNull
  public final ImageView chatButton;

  @NonNull
  public final TextView conferenceName;

  @NonNull
  public final ImageView ivInfo;

  @NonNull
  public final ImageView membersIcon;

  @NonNull
  public final ImageView recordIcon;

  @NonNull
  public final TextView recordText;

  @NonNull
  public final TextView timer;

  /**
   * Not a separate child: bind fills it by casting the root itself, so this field and getRoot
   * return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout topToolbarMainLayout;

  private CallToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull TextView backToLayoutBtn, @NonNull TextView badgeMsgCount,
      @NonNull TextView badgeRequests, @NonNull ImageView chatButton,
      @NonNull TextView conferenceName, @NonNull ImageView ivInfo, @NonNull ImageView membersIcon,
      @NonNull ImageView recordIcon, @NonNull TextView recordText, @NonNull TextView timer,
      @NonNull ConstraintLayout topToolbarMainLayout) {
    this.rootView = rootView;
    this.back = back;
    this.backToLayoutBtn = backToLayoutBtn;
    this.badgeMsgCount = badgeMsgCount;
    this.badgeRequests = badgeRequests;
    this.chatButton = chatButton;
    this.conferenceName = conferenceName;
    this.ivInfo = ivInfo;
    this.membersIcon = membersIcon;
    this.recordIcon = recordIcon;
    this.recordText = recordText;
    this.timer = timer;
    this.topToolbarMainLayout = topToolbarMainLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root, while the parent can still shape
    // the root's layout params. Attaching is done by addView below, and only when asked.
    View root = inflater.inflate(R.layout.call_toolbar, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallToolbarBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup first stores its ID in id, so when a lookup returns null and the block is
      // left, id still names that view. The order here decides which ID is reported if several are
      // missing. For example, if back and backToLayoutBtn are found but badge_msg_count is not,
      // the exception names badge_msg_count and no later view is looked up.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.backToLayoutBtn;
      TextView backToLayoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (backToLayoutBtn == null) {
        break missingId;
      }

      id = R.id.badge_msg_count;
      TextView badgeMsgCount = ViewBindings.findChildViewById(rootView, id);
      if (badgeMsgCount == null) {
        break missingId;
      }

      id = R.id.badge_requests;
      TextView badgeRequests = ViewBindings.findChildViewById(rootView, id);
      if (badgeRequests == null) {
        break missingId;
      }

      id = R.id.chat_button;
      ImageView chatButton = ViewBindings.findChildViewById(rootView, id);
      if (chatButton == null) {
        break missingId;
      }

      id = R.id.conferenceName;
      TextView conferenceName = ViewBindings.findChildViewById(rootView, id);
      if (conferenceName == null) {
        break missingId;
      }

      id = R.id.iv_info;
      ImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.members_icon;
      ImageView membersIcon = ViewBindings.findChildViewById(rootView, id);
      if (membersIcon == null) {
        break missingId;
      }

      id = R.id.record_icon;
      ImageView recordIcon = ViewBindings.findChildViewById(rootView, id);
      if (recordIcon == null) {
        break missingId;
      }

      id = R.id.record_text;
      TextView recordText = ViewBindings.findChildViewById(rootView, id);
      if (recordText == null) {
        break missingId;
      }

      id = R.id.timer;
      TextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout, and this happens only
      // after all eleven lookups have succeeded.
      ConstraintLayout topToolbarMainLayout = (ConstraintLayout) rootView;

      return new CallToolbarBinding((ConstraintLayout) rootView, back, backToLayoutBtn,
          badgeMsgCount, badgeRequests, chatButton, conferenceName, ivInfo, membersIcon, recordIcon,
          recordText, timer, topToolbarMainLayout);
    }
    // Reached only through a break. getResourceName turns the stored int into its full resource
    // name, in the form package:type/entry, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
