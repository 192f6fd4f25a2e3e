/*
 * Binds the item_folder layout: a FrameLayout root holding a card container and two text views,
 * found by ID in bind and exposed as final fields. Both inflate overloads end in bind, which fails
 * fast with the first missing view's resource name.
 */
package com.prilavel.videochat.databinding;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.prilavel.videochat.R;

public final class ItemFolderBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * Looked up as a child, unlike the root; it is a MaterialCardView inside the FrameLayout.
   */
  public final MaterialCardView container;

  public final TextView title;

  public final TextView tvUnreadMsgCount;

  private ItemFolderBinding(FrameLayout rootView, MaterialCardView container,
      TextView title, TextView tvUnreadMsgCount) {
    this.rootView = rootView;
    this.container = container;
    this.title = title;
    this.tvUnreadMsgCount = tvUnreadMsgCount;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ItemFolderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. Inflating with attach set to false first
   * still lets the parent's layout params apply.
   */
  public static ItemFolderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemFolderBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.container;
      MaterialCardView container = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_unread_msg_count;
      TextView tvUnreadMsgCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadMsgCount == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a wrong root type surfaces as
      // a ClassCastException rather than the missing-ID error.
      return new ItemFolderBinding((FrameLayout) rootView, container, title, tvUnreadMsgCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
