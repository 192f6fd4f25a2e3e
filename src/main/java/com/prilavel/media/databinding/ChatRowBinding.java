/*
 * Wraps the chat_row layout, whose root is a RelativeLayout with no bound children. inflate
 * creates a detached root, adds it to the parent only on request, and passes it to bind. bind
 * checks only that the root is non-null before wrapping it.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;

public final class ChatRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ChatRowBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so root is the layout's own RelativeLayout and not parent.
    View root = inflater.inflate(R.layout.chat_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRowBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      BindingErrorReporter.report("rootView");
      return null;
    }
    // No child lookups are made. The cast requires the root to be a RelativeLayout.
    return new ChatRowBinding((RelativeLayout) rootView);
  }
}
