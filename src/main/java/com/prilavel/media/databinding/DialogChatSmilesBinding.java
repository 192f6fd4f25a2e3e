/*
 * Binds the dialog_chat_smiles layout, a LinearLayout root with one GridView, so callers get the
 * grid without an ID lookup of their own. inflate can attach the root to a parent before bind
 * checks that the grid exists.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogChatSmilesBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final GridView gridSmiles;

  private DialogChatSmilesBinding(LinearLayout rootView, GridView gridSmiles) {
    this.rootView = rootView;
    this.gridSmiles = gridSmiles;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogChatSmilesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogChatSmilesBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_chat_smiles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogChatSmilesBinding bind(View rootView) {
    // id keeps the last looked-up view ID for the error message.
    int id;
    // With a single lookup, id can only be R.id.gridSmiles when the block is left, so a failure
    // message always names that grid.
    missingId: {
      id = R.id.gridSmiles;
      GridView gridSmiles = ViewBindings.findChildViewById(rootView, id);
      if (gridSmiles == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new DialogChatSmilesBinding((LinearLayout) rootView, gridSmiles);
    }
    BindingErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
