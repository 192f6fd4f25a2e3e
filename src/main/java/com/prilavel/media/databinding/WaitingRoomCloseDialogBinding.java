/*
 * View binding for the waiting_room_close_dialog layout. inflate creates the tree and bind fills
 * the fields from it. bind searches seven children by id in a fixed sequence: negativeButton,
 * positiveButton, radio_disconnect_all, radio_group, radio_invite_all, text and title. The first
 * missing one is reported through BindingErrorReporter with its resource name, and bind returns
 * null. deleteMessagesRoot is never searched for, because it is the root view itself.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WaitingRoomCloseDialogBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind casts the root once and passes it as both
   * arguments. getRoot() and this field are interchangeable.
   */
  public final ConstraintLayout deleteMessagesRoot;

  public final TextView negativeButton;

  public final TextView positiveButton;

  public final RadioButton radioDisconnectAll;

  public final RadioGroup radioGroup;

  public final RadioButton radioInviteAll;

  public final TextView text;

  public final TextView title;

  private WaitingRoomCloseDialogBinding(ConstraintLayout rootView,
      ConstraintLayout deleteMessagesRoot, TextView negativeButton,
      TextView positiveButton, RadioButton radioDisconnectAll, RadioGroup radioGroup,
      RadioButton radioInviteAll, TextView text, TextView title) {
    this.rootView = rootView;
    this.deleteMessagesRoot = deleteMessagesRoot;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.radioDisconnectAll = radioDisconnectAll;
    this.radioGroup = radioGroup;
    this.radioInviteAll = radioInviteAll;
    this.text = text;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static WaitingRoomCloseDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WaitingRoomCloseDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent's layout params apply, then adds the root manually
    // only when asked. The parent must be non-null in that case.
    View root = inflater.inflate(R.layout.waiting_room_close_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WaitingRoomCloseDialogBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    ConstraintLayout deleteMessagesRoot = (ConstraintLayout) rootView;
    int id;
    missingId: {
      id = R.id.negativeButton;
      TextView negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      TextView positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      // Each radio button and the radio group are looked up directly from the root by id.
      id = R.id.radio_disconnect_all;
      RadioButton radioDisconnectAll = ViewBindings.findChildViewById(rootView, id);
      if (radioDisconnectAll == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.radio_invite_all;
      RadioButton radioInviteAll = ViewBindings.findChildViewById(rootView, id);
      if (radioInviteAll == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Both ConstraintLayout casts apply to rootView, so a root of another type fails before any
      // binding is built.
      return new WaitingRoomCloseDialogBinding((ConstraintLayout) rootView, deleteMessagesRoot,
          negativeButton, positiveButton, radioDisconnectAll, radioGroup, radioInviteAll, text,
          title);
    }
    // Reached only through a break. Example: if every lookup succeeds up to title and title is
    // absent, id equals R.id.title, and that name is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingView("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
