/*
 * Holds direct references to the views of the expanded_group_chat_top_bar layout under a
 * LinearLayout root. These are an AvatarView, a RelativeLayout base view, two ImageViews, a
 * StatusView, and title and subtitle TextViews. inflate always ends in bind, which finds each of
 * the seven children by ID in a fixed order and builds the binding only when every one is present.
 * On the first missing view, it reports that ID's resource name and returns null instead of
 * throwing.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.videochat.R;
import com.vc.gui.views.AvatarView;
import com.vc.gui.views.StatusView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class ExpandedGroupChatTopBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final RelativeLayout baseView;

  @NonNull
  public final ImageView ivAvatarRightCorner;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final StatusView status;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ExpandedGroupChatTopBarBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarView avatar, @NonNull RelativeLayout baseView,
      @NonNull ImageView ivAvatarRightCorner, @NonNull ImageView ivSearch,
      @NonNull StatusView status, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.baseView = baseView;
    this.ivAvatarRightCorner = ivAvatarRightCorner;
    this.ivSearch = ivSearch;
    this.status = status;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @Nullable
  public static ExpandedGroupChatTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @Nullable
  public static ExpandedGroupChatTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater uses parent only for layout params. The root is added
    // by addView afterwards, and the method returns the binding for the inflated LinearLayout, not
    // for parent.
    View root = inflater.inflate(R.layout.expanded_group_chat_top_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static ExpandedGroupChatTopBarBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the ID that failed. For example, if
    // status and title are both absent, status is checked first, so its resource name is the one
    // reported.
    missingId: {
      id = R.id.avatar;
      AvatarView avatar = (AvatarView) ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.base_view;
      RelativeLayout baseView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (baseView == null) {
        break missingId;
      }

      id = R.id.iv_avatar_right_corner;
      ImageView ivAvatarRightCorner = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarRightCorner == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.status;
      StatusView status = (StatusView) ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; otherwise this cast throws ClassCastException before any
      // binding is created.
      return new ExpandedGroupChatTopBarBinding((LinearLayout) rootView, avatar, baseView,
          ivAvatarRightCorner, ivSearch, status, subtitle, title);
    }
    // Reports the first required child view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
