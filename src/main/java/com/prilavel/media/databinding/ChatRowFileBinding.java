/*
 * Wraps the RelativeLayout root of the chat_row_file layout; no child views are bound by ID, so
 * the binding holds only that root. Both inflate overloads end in bind, and bind also works on a
 * view inflated elsewhere.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;

public final class ChatRowFileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ChatRowFileBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatRowFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRowFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build the root's layout params
    // from parent while leaving it detached, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.chat_row_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRowFileBinding bind(@NonNull View rootView) {
    // A null view goes to BindingErrorReporter under the name "rootView", and null is returned in
    // place of a binding.
    if (rootView == null) {
      BindingErrorReporter.reportError("rootView");
      return null;
    }

    return new ChatRowFileBinding((RelativeLayout) rootView);
  }
}
