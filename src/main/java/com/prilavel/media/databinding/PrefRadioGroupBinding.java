/*
 * Binds the radio group preference layout, a LinearLayout root with a nested LinearLayout whose id
 * is container. bind requires that child and returns null after reporting its resource name if it
 * is absent. The inflate overloads simply create the tree first.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PrefRadioGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id beneath the root, so it is a different view from the one getRoot returns.
   */
  @NonNull
  public final LinearLayout container;

  private PrefRadioGroupBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrefRadioGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrefRadioGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pref_radio_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PrefRadioGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      return new PrefRadioGroupBinding((LinearLayout) rootView, container);
    }
    // Reached only through the break; the id variable then holds R.id.container, the sole id this
    // binding checks.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
