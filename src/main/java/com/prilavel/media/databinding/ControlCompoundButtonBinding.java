/*
 * Wraps the control_compound_button layout, whose root is a single ToggleButton exposed by getRoot
 * with no other fields. Inflating always goes through bind, which only checks for null and casts.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;

public final class ControlCompoundButtonBinding implements ViewBinding {
  @NonNull
  private final ToggleButton rootView;

  private ControlCompoundButtonBinding(@NonNull ToggleButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ToggleButton getRoot() {
    return rootView;
  }

  @Nullable
  public static ControlCompoundButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Nullable
  public static ControlCompoundButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params; attaching is done by addView afterwards so
    // root stays the ToggleButton itself.
    View root = inflater.inflate(R.layout.control_compound_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static ControlCompoundButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      BindingErrorReporter.report("rootView");
      return null;
    }

    // A root of any other class throws ClassCastException here rather than being reported through
    // BindingErrorReporter.
    return new ControlCompoundButtonBinding((ToggleButton) rootView);
  }
}
