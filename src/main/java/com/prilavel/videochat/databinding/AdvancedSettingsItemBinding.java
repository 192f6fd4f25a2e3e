/*
 * Holds typed references to the views of one advanced settings row, inflated from
 * advanced_settings_item with a LinearLayout root. inflate creates the views and passes the root
 * to bind. bind resolves seven descendants by id: a header, a title, a subtitle, a switch, a
 * divider and two containers. It builds the object only if every one is found; on the first
 * missing id it reports the resource name and returns null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class AdvancedSettingsItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ConstraintLayout grayPaddingLayout;

  public final TextView itemHeader;

  public final TextView itemSubtitle;

  public final SwitchCompat itemSwitch;

  public final TextView itemTitle;

  public final ImageView switchDivider;

  public final RelativeLayout textLayout;

  private AdvancedSettingsItemBinding(LinearLayout rootView,
      ConstraintLayout grayPaddingLayout, TextView itemHeader,
      TextView itemSubtitle, SwitchCompat itemSwitch,
      TextView itemTitle, ImageView switchDivider,
      RelativeLayout textLayout) {
    this.rootView = rootView;
    this.grayPaddingLayout = grayPaddingLayout;
    this.itemHeader = itemHeader;
    this.itemSubtitle = itemSubtitle;
    this.itemSwitch = itemSwitch;
    this.itemTitle = itemTitle;
    this.switchDivider = switchDivider;
    this.textLayout = textLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AdvancedSettingsItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AdvancedSettingsItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation. The root is attached afterwards by
    // addView only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.advanced_settings_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches below rootView, not rootView itself, so every id here
   * must belong to a descendant. The final cast also requires the root to be a LinearLayout.
   */
  public static AdvancedSettingsItemBinding bind(View rootView) {
    int id;
    // Lookups run in field order. For example, if item_switch is absent, the three earlier views
    // are found, the break fires with id = R.id.item_switch, and the remaining lookups are
    // skipped.
    missingId: {
      id = R.id.gray_padding_layout;
      ConstraintLayout grayPaddingLayout = ViewBindings.findChildViewById(rootView, id);
      if (grayPaddingLayout == null) {
        break missingId;
      }

      id = R.id.item_header;
      TextView itemHeader = ViewBindings.findChildViewById(rootView, id);
      if (itemHeader == null) {
        break missingId;
      }

      id = R.id.item_subtitle;
      TextView itemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (itemSubtitle == null) {
        break missingId;
      }

      id = R.id.item_switch;
      SwitchCompat itemSwitch = ViewBindings.findChildViewById(rootView, id);
      if (itemSwitch == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.switch_divider;
      ImageView switchDivider = ViewBindings.findChildViewById(rootView, id);
      if (switchDivider == null) {
        break missingId;
      }

      id = R.id.text_layout;
      RelativeLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      return new AdvancedSettingsItemBinding((LinearLayout) rootView, grayPaddingLayout,
          itemHeader, itemSubtitle, itemSwitch, itemTitle, switchDivider, textLayout);
    }
    // getResourceName turns the numeric id into its package:id/entry name for the report, for
    // example one ending in id/item_switch.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
