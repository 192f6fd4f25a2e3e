/*
 * View binding for the delete chat dialog. inflate creates the layout, and bind resolves both
 * buttons, the remove-all checkbox with its row and label, the title and the message by ID. The
 * lookups run in a fixed order, and the first missing view stops binding with a
 * NullPointerException that names it. The root ConstraintLayout is exposed twice, through getRoot
 * and as deleteMessagesRoot.
 */
package com.prilavel.videochat.databinding;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.prilavel.videochat.R;

public final class DialogDeleteChatBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final MaterialButton btnCancel;

  public final MaterialButton btnDelete;

  public final CheckBox cbRemoveAll;

  public final LinearLayout cbRoot;

  /**
   * Same object as rootView; bind assigns it from the root instead of looking it up.
   */
  public final ConstraintLayout deleteMessagesRoot;

  public final TextView message;

  public final TextView title;

  public final TextView tvRemoveAll;

  private DialogDeleteChatBinding(ConstraintLayout rootView,
      MaterialButton btnCancel, MaterialButton btnDelete,
      CheckBox cbRemoveAll, LinearLayout cbRoot,
      ConstraintLayout deleteMessagesRoot, TextView message,
      TextView title, TextView tvRemoveAll) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDelete = btnDelete;
    this.cbRemoveAll = cbRemoveAll;
    this.cbRoot = cbRoot;
    this.deleteMessagesRoot = deleteMessagesRoot;
    this.message = message;
    this.title = title;
    this.tvRemoveAll = tvRemoveAll;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attaching, so the layout root's layout parameters are not
   * resolved against any parent.
   */
  public static DialogDeleteChatBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogDeleteChatBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach set to false. When asked, the view is added to parent
    // afterwards, and parent must then not be null.
    View root = inflater.inflate(R.layout.dialog_delete_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogDeleteChatBinding bind(View rootView) {
    // Tracks the ID being searched, so the failure path after the labelled block can report which
    // view was missing.
    int id;
    missingId: {
      id = R.id.btnCancel;
      MaterialButton btnCancel = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      MaterialButton btnDelete = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.cbRemoveAll;
      CheckBox cbRemoveAll = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbRemoveAll == null) {
        break missingId;
      }

      id = R.id.cbRoot;
      LinearLayout cbRoot = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (cbRoot == null) {
        break missingId;
      }

      // No lookup is needed here, so id is not updated and cannot be reported as missing. The cast
      // still throws if the root is not a ConstraintLayout.
      ConstraintLayout deleteMessagesRoot = (ConstraintLayout) rootView;

      id = R.id.message;
      TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvRemoveAll;
      TextView tvRemoveAll = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveAll == null) {
        break missingId;
      }

      return new DialogDeleteChatBinding((ConstraintLayout) rootView, btnCancel, btnDelete,
          cbRemoveAll, cbRoot, deleteMessagesRoot, message, title, tvRemoveAll);
    }
    // Runs only after a break; getResourceName turns the numeric id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
