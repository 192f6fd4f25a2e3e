/*
 * Wraps the inflated additional_menu_role_conference_dialog layout and gives typed access to its
 * six named child views. Callers either use inflate, which creates the views and then calls bind,
 * or pass an already inflated root straight to bind. bind looks up each child by id in a fixed
 * order and builds the object only when all six are found. Otherwise it reports the first missing
 * id and returns null, so callers must handle a null result.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class AdditionalMenuRoleConferenceDialogBinding implements ViewBinding {
  /**
   * The layout's root; the cast in bind requires it to be a FrameLayout.
   */
  private final FrameLayout rootView;

  public final TextView changeLayoutMode;

  public final AppCompatImageView downArrow;

  public final AppCompatImageView downArrow2;

  public final LinearLayout items;

  public final TextView podium;

  public final TextView sayReplica;

  private AdditionalMenuRoleConferenceDialogBinding(FrameLayout rootView,
      TextView changeLayoutMode, AppCompatImageView downArrow,
      AppCompatImageView downArrow2, LinearLayout items,
      TextView podium, TextView sayReplica) {
    this.rootView = rootView;
    this.changeLayoutMode = changeLayoutMode;
    this.downArrow = downArrow;
    this.downArrow2 = downArrow2;
    this.items = items;
    this.podium = podium;
    this.sayReplica = sayReplica;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params and is not attached.
   */
  public static AdditionalMenuRoleConferenceDialogBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AdditionalMenuRoleConferenceDialogBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets parent supply the layout params,
    // while attaching is left to attachToParent. parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.additional_menu_role_conference_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AdditionalMenuRoleConferenceDialogBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the error path. id still holds the id
    // being looked up, so the message names the first missing view in the order below.
    missingId: {
      id = R.id.change_layout_mode;
      TextView changeLayoutMode = ViewBindings.findChildViewById(rootView, id);
      if (changeLayoutMode == null) {
        break missingId;
      }

      id = R.id.down_arrow;
      AppCompatImageView downArrow = ViewBindings.findChildViewById(rootView, id);
      if (downArrow == null) {
        break missingId;
      }

      id = R.id.down_arrow2;
      AppCompatImageView downArrow2 = ViewBindings.findChildViewById(rootView, id);
      if (downArrow2 == null) {
        break missingId;
      }

      id = R.id.items;
      LinearLayout items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      id = R.id.podium;
      TextView podium = ViewBindings.findChildViewById(rootView, id);
      if (podium == null) {
        break missingId;
      }

      id = R.id.say_replica;
      TextView sayReplica = ViewBindings.findChildViewById(rootView, id);
      if (sayReplica == null) {
        break missingId;
      }

      return new AdditionalMenuRoleConferenceDialogBinding((FrameLayout) rootView,
          changeLayoutMode, downArrow, downArrow2, items, podium, sayReplica);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
