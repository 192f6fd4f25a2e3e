/*
 * Binds the action_bar_custom_view_create_conference layout, which has no child views with ids, so
 * the binding holds only its RelativeLayout root. inflate creates the layout and passes its root
 * to bind, which wraps it directly.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class ActionBarCustomViewCreateConferenceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ActionBarCustomViewCreateConferenceBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarCustomViewCreateConferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarCustomViewCreateConferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.action_bar_custom_view_create_conference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarCustomViewCreateConferenceBinding bind(@NonNull View rootView) {
    // Only a null root is rejected: it is reported under the name rootView and null is returned;
    // any non-null view is cast to RelativeLayout without looking up children.
    if (rootView == null) {
      BindingErrorReporter.report("rootView");
      return null;
    }

    return new ActionBarCustomViewCreateConferenceBinding((RelativeLayout) rootView);
  }
}
