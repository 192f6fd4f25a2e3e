/*
 * Binds a list item layout with a ConstraintLayout root holding two image views, a linear layout
 * and three text views. inflate creates the tree from the layout resource and bind fills the
 * holder. The root doubles as container, and the other six children are looked up by ID in turn.
 * The first missing one is reported by resource name and null is returned.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import unnamed.BindingErrorReporter;

public final class MainMenuListItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind takes it from the root itself rather than by ID lookup.
   */
  public final ConstraintLayout container;

  public final ImageView ivAvatar;

  public final ImageView ivStatus;

  public final LinearLayout linearLayout;

  public final TextView menuItemTitle;

  public final TextView tvCallType;

  public final TextView tvContactId;

  private MainMenuListItemBinding(ConstraintLayout rootView,
      ConstraintLayout container, ImageView ivAvatar,
      ImageView ivStatus, LinearLayout linearLayout,
      TextView menuItemTitle, TextView tvCallType,
      TextView tvContactId) {
    this.rootView = rootView;
    this.container = container;
    this.ivAvatar = ivAvatar;
    this.ivStatus = ivStatus;
    this.linearLayout = linearLayout;
    this.menuItemTitle = menuItemTitle;
    this.tvCallType = tvCallType;
    this.tvContactId = tvContactId;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static MainMenuListItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MainMenuListItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. The view is attached by the
    // explicit addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.main_menu_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MainMenuListItemBinding bind(View rootView) {
    int id;
    missingId: {
      // No lookup is needed for container, so it can never trigger the missing-ID path. The cast
      // still throws ClassCastException for a root that is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // id is assigned before each lookup so that, on a break, it names the view that was not
      // found. For example, with ivAvatar present and iv_status absent, the error names iv_status
      // and the remaining four lookups are skipped.
      id = R.id.ivAvatar;
      ImageView ivAvatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView ivStatus = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.menuItemTitle;
      TextView menuItemTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (menuItemTitle == null) {
        break missingId;
      }

      id = R.id.tv_call_type;
      TextView tvCallType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCallType == null) {
        break missingId;
      }

      id = R.id.tv_contact_id;
      TextView tvContactId = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContactId == null) {
        break missingId;
      }

      // rootView and container are passed as the same cast object, filling both fields.
      return new MainMenuListItemBinding((ConstraintLayout) rootView, container, ivAvatar, ivStatus,
          linearLayout, menuItemTitle, tvCallType, tvContactId);
    }
    // Reached only through a break, with id holding the last ID tried.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportError("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
