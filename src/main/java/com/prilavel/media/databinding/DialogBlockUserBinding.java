/*
 * Binds the dialog_block_user layout: a ConstraintLayout root holding a title, a body text, and
 * two Material buttons, negative and positive. bind casts the root, resolves the four children by
 * ID and stores them, failing on the first one absent. blockUserRoot and getRoot give the same
 * view.
 */
package com.prilavel.media.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.prilavel.media.R;

public final class DialogBlockUserBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set in bind by casting the root, never looked up as a child.
   */
  @NonNull
  public final ConstraintLayout blockUserRoot;

  @NonNull
  public final MaterialButton negativeButton;

  @NonNull
  public final MaterialButton positiveButton;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private DialogBlockUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout blockUserRoot, @NonNull MaterialButton negativeButton,
      @NonNull MaterialButton positiveButton, @NonNull TextView text, @NonNull TextView title) {
    this.rootView = rootView;
    this.blockUserRoot = blockUserRoot;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.text = text;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBlockUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBlockUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; the manual addView attaches only when asked and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_block_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBlockUserBinding bind(@NonNull View rootView) {
    // Cast ahead of the lookups, so a root of the wrong type throws ClassCastException before any
    // missing ID is checked.
    ConstraintLayout blockUserRoot = (ConstraintLayout) rootView;

    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The order is negativeButton, positiveButton, text, title. If positiveButton is missing, id
      // is left as R.id.positiveButton and text and title are not searched.
      id = R.id.negativeButton;
      MaterialButton negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      MaterialButton positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogBlockUserBinding((ConstraintLayout) rootView, blockUserRoot, negativeButton,
          positiveButton, text, title);
    }
    // Runs only after a break, turning the stored ID into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
