/*
 * Wraps the chat_file_incoming layout without holding any child views. inflate requires a parent,
 * inflates the layout into it with attachment and then binds the parent itself, so getRoot returns
 * that parent rather than a separate top view.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;

public final class ChatFileIncomingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ChatFileIncomingBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatFileIncomingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      BindingErrorReporter.report("parent");
      return null;
    }
    // The two-argument inflate attaches the layout's views to parent and returns parent, which is
    // why parent is what gets bound.
    inflater.inflate(R.layout.chat_file_incoming, parent);
    return bind(parent);
  }

  @NonNull
  public static ChatFileIncomingBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      BindingErrorReporter.report("rootView");
      return null;
    }
    return new ChatFileIncomingBinding(rootView);
  }
}
