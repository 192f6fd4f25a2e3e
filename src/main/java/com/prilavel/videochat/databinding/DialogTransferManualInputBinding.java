/*
 * Gives typed access to the views of the dialog_transfer_manual_input layout. It holds a confirm
 * button, a Material text input with its wrapping layout, a title and a subtitle, all under a
 * LinearLayout root. inflate creates the tree from the layout resource and hands the root to bind.
 * bind resolves the five children by id in a fixed order and returns a binding only if all are
 * present; otherwise it reports the missing id and returns null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogTransferManualInputBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button transferManualConfirmBtn;

  /**
   * The editable field that receives the typed text; it is held apart from the layout that wraps
   * it.
   */
  public final TextInputEditText transferManualInputEditText;

  /**
   * The Material container around the edit text; it is looked up by its own id rather than derived
   * from the edit text, so each of the two must carry its own id.
   */
  public final TextInputLayout transferManualInputLayout;

  public final TextView transferManualSubtitle;

  public final TextView transferManualTitle;

  private DialogTransferManualInputBinding(LinearLayout rootView,
      Button transferManualConfirmBtn,
      TextInputEditText transferManualInputEditText,
      TextInputLayout transferManualInputLayout, TextView transferManualSubtitle,
      TextView transferManualTitle) {
    this.rootView = rootView;
    this.transferManualConfirmBtn = transferManualConfirmBtn;
    this.transferManualInputEditText = transferManualInputEditText;
    this.transferManualInputLayout = transferManualInputLayout;
    this.transferManualSubtitle = transferManualSubtitle;
    this.transferManualTitle = transferManualTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogTransferManualInputBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogTransferManualInputBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Giving parent to the inflater with attachToRoot false yields layout params suited to that
    // parent without adding the view; attachment only happens through addView when requested.
    View root = inflater.inflate(R.layout.dialog_transfer_manual_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogTransferManualInputBinding bind(View rootView) {
    // Each lookup leaves the block on the first missing view, keeping its id for the error.
    int id;
    missingId: {
      id = R.id.transferManualConfirmBtn;
      // Casts throw ClassCastException if the layout places a different view class at an id, for
      // example a plain EditText where TextInputEditText is expected.
      Button transferManualConfirmBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (transferManualConfirmBtn == null) {
        break missingId;
      }

      id = R.id.transferManualInputEditText;
      TextInputEditText transferManualInputEditText =
          (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (transferManualInputEditText == null) {
        break missingId;
      }

      id = R.id.transferManualInputLayout;
      TextInputLayout transferManualInputLayout =
          (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (transferManualInputLayout == null) {
        break missingId;
      }

      id = R.id.transferManualSubtitle;
      TextView transferManualSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (transferManualSubtitle == null) {
        break missingId;
      }

      id = R.id.transferManualTitle;
      TextView transferManualTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (transferManualTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all children are found, so a root of another
      // type fails here with ClassCastException rather than with a missing-view report.
      return new DialogTransferManualInputBinding((LinearLayout) rootView,
          transferManualConfirmBtn, transferManualInputEditText, transferManualInputLayout,
          transferManualSubtitle, transferManualTitle);
    }
    // id still holds the failed lookup's id. If the confirm button and edit text exist but
    // transferManualInputLayout does not, the message names that layout.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingView("Missing required view with ID: ".concat(missingId));
    // Callers must treat null as a failed bind; a binding that is returned never has null fields.
    return null;
  }
}
