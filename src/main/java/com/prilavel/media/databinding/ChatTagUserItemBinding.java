/*
 * Binds the chat_tag_user_item layout, exposing its ConstraintLayout root as chatTagUserItemLayout
 * plus an AvatarView and a TextView found by ID. Either inflate overload ends in bind, which
 * checks the avatar first and then the display name, stopping at the first missing one. A binding
 * is constructed only once both lookups succeed.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavel.media.R;
import com.vc.gui.views.AvatarView;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;

public final class ChatTagUserItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout chatTagUserItemLayout;

  @NonNull
  public final AvatarView chatTagUserItemUserAvatar;

  @NonNull
  public final TextView chatTagUserItemUserDisplayName;

  private ChatTagUserItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout chatTagUserItemLayout,
      @NonNull AvatarView chatTagUserItemUserAvatar,
      @NonNull TextView chatTagUserItemUserDisplayName) {
    this.rootView = rootView;
    this.chatTagUserItemLayout = chatTagUserItemLayout;
    this.chatTagUserItemUserAvatar = chatTagUserItemUserAvatar;
    this.chatTagUserItemUserDisplayName = chatTagUserItemUserDisplayName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatTagUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatTagUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent; with
    // attachToParent true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.chat_tag_user_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatTagUserItemBinding bind(@NonNull View rootView) {
    // Same object as rootView, cast for the layout field; a root that is not a ConstraintLayout
    // fails here with ClassCastException.
    ConstraintLayout chatTagUserItemLayout = (ConstraintLayout) rootView;

    int chatTagUserItemUserAvatar = R.id.chat_tag_user_item_user_avatar;

    AvatarView chatTagUserItemUserAvatar1 = (AvatarView) ViewBindings.findChildViewById(rootView, chatTagUserItemUserAvatar);
    // A missing avatar is reported by its full resource name, in
    // package:id/chat_tag_user_item_user_avatar form, and null is returned, so the display name is
    // never looked up.
    if (chatTagUserItemUserAvatar1 == null) {
      String missingId = rootView.getResources().getResourceName(chatTagUserItemUserAvatar);
      BindingErrorReporter.reportError("Missing required view with ID: " + missingId);
      return null;
    }

    int chatTagUserItemUserDisplayName = R.id.chat_tag_user_item_user_display_name;

    TextView chatTagUserItemUserDisplayName1 = (TextView) ViewBindings.findChildViewById(rootView, chatTagUserItemUserDisplayName);
    // Reached only after the avatar was found, so a report here names the display-name view alone.
    if (chatTagUserItemUserDisplayName1 == null) {
      String missingId = rootView.getResources().getResourceName(chatTagUserItemUserDisplayName);
      BindingErrorReporter.reportError("Missing required view with ID: " + missingId);
      return null;
    }

    return new ChatTagUserItemBinding((ConstraintLayout) rootView, chatTagUserItemLayout,
        chatTagUserItemUserAvatar1, chatTagUserItemUserDisplayName1);
  }
}
