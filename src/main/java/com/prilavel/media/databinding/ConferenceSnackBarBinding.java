/*
 * Binds the conference_snack_bar layout, a ConstraintLayout holding an image and two TextViews.
 * inflate creates the tree and can attach it, then bind looks up the three children in order and
 * wraps them with the root. The first missing child is reported by resource name and null is
 * returned.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ConferenceSnackBarBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView snackbarImage;

  /**
   * Looked up through R.id.status_text, the same ID the role view layout uses. The search runs
   * only under this binding's root, so the two layouts do not conflict.
   */
  public final TextView statusText;

  public final TextView txtButton;

  private ConferenceSnackBarBinding(ConstraintLayout rootView,
      ImageView snackbarImage, TextView statusText,
      TextView txtButton) {
    this.rootView = rootView;
    this.snackbarImage = snackbarImage;
    this.statusText = statusText;
    this.txtButton = txtButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ConferenceSnackBarBinding inflate(LayoutInflater inflater) {
    // Convenience form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  public static ConferenceSnackBarBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.conference_snack_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConferenceSnackBarBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.snackbar_image;
      ImageView snackbarImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (snackbarImage == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.txt_button;
      TextView txtButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtButton == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all three
      // children have been found.
      return new ConferenceSnackBarBinding((ConstraintLayout) rootView, snackbarImage, statusText,
          txtButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
