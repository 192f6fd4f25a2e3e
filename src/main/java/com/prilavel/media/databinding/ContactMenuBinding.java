/*
 * Wraps the contact_menu layout, whose LinearLayout root is itself the buttons container. No child
 * views are looked up, so binding cannot fail for a missing ID.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

public final class ContactMenuBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonsContainer;

  private ContactMenuBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonsContainer) {
    this.rootView = rootView;
    this.buttonsContainer = buttonsContainer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactMenuBinding bind(@NonNull View rootView) {
    // Checked explicitly because there are no lookups that would otherwise fail on a null root.
    // The message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields get the same root, cast to LinearLayout, and a root of another type throws
    // ClassCastException.
    LinearLayout buttonsContainer = (LinearLayout) rootView;

    return new ContactMenuBinding((LinearLayout) rootView, buttonsContainer);
  }
}
