/*
 * Wraps the chat_msg_outgoing layout with no child fields. inflate rejects a null parent, then
 * inflates the layout into the parent and builds the binding around the parent itself rather than
 * around a separate root.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;

public final class ChatMsgOutgoingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ChatMsgOutgoingBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMsgOutgoingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      BindingErrorReporter.report("parent");
      return null;
    }
    // The inflated views become children of parent here, which is why bind is called with parent.
    inflater.inflate(R.layout.chat_msg_outgoing, parent);
    return bind(parent);
  }

  @NonNull
  public static ChatMsgOutgoingBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      BindingErrorReporter.report("rootView");
      return null;
    }
    return new ChatMsgOutgoingBinding(rootView);
  }
}
