/*
 * Holds typed references to the views of the remove-all-calls dialog: accept and cancel buttons, a
 * question text, a title and the ConstraintLayout root. The root is also exposed as
 * mainDialogLayout. The inflate overloads build the layout and pass the root to bind. bind
 * resolves each child by id and returns the binding, or reports the first missing id and returns
 * null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RemoveAllCallsDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView acceptButton;

  @NonNull
  public final TextView areYouSureTv;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final ConstraintLayout mainDialogLayout;

  @NonNull
  public final TextView title;

  private RemoveAllCallsDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView acceptButton, @NonNull TextView areYouSureTv,
      @NonNull TextView cancelButton, @NonNull ConstraintLayout mainDialogLayout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.areYouSureTv = areYouSureTv;
    this.cancelButton = cancelButton;
    this.mainDialogLayout = mainDialogLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoveAllCallsDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoveAllCallsDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching and added to the parent afterwards, so bind is always
    // given the dialog's own root. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.remove_all_calls_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoveAllCallsDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order. The first null ends the block while id still names that view.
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

      // mainDialogLayout needs no lookup because it is the root view itself. It can never be the
      // missing view, and id is not updated for it.
      ConstraintLayout mainDialogLayout = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is passed twice: once as the private root returned by getRoot, and once as the
      // public mainDialogLayout field.
      return new RemoveAllCallsDialogLayoutBinding((ConstraintLayout) rootView, acceptButton,
          areYouSureTv, cancelButton, mainDialogLayout, title);
    }
    // This point is reached only through a break. The report uses the id left by the failed
    // lookup, and the caller receives null.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
