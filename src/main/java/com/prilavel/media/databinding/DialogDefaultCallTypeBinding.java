/*
 * Binds the dialog_default_call_type layout, a ConstraintLayout root with a title, a body text,
 * two TextViews named as buttons, and a RelativeLayout named buttonsContainer. inflate builds the
 * tree and hands it to bind. bind resolves all five children and returns an instance only when
 * every one exists; otherwise it throws, naming the first absent ID.
 */
package com.prilavel.media.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;

public final class DialogDefaultCallTypeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAskEachTime;

  @NonNull
  public final TextView btnSelect;

  /**
   * Looked up as a child by its own ID, so it is a different view from the root.
   */
  @NonNull
  public final RelativeLayout buttonsContainer;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private DialogDefaultCallTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnAskEachTime, @NonNull TextView btnSelect,
      @NonNull RelativeLayout buttonsContainer, @NonNull TextView text, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnAskEachTime = btnAskEachTime;
    this.btnSelect = btnSelect;
    this.buttonsContainer = buttonsContainer;
    this.text = text;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDefaultCallTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no layout params from a container and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDefaultCallTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; addView below does that only on request, and then parent
    // must be non-null.
    View root = inflater.inflate(R.layout.dialog_default_call_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDefaultCallTypeBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Five lookups run in this order, and each assigns id before searching, so a null result
      // breaks out with id naming that view. For example, with btnAskEachTime present and
      // btnSelect absent, btnSelect is reported and the last three lookups are skipped.
      id = R.id.btnAskEachTime;
      TextView btnAskEachTime = ViewBindings.findChildViewById(rootView, id);
      if (btnAskEachTime == null) {
        break missingId;
      }

      id = R.id.btnSelect;
      TextView btnSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect == null) {
        break missingId;
      }

      id = R.id.buttonsContainer;
      RelativeLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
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

      // The root cast happens only after all five children are found; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new DialogDefaultCallTypeBinding((ConstraintLayout) rootView, btnAskEachTime, btnSelect,
          buttonsContainer, text, title);
    }
    // Reached only through a break; getResourceName gives the full name of the missing ID for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
