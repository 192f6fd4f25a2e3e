/*
 * Binds tab_item_call, whose MaterialCardView root holds a badge TextView and a title TextView.
 * inflate builds the tree and passes it to bind, which requires both text views. container is the
 * root itself, so container and getRoot() return the same card.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.card.MaterialCardView;
import com.prilavel.videochat.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class TabItemCallBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView badge;

  @NonNull
  public final MaterialCardView container;

  @NonNull
  public final TextView title;

  private TabItemCallBinding(@NonNull MaterialCardView rootView, @NonNull TextView badge,
      @NonNull MaterialCardView container, @NonNull TextView title) {
    this.rootView = rootView;
    this.badge = badge;
    this.container = container;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabItemCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the explicit addView needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.tab_item_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabItemCallBinding bind(@NonNull View rootView) {
    int id;
    // badge is checked before title, and id is updated before each check. If both are missing,
    // only badge is reported.
    missingId: {
      id = R.id.badge;
      TextView badge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      // The root cannot be found through findChildViewById, which searches descendants only, so
      // container is the cast root. A root that is not a MaterialCardView throws
      // ClassCastException.
      MaterialCardView container = (MaterialCardView) rootView;

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new TabItemCallBinding((MaterialCardView) rootView, badge, container, title);
    }
    // The failed id's resource name is reported, and null is returned if report comes back.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
