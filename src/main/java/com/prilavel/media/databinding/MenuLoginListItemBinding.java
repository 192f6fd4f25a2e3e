/*
 * Binds the menu_login_list_item layout: a RelativeLayout root with an image view im_login_menu
 * and a text view tv_login_menu. inflate builds the tree and forwards the root to bind, which
 * looks the two children up in that order. bind returns a binding holding them, or reports the
 * first missing id and returns null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import unnamed.BindingErrorReporter;

public final class MenuLoginListItemBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView imLoginMenu;

  public final TextView tvLoginMenu;

  private MenuLoginListItemBinding(RelativeLayout rootView, ImageView imLoginMenu,
      TextView tvLoginMenu) {
    this.rootView = rootView;
    this.imLoginMenu = imLoginMenu;
    this.tvLoginMenu = tvLoginMenu;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static MenuLoginListItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MenuLoginListItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_login_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MenuLoginListItemBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The image is checked first, so if both children are missing only im_login_menu is named in
    // the report.
    missingId: {
      id = R.id.im_login_menu;
      ImageView imLoginMenu = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imLoginMenu == null) {
        break missingId;
      }

      id = R.id.tv_login_menu;
      TextView tvLoginMenu = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLoginMenu == null) {
        break missingId;
      }

      return new MenuLoginListItemBinding((RelativeLayout) rootView, imLoginMenu, tvLoginMenu);
    }
    // id still holds the value from the failed lookup, which getResourceName turns into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
