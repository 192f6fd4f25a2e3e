/*
 * Binds the chat screen's CoordinatorLayout root and its two required FrameLayout fragment
 * containers. inflate builds the tree and hands the root to bind. bind looks up both containers by
 * id and stores the root, under two fields, alongside them. If either container is absent, its
 * resource name is reported instead of a binding being built.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.prilavel.videochat.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class ActivityChatBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout chatFragmentContainer;

  /**
   * This is the same object as rootView, obtained by casting the root in bind, so it needs no
   * lookup and cannot be reported missing.
   */
  @NonNull
  public final CoordinatorLayout chatMainContainer;

  @NonNull
  public final FrameLayout notificationFragmentContainer;

  private ActivityChatBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout chatFragmentContainer,
      @NonNull CoordinatorLayout chatMainContainer,
      @NonNull FrameLayout notificationFragmentContainer) {
    this.rootView = rootView;
    this.chatFragmentContainer = chatFragmentContainer;
    this.chatMainContainer = chatMainContainer;
    this.notificationFragmentContainer = notificationFragmentContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params. Attachment happens through addView, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id in "id".
    int id;
    // chat_fragment_container is checked before notificationFragmentContainer, so when both are
    // missing only the chat container's id is reported.
    missingId: {
      id = R.id.chat_fragment_container;
      FrameLayout chatFragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (chatFragmentContainer == null) {
        break missingId;
      }

      // The root cast runs after the first lookup. A missing chat container is therefore reported
      // before a wrong root type could raise a ClassCastException.
      CoordinatorLayout chatMainContainer = (CoordinatorLayout) rootView;

      id = R.id.notificationFragmentContainer;
      FrameLayout notificationFragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (notificationFragmentContainer == null) {
        break missingId;
      }

      return new ActivityChatBinding((CoordinatorLayout) rootView, chatFragmentContainer,
          chatMainContainer, notificationFragmentContainer);
    }
    // The failing id becomes a full name such as
    // com.prilavel.videochat:id/notificationFragmentContainer for the report message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
