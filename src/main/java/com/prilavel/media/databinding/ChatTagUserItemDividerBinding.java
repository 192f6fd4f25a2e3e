/*
 * Binds the chat_tag_user_item_divider layout: a ConstraintLayout root, exposed also as
 * chatTagUserDividerLayout, and one TextView found by ID. Both inflate overloads pass the new
 * views to bind, which builds the binding only when that TextView exists.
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

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;

public final class ChatTagUserItemDividerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout chatTagUserDividerLayout;

  @NonNull
  public final TextView chatTagUserDividerUserDisplayName;

  private ChatTagUserItemDividerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout chatTagUserDividerLayout,
      @NonNull TextView chatTagUserDividerUserDisplayName) {
    this.rootView = rootView;
    this.chatTagUserDividerLayout = chatTagUserDividerLayout;
    this.chatTagUserDividerUserDisplayName = chatTagUserDividerUserDisplayName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatTagUserItemDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatTagUserItemDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; attaching is done below, so a true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.chat_tag_user_item_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatTagUserItemDividerBinding bind(@NonNull View rootView) {
    // The root cast comes before the lookup, so a root of the wrong type throws ClassCastException
    // before a missing child could be reported.
    ConstraintLayout chatTagUserDividerLayout = (ConstraintLayout) rootView;

    int chatTagUserDividerUserDisplayName = R.id.chat_tag_user_divider_user_display_name;

    TextView chatTagUserDividerUserDisplayName1 = (TextView) ViewBindings.findChildViewById(rootView, chatTagUserDividerUserDisplayName);
    // A missing display-name view is reported with its resource name, e.g.
    // package:id/chat_tag_user_divider_user_display_name, and null is returned instead of a
    // binding.
    if (chatTagUserDividerUserDisplayName1 == null) {
      String missingId = rootView.getResources().getResourceName(chatTagUserDividerUserDisplayName);
      BindingErrorReporter.reportError("Missing required view with ID: " + missingId);
      return null;
    }

    return new ChatTagUserItemDividerBinding((ConstraintLayout) rootView, chatTagUserDividerLayout,
        chatTagUserDividerUserDisplayName1);
  }
}
