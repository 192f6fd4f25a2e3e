/*
 * Binds tab_item_folder: a FrameLayout root wrapping a MaterialCardView, which holds a badge
 * TextView and a title TextView. inflate builds the tree and delegates to bind. Unlike
 * tab_item_call, the card here is a child, so container is looked up by id and is a different
 * object from getRoot().
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.card.MaterialCardView;
import com.prilavel.videochat.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class TabItemFolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView badge;

  @NonNull
  public final MaterialCardView container;

  @NonNull
  public final TextView title;

  private TabItemFolderBinding(@NonNull FrameLayout rootView, @NonNull TextView badge,
      @NonNull MaterialCardView container, @NonNull TextView title) {
    this.rootView = rootView;
    this.badge = badge;
    this.container = container;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabItemFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attaching is explicit and requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.tab_item_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabItemFolderBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run badge, container, title, with id reassigned before each. findChildViewById
    // searches all descendants, so badge and title are found even though they sit inside the card.
    missingId: {
      id = R.id.badge;
      TextView badge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      // container must be a descendant of the root; if the root itself carried this id, the lookup
      // would not match it and it would be reported as missing.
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

      // The root is cast to FrameLayout; another root type throws ClassCastException.
      return new TabItemFolderBinding((FrameLayout) rootView, badge, container, title);
    }
    // The resource name of the first missing id goes to BindingErrorReporter.report, and null is
    // returned if that call returns.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
