/*
 * Binds tv_menu_footer, a leanback NonOverlappingLinearLayout root that holds two image views and
 * two text views. inflate builds the view tree and delegates to bind. bind looks up status_view,
 * user_avatar, user_id and userName in that order and builds the binding only when all four exist.
 * Otherwise the first absent ID is reported and null is returned.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.NonOverlappingLinearLayout;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvMenuFooterBinding implements ViewBinding {
  @NonNull
  private final NonOverlappingLinearLayout rootView;

  @NonNull
  public final ImageView statusView;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final TextView userId;

  @NonNull
  public final TextView userName;

  private TvMenuFooterBinding(@NonNull NonOverlappingLinearLayout rootView,
      @NonNull ImageView statusView, @NonNull ImageView userAvatar, @NonNull TextView userId,
      @NonNull TextView userName) {
    this.rootView = rootView;
    this.statusView = statusView;
    this.userAvatar = userAvatar;
    this.userId = userId;
    this.userName = userName;
  }

  @Override
  @NonNull
  public NonOverlappingLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvMenuFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvMenuFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.tv_menu_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static TvMenuFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.status_view;
      ImageView statusView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      ImageView userAvatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.user_id;
      TextView userId = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      // This ID is referenced as R.id.userName, in camelCase unlike the other three, so the layout
      // must declare it with exactly that name.
      id = R.id.userName;
      TextView userName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The root cast requires a NonOverlappingLinearLayout; a root of another class throws
      // ClassCastException even after all four children were found.
      return new TvMenuFooterBinding((NonOverlappingLinearLayout) rootView, statusView, userAvatar,
          userId, userName);
    }
    // Example: for a footer missing user_id, bind breaks after two successful lookups, so id is
    // R.id.user_id and userName is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingView("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
