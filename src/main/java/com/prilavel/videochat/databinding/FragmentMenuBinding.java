/*
 * Binds the menu layout, whose root must be a LinearLayout, to a FrameLayout holder and a ListView
 * found by id. bind checks the holder first, then the list, and builds the binding only when both
 * exist; otherwise it reports the first missing id and returns null if the reporter returns.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentMenuBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final FrameLayout headCtMenuHolder;

  public final ListView menuList;

  private FragmentMenuBinding(LinearLayout rootView,
      FrameLayout headCtMenuHolder, ListView menuList) {
    this.rootView = rootView;
    this.headCtMenuHolder = headCtMenuHolder;
    this.menuList = menuList;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a detached binding; the caller attaches getRoot() itself.
   */
  public static FragmentMenuBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentMenuBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    // parent must be non-null here, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentMenuBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.head_ct_menu_holder;
      FrameLayout headCtMenuHolder = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (headCtMenuHolder == null) {
        break missingId;
      }

      id = R.id.menuList;
      ListView menuList = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (menuList == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root of fragment_menu is not a
      // LinearLayout; it runs only after both lookups succeed.
      return new FragmentMenuBinding((LinearLayout) rootView, headCtMenuHolder, menuList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingView("Missing required view with ID: "
            .concat(missingId));
    return null;
  }
}
