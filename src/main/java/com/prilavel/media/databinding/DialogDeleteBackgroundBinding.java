/*
 * Binds the dialog_delete_background layout to typed fields: the root ConstraintLayout plus four
 * TextViews for the title, the body text and the two buttons. inflate builds the view tree and
 * hands it to bind. bind looks up each required child by id, then either constructs the binding or
 * reports the first id it could not find.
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

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class DialogDeleteBackgroundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout deleteBgRoot;

  @NonNull
  public final TextView negativeButton;

  @NonNull
  public final TextView positiveButton;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private DialogDeleteBackgroundBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout deleteBgRoot, @NonNull TextView negativeButton,
      @NonNull TextView positiveButton, @NonNull TextView text, @NonNull TextView title) {
    this.rootView = rootView;
    this.deleteBgRoot = deleteBgRoot;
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
  public static DialogDeleteBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here. The view is added to parent below, and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_delete_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteBackgroundBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can report which one is missing.
    int id;
    missingId: {
      // The root needs no lookup, so it cannot fail, and it is taken before any id is set.
      ConstraintLayout deleteBgRoot = (ConstraintLayout) rootView;

      id = R.id.negativeButton;
      // findChildViewById searches below rootView for the id. The cast assumes the view with this
      // id is a TextView; any other type throws ClassCastException here instead of taking the
      // missing-view path.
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

      return new DialogDeleteBackgroundBinding((ConstraintLayout) rootView, deleteBgRoot,
          negativeButton, positiveButton, text, title);
    }
    // Reached only through a break, so id still holds the failed lookup. getResourceName turns it
    // into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingView("Missing required view with ID: " + missingId);
    return null;
  }
}
