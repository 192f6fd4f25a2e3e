/*
 * Binds the contact_grid layout, a RelativeLayout root carrying one Material Chip; container is
 * the root itself rather than a child.
 */
package com.prilavel.media.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.chip.Chip;
import com.prilavel.media.R;

public final class ContactGridBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final Chip userChip;

  private ContactGridBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container,
      @NonNull Chip userChip) {
    this.rootView = rootView;
    this.container = container;
    this.userChip = userChip;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_grid, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactGridBinding bind(@NonNull View rootView) {
    // Cast before any lookup, so a root of the wrong type fails with ClassCastException here,
    // ahead of the missing-view check. After this, container and getRoot return the same object.
    RelativeLayout container = (RelativeLayout) rootView;

    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Only userChip is required. If it is absent, id keeps R.id.userChip and the exception
      // message names it.
      id = R.id.userChip;
      Chip userChip = ViewBindings.findChildViewById(rootView, id);
      if (userChip == null) {
        break missingId;
      }

      return new ContactGridBinding((RelativeLayout) rootView, container, userChip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
