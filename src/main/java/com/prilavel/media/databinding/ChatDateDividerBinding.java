/*
 * Binds a layout with no ID-bound children, so the binding holds only its root view. inflate adds
 * R.layout.chat_date_divider to a required parent and uses that parent as the root.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;

public final class ChatDateDividerBinding implements ViewBinding {
  private final View rootView;

  private ChatDateDividerBinding(View rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ChatDateDividerBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    if (parent == null) {
      BindingErrorReporter.report("parent");
      return null;
    }
    inflater.inflate(R.layout.chat_date_divider, parent);
    return bind(parent);
  }

  public static ChatDateDividerBinding bind(View rootView) {
    // With nothing to look up, the only failure case is a null root, which is reported and yields
    // null.
    if (rootView == null) {
      BindingErrorReporter.report("rootView");
      return null;
    }
    return new ChatDateDividerBinding(rootView);
  }
}
