/*
 * Binds the dark edit-text preference dialog layout: a LinearLayout root holding an EditText with
 * the framework id android.R.id.edit and a TextView with android.R.id.message. bind checks edit
 * first and message second, and both must be present for a holder to be built. Otherwise the id
 * that failed is reported by resource name and null comes back.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PreferenceDialogEditTextDarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edit;

  @NonNull
  public final TextView message;

  private PreferenceDialogEditTextDarkBinding(@NonNull LinearLayout rootView, @NonNull EditText edit,
      @NonNull TextView message) {
    this.rootView = rootView;
    this.edit = edit;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceDialogEditTextDarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceDialogEditTextDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preference_dialog_edit_text_dark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PreferenceDialogEditTextDarkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = android.R.id.edit;
      // The cast assumes the view found under android.R.id.edit is an EditText. A view of another
      // class with that id throws ClassCastException rather than taking the missing-id path.
      EditText edit = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = android.R.id.message;
      TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // Only reached after both lookups return non-null.
      return new PreferenceDialogEditTextDarkBinding((LinearLayout) rootView, edit, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
