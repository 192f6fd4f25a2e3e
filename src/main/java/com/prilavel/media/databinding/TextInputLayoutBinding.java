/*
 * Binds the text_input_layout layout: a RelativeLayout root with an EditText (edit_text) and a
 * TextView (title), both found by ID. inflate builds the view detached, optionally adds it to a
 * parent, and calls bind. bind resolves edit_text, then title, and constructs the instance only
 * when both exist; otherwise it reports the first one missing.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TextInputLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView title;

  private TextInputLayoutBinding(@NonNull RelativeLayout rootView, @NonNull EditText editText,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.editText = editText;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextInputLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent supplies layout params only. attachToRoot false keeps the return value the
    // RelativeLayout root that bind expects.
    View root = inflater.inflate(R.layout.text_input_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextInputLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      // edit_text is checked before title, so when both are missing only edit_text is reported.
      id = R.id.edit_text;
      EditText editText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups succeed, so a missing child is reported
      // even if the root has the wrong type.
      return new TextInputLayoutBinding((RelativeLayout) rootView, editText, title);
    }
    // id equals R.id.edit_text or R.id.title, whichever lookup returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingId("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
