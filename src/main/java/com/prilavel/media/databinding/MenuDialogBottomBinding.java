/*
 * Binds the menu_dialog_bottom layout, whose LinearLayout root must hold one SafeTouchListView
 * with id listView. inflate creates the tree and passes the root to bind. bind either returns a
 * binding with that list or reports the missing id's resource name and returns null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prilavel.media.R;
import com.vc.gui.views.SafeTouchListView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import unnamed.BindingErrorReporter;

public final class MenuDialogBottomBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final SafeTouchListView listView;

  private MenuDialogBottomBinding(LinearLayout rootView,
      SafeTouchListView listView) {
    this.rootView = rootView;
    this.listView = listView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MenuDialogBottomBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MenuDialogBottomBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below, and attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.menu_dialog_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MenuDialogBottomBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.listView;
      SafeTouchListView listView = (SafeTouchListView) ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The root cast is unchecked, so a root that is not a LinearLayout throws ClassCastException
      // even when the list was found.
      return new MenuDialogBottomBinding((LinearLayout) rootView, listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
