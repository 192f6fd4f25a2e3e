/*
 * Binds the tc_text_field layout, whose root is a Material TextInputLayout holding a
 * TCAutoCompleteTextView with ID textInputEditText. inflate creates the tree detached, optionally
 * adds it to a parent and calls bind. bind looks up the text view first and then casts the root,
 * which is exposed twice, as rootView and as textInputLayout.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.prilavel.media.R;
import com.vc.gui.views.TCAutoCompleteTextView;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TcTextFieldBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TCAutoCompleteTextView textInputEditText;

  /**
   * Same object as rootView, assigned from the cast root in bind.
   */
  @NonNull
  public final TextInputLayout textInputLayout;

  private TcTextFieldBinding(@NonNull TextInputLayout rootView,
      @NonNull TCAutoCompleteTextView textInputEditText,
      @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.textInputEditText = textInputEditText;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TcTextFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TcTextFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the TextInputLayout root; a non-null
    // parent only lends layout params. Attaching, when asked, is done by addView just below.
    View root = inflater.inflate(R.layout.tc_text_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TcTextFieldBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.textInputEditText;
      // The found view must be a TCAutoCompleteTextView or a subclass. A view of another class
      // throws ClassCastException here instead of being reported.
      TCAutoCompleteTextView textInputEditText =
          (TCAutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
      if (textInputEditText == null) {
        break missingId;
      }

      // Runs only after textInputEditText was found; the cast then requires the root to be a
      // TextInputLayout.
      TextInputLayout textInputLayout = (TextInputLayout) rootView;

      return new TcTextFieldBinding((TextInputLayout) rootView, textInputEditText, textInputLayout);
    }
    // R.id.textInputEditText is the only ID set before the break, so the report always names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingId("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
