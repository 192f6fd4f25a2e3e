/*
 * Binds the tc_list_item_one_line layout: a RelativeLayout root holding seven views found by ID.
 * They are three ImageViews (button_1, icon_1, icon_2), a CallBtnView, a CheckBox, a
 * ConstraintLayout and a TextView. inflate creates the tree detached, optionally adds it to a
 * parent, and hands it to bind. bind checks the seven IDs one after another; it either builds the
 * instance from all of them or reports the first one absent. The container field is the root
 * itself, not a looked-up child.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;
import com.vc.gui.views.CallBtnView;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TcListItemOneLineBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView button1;

  @NonNull
  public final CallBtnView callBtn;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ConstraintLayout contactInfo;

  /**
   * Alias of rootView. bind casts the root for it between the contactInfo and icon_1 lookups.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final TextView tvLine1;

  private TcListItemOneLineBinding(@NonNull RelativeLayout rootView, @NonNull ImageView button1,
      @NonNull CallBtnView callBtn, @NonNull CheckBox checkbox,
      @NonNull ConstraintLayout contactInfo, @NonNull RelativeLayout container,
      @NonNull ImageView icon1, @NonNull ImageView icon2, @NonNull TextView tvLine1) {
    this.rootView = rootView;
    this.button1 = button1;
    this.callBtn = callBtn;
    this.checkbox = checkbox;
    this.contactInfo = contactInfo;
    this.container = container;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.tvLine1 = tvLine1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TcListItemOneLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TcListItemOneLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the RelativeLayout root even when a parent is given;
    // the parent only supplies layout params here.
    View root = inflater.inflate(R.layout.tc_list_item_one_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TcListItemOneLineBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.button_1;
      // Lookups run in this order: button_1, call_btn, checkbox, contactInfo, icon_1, icon_2,
      // tv_line_1. The first null ends the search.
      ImageView button1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.call_btn;
      // The view with call_btn must be a CallBtnView or a subclass. Otherwise this cast throws
      // ClassCastException, which nothing here catches.
      CallBtnView callBtn = (CallBtnView) ViewBindings.findChildViewById(rootView, id);
      if (callBtn == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.contactInfo;
      ConstraintLayout contactInfo = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contactInfo == null) {
        break missingId;
      }

      // This cast sits between lookups. If the first four IDs resolve but the root is not a
      // RelativeLayout, it throws before icon_1 is searched. If any of the first four is missing,
      // this line is never reached.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.icon_1;
      ImageView icon1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon_2;
      ImageView icon2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.tv_line_1;
      TextView tvLine1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLine1 == null) {
        break missingId;
      }

      return new TcListItemOneLineBinding((RelativeLayout) rootView, button1, callBtn, checkbox,
          contactInfo, container, icon1, icon2, tvLine1);
    }
    // For example, with checkbox and icon_2 both absent, id holds R.id.checkbox here, because the
    // search stops at the third lookup.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingId("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
