/*
 * Inflates the chat_toolbar layout directly into a required parent and wraps that parent as the
 * binding's root; no child views are exposed.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;

public final class ChatToolbarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ChatToolbarBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      BindingErrorReporter.reportError("parent");
      return null;
    }
    // The two-argument inflate adds the inflated views to parent, which is why bind receives
    // parent rather than the layout's own top view.
    inflater.inflate(R.layout.chat_toolbar, parent);
    return bind(parent);
  }

  @NonNull
  public static ChatToolbarBinding bind(@NonNull View rootView) {
    // A null view is reported under "rootView" and null is returned.
    if (rootView == null) {
      BindingErrorReporter.reportError("rootView");
      return null;
    }

    return new ChatToolbarBinding(rootView);
  }
}
