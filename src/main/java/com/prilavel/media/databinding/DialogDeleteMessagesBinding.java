/*
 * Binds the dialog_delete_messages layout: a ConstraintLayout root with title and body TextViews,
 * two MaterialButtons, and a row made of a LinearLayout holding a CheckBox and its label. bind
 * resolves the seven children by id in a fixed order and stops at the first one that is absent. It
 * then either returns a binding holding them all or reports that id by resource name. inflate is
 * the usual entry point and ends in bind.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.prilavel.media.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class DialogDeleteMessagesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final LinearLayout checkboxRoot;

  /**
   * Refers to the root layout itself, the same view getRoot returns.
   */
  @NonNull
  public final ConstraintLayout deleteMessagesRoot;

  @NonNull
  public final MaterialButton negativeButton;

  @NonNull
  public final MaterialButton positiveButton;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvCheckBoxText;

  private DialogDeleteMessagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkbox, @NonNull LinearLayout checkboxRoot,
      @NonNull ConstraintLayout deleteMessagesRoot, @NonNull MaterialButton negativeButton,
      @NonNull MaterialButton positiveButton, @NonNull TextView text, @NonNull TextView title,
      @NonNull TextView tvCheckBoxText) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.checkboxRoot = checkboxRoot;
    this.deleteMessagesRoot = deleteMessagesRoot;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.text = text;
    this.title = title;
    this.tvCheckBoxText = tvCheckBoxText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so a non-null parent contributes only layout params. addView below
    // attaches the view on request; attachToParent true with a null parent throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.dialog_delete_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteMessagesBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can report which one is missing.
    int id;
    missingId: {
      // Example: if the layout has checkbox but no checkbox_root, the second check breaks with id
      // equal to R.id.checkbox_root, and the later lookups never run.
      id = R.id.checkbox;
      CheckBox checkbox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.checkbox_root;
      LinearLayout checkboxRoot = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (checkboxRoot == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so unlike its neighbours it has no null check and
      // sets no id.
      ConstraintLayout deleteMessagesRoot = (ConstraintLayout) rootView;

      id = R.id.negativeButton;
      // The cast requires the view under this id to be a MaterialButton. A plain Button there
      // throws ClassCastException rather than falling into the missing-view path.
      MaterialButton negativeButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      MaterialButton positiveButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.tv_check_box_text;
      TextView tvCheckBoxText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCheckBoxText == null) {
        break missingId;
      }

      return new DialogDeleteMessagesBinding((ConstraintLayout) rootView, checkbox, checkboxRoot,
          deleteMessagesRoot, negativeButton, positiveButton, text, title, tvCheckBoxText);
    }
    // getResourceName needs id to be a valid resource in this package. That holds because id is
    // always one of the R.id values assigned above.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingView("Missing required view with ID: " + missingId);
    return null;
  }
}
