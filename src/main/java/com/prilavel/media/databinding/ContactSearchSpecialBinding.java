/*
 * Binds the contact_search_special layout, a RelativeLayout row with an avatar ImageView and a
 * title TextView. inflate produces the tree, and bind resolves the two children and returns an
 * instance only when both exist.
 */
package com.prilavel.media.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

public final class ContactSearchSpecialBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the root itself, not a separate child, so it matches getRoot.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvTitle;

  private ContactSearchSpecialBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull ImageView ivAvatar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.ivAvatar = ivAvatar;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactSearchSpecialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactSearchSpecialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_search_special, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactSearchSpecialBinding bind(@NonNull View rootView) {
    // The cast comes first, so a root that is not a RelativeLayout fails here before either lookup
    // runs.
    RelativeLayout container = (RelativeLayout) rootView;

    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // iv_avatar is checked before tv_title, so if both are missing the message names iv_avatar.
      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ContactSearchSpecialBinding((RelativeLayout) rootView, container, ivAvatar,
          tvTitle);
    }
    // Reached only through a break; the stored ID is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
