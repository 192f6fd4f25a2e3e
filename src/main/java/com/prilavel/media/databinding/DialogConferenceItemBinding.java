/*
 * Wraps the dialog_conference_item layout. Its root is a ConstraintLayout, and no child views are
 * looked up by id, so the binding holds only that root. Callers either inflate the layout through
 * one of the inflate overloads or pass an existing view to bind. Both routes end in the private
 * constructor.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class DialogConferenceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private DialogConferenceItemBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConferenceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConferenceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without adding the view. Attaching happens on the next line only when asked, and then parent
    // must be non-null.
    View root = inflater.inflate(R.layout.dialog_conference_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConferenceItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      BindingErrorReporter.reportMissingView("rootView");
      return null;
    }


    return new DialogConferenceItemBinding((ConstraintLayout) rootView);
  }
}
