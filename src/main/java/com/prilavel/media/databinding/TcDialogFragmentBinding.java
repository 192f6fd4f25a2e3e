/*
 * Binds the tc_dialog_fragment layout: a ConstraintLayout root with four TextViews found by ID
 * (negativeButton, positiveButton, text, title). inflate builds the tree without attaching it,
 * adds it to a parent if asked, then calls bind. bind resolves the four IDs in a fixed order and
 * writes each into id before its lookup. A failure therefore leaves id on the first view not
 * found, and the remaining IDs are never searched.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TcDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView negativeButton;

  @NonNull
  public final TextView positiveButton;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private TcDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView negativeButton, @NonNull TextView positiveButton, @NonNull TextView text,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TcDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TcDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params; attachToRoot false keeps the returned view the
    // dialog root itself, which bind casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.tc_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TcDialogFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      // Lookup order matters for the report. With both positiveButton and title absent, the search
      // stops at positiveButton, and only that name appears in the message.
      id = R.id.negativeButton;
      TextView negativeButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      TextView positiveButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed. Unlike other bindings here, no
      // second field aliases it.
      return new TcDialogFragmentBinding((ConstraintLayout) rootView, negativeButton, positiveButton,
          text, title);
    }
    // id is whichever of the four IDs was assigned last before the break.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingId("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
