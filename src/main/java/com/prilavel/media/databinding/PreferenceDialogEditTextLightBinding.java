/*
 * Provides typed references to the light edit-text preference dialog layout, a LinearLayout root
 * with the EditText android.R.id.edit and the TextView android.R.id.message. Its lookup order,
 * types and failure handling match the dark variant of this dialog. Only the inflated resource,
 * R.layout.preference_dialog_edit_text_light, differs.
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

public final class PreferenceDialogEditTextLightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edit;

  @NonNull
  public final TextView message;

  private PreferenceDialogEditTextLightBinding(@NonNull LinearLayout rootView,
      @NonNull EditText edit, @NonNull TextView message) {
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
  public static PreferenceDialogEditTextLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceDialogEditTextLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, still supplies layout parameters for the root even though it is not
    // attached here. Attaching is left to addView below so the returned view is always the
    // inflated root.
    View root = inflater.inflate(R.layout.preference_dialog_edit_text_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PreferenceDialogEditTextLightBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = android.R.id.edit;
      EditText edit = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = android.R.id.message;
      TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new PreferenceDialogEditTextLightBinding((LinearLayout) rootView, edit, message);
    }
    // The resolved name for a framework id has the form "android:id/message", so a missing message
    // view yields "Missing required view with ID: android:id/message".
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
