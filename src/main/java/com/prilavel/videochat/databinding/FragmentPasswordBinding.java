/*
 * Binds the password-entry layout to typed fields for a next control, a text input with its
 * layout, an error card, and four text views. inflate loads fragment_password, optionally adds it
 * to a parent, and calls bind, which looks up eight ids in a fixed order and builds the instance
 * only when all are present. The root stays a plain View, so no root cast can fail; a missing id
 * is reported by resource name and bind returns null if the reporter returns.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPasswordBinding implements ViewBinding {
  private final View rootView;

  public final View btnNext;

  /**
   * bind casts the editText view to TextInputEditText, so the layout must declare that class or a
   * subclass for this id.
   */
  public final TextInputEditText editText;

  public final MaterialCardView error;

  public final TextInputLayout textInputLayout;

  public final TextView tvError;

  public final TextView tvLink;

  public final TextView tvSubtitle;

  public final TextView tvTitle;

  private FragmentPasswordBinding(View rootView, View btnNext,
      TextInputEditText editText, MaterialCardView error,
      TextInputLayout textInputLayout, TextView tvError,
      TextView tvLink, TextView tvSubtitle, TextView tvTitle) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.editText = editText;
    this.error = error;
    this.textInputLayout = textInputLayout;
    this.tvError = tvError;
    this.tvLink = tvLink;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns a binding whose root has no parent; nothing is attached.
   */
  public static FragmentPasswordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentPasswordBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root, which bind needs; attaching
    // happens separately below.
    View root = inflater.inflate(R.layout.fragment_password, parent, false);
    // A true flag with a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentPasswordBinding bind(View rootView) {
    int id;
    // id tracks the lookup in progress so the shared failure path below can name it; the first
    // missing view ends the search.
    missingId: {
      id = R.id.btnNext;
      View btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.editText;
      TextInputEditText editText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.error;
      MaterialCardView error = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvLink;
      TextView tvLink = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLink == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Every view passed here is non-null, since each lookup above breaks out on null.
      return new FragmentPasswordBinding(rootView, btnNext, editText, error, textInputLayout,
          tvError, tvLink, tvSubtitle, tvTitle);
    }
    // If error is absent, for instance, two lookups have succeeded and the message ends with a
    // name of the form package:id/error.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingView("Missing required view with ID: "
            .concat(missingId));
    return null;
  }
}
