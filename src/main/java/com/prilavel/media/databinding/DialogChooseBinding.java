/*
 * Binds the dialog_choose layout, a LinearLayout root with a ListView and a title TextView.
 * inflate may add the new root to a parent and always passes that root to bind. bind checks the
 * list first and the title second, and returns null after reporting the first missing ID.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogChooseBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ListView listViewDialog;

  public final TextView tvDialogTitle;

  private DialogChooseBinding(LinearLayout rootView, ListView listViewDialog,
      TextView tvDialogTitle) {
    this.rootView = rootView;
    this.listViewDialog = listViewDialog;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogChooseBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise parent.addView throws
   * NullPointerException.
   */
  public static DialogChooseBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogChooseBinding bind(View rootView) {
    // id keeps the last looked-up view ID for the error message.
    int id;
    missingId: {
      id = R.id.list_view_dialog;
      ListView listViewDialog = ViewBindings.findChildViewById(rootView, id);
      if (listViewDialog == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // Both lookups succeeded. The root is cast to LinearLayout here, so any other root type
      // throws ClassCastException instead of returning null.
      return new DialogChooseBinding((LinearLayout) rootView, listViewDialog, tvDialogTitle);
    }
    BindingErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
