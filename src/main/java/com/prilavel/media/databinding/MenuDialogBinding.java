/*
 * Gives typed access to the views of the menu_dialog layout. inflate builds the view tree from
 * that layout and hands its root to bind, which looks up each required child by id in a fixed
 * order and stores them in public final fields. A binding is built only once every lookup
 * succeeds. Otherwise the first missing id is turned into its resource name and reported, and bind
 * then returns null. The root FrameLayout is held twice, as the private root returned by getRoot
 * and as the public background field.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.gui.views.AvatarView;
import com.vc.gui.views.SafeTouchListView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import unnamed.BindingErrorReporter;

public final class MenuDialogBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * Same object as the root view; bind casts rootView itself rather than looking up a child.
   */
  public final FrameLayout background;

  public final ImageView buttonSeparator;

  public final LinearLayout buttonsContainer;

  public final ImageView closeIcon;

  public final FrameLayout customViewContainer;

  /**
   * Found under the platform id android.R.id.list, not an id from the app's own R class.
   */
  public final SafeTouchListView list;

  public final RelativeLayout menuDialogHeader;

  public final TextView menuDialogSmallTitle;

  public final TextView menuDialogTitle;

  public final AvatarView menuDialogTitleIcon;

  public final TextView menuDialogTitleLarge;

  private MenuDialogBinding(FrameLayout rootView, FrameLayout background,
      ImageView buttonSeparator, LinearLayout buttonsContainer,
      ImageView closeIcon, FrameLayout customViewContainer,
      SafeTouchListView list, RelativeLayout menuDialogHeader,
      TextView menuDialogSmallTitle, TextView menuDialogTitle,
      AvatarView menuDialogTitleIcon, TextView menuDialogTitleLarge) {
    this.rootView = rootView;
    this.background = background;
    this.buttonSeparator = buttonSeparator;
    this.buttonsContainer = buttonsContainer;
    this.closeIcon = closeIcon;
    this.customViewContainer = customViewContainer;
    this.list = list;
    this.menuDialogHeader = menuDialogHeader;
    this.menuDialogSmallTitle = menuDialogSmallTitle;
    this.menuDialogTitle = menuDialogTitle;
    this.menuDialogTitleIcon = menuDialogTitleIcon;
    this.menuDialogTitleLarge = menuDialogTitleLarge;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static MenuDialogBinding inflate(LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  public static MenuDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the parent is used only to make layout params.
    // Attaching, when asked, is done by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.menu_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MenuDialogBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each lookup first stores its id in id, so a break carries out the id that failed. The order
    // of the checks decides which name is reported: with both close_icon and list missing, only
    // close_icon is named.
    missingId: {
      // Unchecked cast: a root that is not a FrameLayout throws ClassCastException here, before
      // any child is looked up.
      FrameLayout background = (FrameLayout) rootView;

      id = R.id.buttonSeparator;
      ImageView buttonSeparator = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (buttonSeparator == null) {
        break missingId;
      }

      id = R.id.buttonsContainer;
      LinearLayout buttonsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.close_icon;
      ImageView closeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.customViewContainer;
      FrameLayout customViewContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (customViewContainer == null) {
        break missingId;
      }

      id = android.R.id.list;
      SafeTouchListView list = (SafeTouchListView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.menuDialogHeader;
      RelativeLayout menuDialogHeader = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (menuDialogHeader == null) {
        break missingId;
      }

      id = R.id.menuDialogSmallTitle;
      TextView menuDialogSmallTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (menuDialogSmallTitle == null) {
        break missingId;
      }

      id = R.id.menuDialogTitle;
      TextView menuDialogTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (menuDialogTitle == null) {
        break missingId;
      }

      id = R.id.menuDialogTitleIcon;
      AvatarView menuDialogTitleIcon = (AvatarView) ViewBindings.findChildViewById(rootView, id);
      if (menuDialogTitleIcon == null) {
        break missingId;
      }

      id = R.id.menuDialogTitleLarge;
      TextView menuDialogTitleLarge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (menuDialogTitleLarge == null) {
        break missingId;
      }

      return new MenuDialogBinding((FrameLayout) rootView, background, buttonSeparator,
          buttonsContainer, closeIcon, customViewContainer, list, menuDialogHeader,
          menuDialogSmallTitle, menuDialogTitle, menuDialogTitleIcon, menuDialogTitleLarge);
    }
    // getResourceName turns the numeric id back into its package:type/name string for the message;
    // an id unknown to the resources makes it throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    // Reached only after a failed lookup, so callers must handle a null binding.
    return null;
  }
}
