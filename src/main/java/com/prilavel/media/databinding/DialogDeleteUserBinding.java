/*
 * Binds the dialog_delete_user layout. Its root is a LinearLayout holding a title, body text and a
 * RelativeLayout container with two TextView buttons. bind checks the five child ids in order,
 * returns a binding when all are present, and otherwise reports the first missing id. The inflate
 * overloads build the layout and pass it to bind.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class DialogDeleteUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout buttonsContainer;

  /**
   * Holds the same LinearLayout as rootView; bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final LinearLayout deleteUserRoot;

  @NonNull
  public final TextView negativeButton;

  @NonNull
  public final TextView positiveButton;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private DialogDeleteUserBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout buttonsContainer, @NonNull LinearLayout deleteUserRoot,
      @NonNull TextView negativeButton, @NonNull TextView positiveButton, @NonNull TextView text,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonsContainer = buttonsContainer;
    this.deleteUserRoot = deleteUserRoot;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent is used only for layout params, so addView below is the
    // one place the view gets attached. It needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_delete_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteUserBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can report which one is missing.
    int id;
    missingId: {
      id = R.id.buttonsContainer;
      // If a view with this id exists but is not a RelativeLayout, this cast throws
      // ClassCastException instead of taking the missing-view path.
      RelativeLayout buttonsContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      // This is the root itself, so the step has no null check and can never be the reported id.
      LinearLayout deleteUserRoot = (LinearLayout) rootView;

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

      return new DialogDeleteUserBinding((LinearLayout) rootView, buttonsContainer, deleteUserRoot,
          negativeButton, positiveButton, text, title);
    }
    // For example, a layout lacking positiveButton breaks after negativeButton was found. That
    // leaves id as R.id.positiveButton, whose resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingView("Missing required view with ID: " + missingId);
    return null;
  }
}
