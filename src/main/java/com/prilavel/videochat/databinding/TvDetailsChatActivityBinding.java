/*
 * Wraps one inflated tv_details_chat_activity layout and exposes two FrameLayout containers and a
 * background View from it. inflate creates the tree and passes its root to bind. bind looks up the
 * three children by id in order and builds the binding only if all of them are present. Otherwise
 * it reports the first missing view's resource name.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvDetailsChatActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout chatFragmentContainer;

  @NonNull
  public final FrameLayout chatsPreviewFragmentContainer;

  @NonNull
  public final View voiceInputBackgroundView;

  /**
   * Private; bind calls it only after the three lookups have all succeeded.
   */
  private TvDetailsChatActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout chatFragmentContainer,
      @NonNull FrameLayout chatsPreviewFragmentContainer, @NonNull View voiceInputBackgroundView) {
    this.rootView = rootView;
    this.chatFragmentContainer = chatFragmentContainer;
    this.chatsPreviewFragmentContainer = chatsPreviewFragmentContainer;
    this.voiceInputBackgroundView = voiceInputBackgroundView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvDetailsChatActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvDetailsChatActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that root, not the parent, is returned for bind to search. Attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.tv_details_chat_activity, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvDetailsChatActivityBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this block means a lookup returned null; id then holds the id that failed.
    missingId: {
      id = R.id.chat_fragment_container;
      FrameLayout chatFragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (chatFragmentContainer == null) {
        break missingId;
      }

      id = R.id.chats_preview_fragment_container;
      FrameLayout chatsPreviewFragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (chatsPreviewFragmentContainer == null) {
        break missingId;
      }

      id = R.id.voice_input_background_view;
      // No cast is needed here because the field is typed as plain View, so any view class with
      // this id is accepted.
      View voiceInputBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (voiceInputBackgroundView == null) {
        break missingId;
      }

      // Requires the layout's root to be a FrameLayout; otherwise this cast throws
      // ClassCastException.
      return new TvDetailsChatActivityBinding((FrameLayout) rootView, chatFragmentContainer,
          chatsPreviewFragmentContainer, voiceInputBackgroundView);
    }
    // Example: if chat_fragment_container is found but chats_preview_fragment_container is not, id
    // holds that second id and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
