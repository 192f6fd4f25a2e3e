/*
 * Binds the attach menu button layout, a FrameLayout root holding an icon ImageView, a title
 * TextView and a nested FrameLayout under the selected-view id; bind checks all three before
 * building.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class AttachMenuButtonLayoutBinding implements ViewBinding {
  /**
   * The root and attachMenuBtnSelectedView are both FrameLayouts but distinct views: getRoot
   * returns the outer one.
   */
  private final FrameLayout rootView;

  public final ImageView attachMenuBtnIv;

  public final FrameLayout attachMenuBtnSelectedView;

  public final TextView attachMenuBtnTvTitle;

  private AttachMenuButtonLayoutBinding(FrameLayout rootView,
      ImageView attachMenuBtnIv, FrameLayout attachMenuBtnSelectedView,
      TextView attachMenuBtnTvTitle) {
    this.rootView = rootView;
    this.attachMenuBtnIv = attachMenuBtnIv;
    this.attachMenuBtnSelectedView = attachMenuBtnSelectedView;
    this.attachMenuBtnTvTitle = attachMenuBtnTvTitle;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static AttachMenuButtonLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AttachMenuButtonLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching so it returns the layout root, which bind needs; a
    // true attachToParent then adds it by hand.
    View root = inflater.inflate(R.layout.attach_menu_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AttachMenuButtonLayoutBinding bind(View rootView) {
    int id;
    // Three lookups in order icon, selected view, title; the block is left at the first null and
    // id keeps that lookup's value, so if only the title is absent the message is the prefix plus
    // the resource name of R.id.attach_menu_btn_tv_title.
    missingId: {
      id = R.id.attach_menu_btn_iv;
      ImageView attachMenuBtnIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (attachMenuBtnIv == null) {
        break missingId;
      }

      id = R.id.attach_menu_btn_selected_view;
      FrameLayout attachMenuBtnSelectedView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (attachMenuBtnSelectedView == null) {
        break missingId;
      }

      id = R.id.attach_menu_btn_tv_title;
      TextView attachMenuBtnTvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (attachMenuBtnTvTitle == null) {
        break missingId;
      }

      return new AttachMenuButtonLayoutBinding((FrameLayout) rootView, attachMenuBtnIv,
          attachMenuBtnSelectedView, attachMenuBtnTvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
