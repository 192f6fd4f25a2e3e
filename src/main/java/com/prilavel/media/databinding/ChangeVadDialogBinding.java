/*
 * Wraps the change_vad_dialog layout, whose RelativeLayout root holds a title, a cancel button,
 * and a positive button with a separate text label; both buttons are RelativeLayouts. inflate
 * builds the tree and hands it to bind, which resolves the four children by ID and throws if any
 * is absent, so a returned instance has every field filled.
 */
package com.prilavel.media.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

public final class ChangeVadDialogBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout cancelButton;

  @NonNull
  public final RelativeLayout positiveButton;

  @NonNull
  public final TextView positiveButtonTxt;

  @NonNull
  public final TextView title;

  private ChangeVadDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout cancelButton, @NonNull RelativeLayout positiveButton,
      @NonNull TextView positiveButtonTxt, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.positiveButton = positiveButton;
    this.positiveButtonTxt = positiveButtonTxt;
    this.title = title;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeVadDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeVadDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when a parent is given, because the parent only informs the root's
    // layout params. Attaching happens below only if asked, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.change_vad_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeVadDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The checks run in the order cancel_button, positive_button, positive_button_txt, title. If
      // cancel_button is found and positive_button is absent, the block is left with id equal to
      // R.id.positive_button and the remaining two are never looked up.
      id = R.id.cancel_button;
      RelativeLayout cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.positive_button;
      RelativeLayout positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.positive_button_txt;
      TextView positiveButtonTxt = ViewBindings.findChildViewById(rootView, id);
      if (positiveButtonTxt == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after all four
      // lookups have succeeded.
      return new ChangeVadDialogBinding((RelativeLayout) rootView, cancelButton, positiveButton,
          positiveButtonTxt, title);
    }
    // Runs only after a break, turning the stored ID into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
