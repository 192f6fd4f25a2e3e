/*
 * Binds the multy_select_switch layout, whose RelativeLayout root holds a SwitchCompat with id
 * item_switch and an ImageView with id switch_divider. inflate builds the views and calls bind,
 * which takes container to be the root itself, then looks up the switch and the divider in that
 * order. The binding is made only when both exist; otherwise the first missing id is reported by
 * name and null is returned.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import unnamed.BindingErrorReporter;

public final class MultySelectSwitchBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * Same object as the root returned by getRoot; bind does no lookup for it.
   */
  public final RelativeLayout container;

  public final SwitchCompat itemSwitch;

  public final ImageView switchDivider;

  private MultySelectSwitchBinding(RelativeLayout rootView,
      RelativeLayout container, SwitchCompat itemSwitch,
      ImageView switchDivider) {
    this.rootView = rootView;
    this.container = container;
    this.itemSwitch = itemSwitch;
    this.switchDivider = switchDivider;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static MultySelectSwitchBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MultySelectSwitchBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.multy_select_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MultySelectSwitchBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Taken from the root without a null check, so only the two children below can be reported
      // missing.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.item_switch;
      SwitchCompat itemSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (itemSwitch == null) {
        break missingId;
      }

      id = R.id.switch_divider;
      ImageView switchDivider = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (switchDivider == null) {
        break missingId;
      }

      return new MultySelectSwitchBinding((RelativeLayout) rootView, container, itemSwitch,
          switchDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
