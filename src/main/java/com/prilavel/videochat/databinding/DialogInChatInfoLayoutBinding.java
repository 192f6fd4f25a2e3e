/*
 * Gives typed access to the views of the dialog_in_chat_info_layout dialog: its accept and cancel
 * buttons, prompt text, title and two inner layouts. Either inflate overload builds the view tree
 * and hands its root to bind. bind can also wrap a tree that was inflated elsewhere. bind looks up
 * each required child by id, in a fixed order, and builds the binding through the private
 * constructor. If any child is absent, it reports that view's resource name and returns null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogInChatInfoLayoutBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView acceptButton;

  public final TextView areYouSureTv;

  public final TextView cancelButton;

  /**
   * This is the same object as the root view, because bind casts rootView instead of searching for
   * it, so it and getRoot() always refer to one ConstraintLayout.
   */
  public final ConstraintLayout mainDialogLayout;

  public final ConstraintLayout sureToDeleteAllCallsLayout;

  public final TextView title;

  private DialogInChatInfoLayoutBinding(ConstraintLayout rootView,
      TextView acceptButton, TextView areYouSureTv,
      TextView cancelButton, ConstraintLayout mainDialogLayout,
      ConstraintLayout sureToDeleteAllCallsLayout, TextView title) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.areYouSureTv = areYouSureTv;
    this.cancelButton = cancelButton;
    this.mainDialogLayout = mainDialogLayout;
    this.sureToDeleteAllCallsLayout = sureToDeleteAllCallsLayout;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogInChatInfoLayoutBinding inflate(LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params for, so the root's
    // XML layout attributes are not applied and the view stays detached.
    return inflate(inflater, null, false);
  }

  public static DialogInChatInfoLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater size the root for that parent,
    // and adding the view stays with the explicit addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_in_chat_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogInChatInfoLayoutBinding bind(View rootView) {
    // Each lookup leaves the block on the first missing view, keeping its id for the error.
    int id;
    missingId: {
      id = R.id.accept_button;
      TextView acceptButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.are_you_sure_tv;
      TextView areYouSureTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (areYouSureTv == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout mainDialogLayout = (ConstraintLayout) rootView;

      id = R.id.sureToDeleteAllCallsLayout;
      ConstraintLayout sureToDeleteAllCallsLayout =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (sureToDeleteAllCallsLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogInChatInfoLayoutBinding(mainDialogLayout, acceptButton,
          areYouSureTv, cancelButton, mainDialogLayout, sureToDeleteAllCallsLayout, title);
    }
    // id still holds the last id tried. For example, if accept_button is found but are_you_sure_tv
    // is not, the message names are_you_sure_tv.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingView("Missing required view with ID: ".concat(missingId));
    // Reached only after a missing view, so inflate and bind callers must handle null if
    // reportMissingView returns normally.
    return null;
  }
}
