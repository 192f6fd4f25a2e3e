/*
 * Gives typed access to the edit_color_popup layout: one delete text inside a LinearLayout root.
 * The root doubles as the popup background field. inflate builds the tree and passes its root to
 * bind. bind either returns the binding or, when color_delete is missing, reports that id and
 * returns null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EditColorPopupBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView colorDelete;

  /**
   * Same LinearLayout as rootView; bind casts the root into it rather than looking up a child.
   */
  public final LinearLayout popupViewBackground;

  private EditColorPopupBinding(LinearLayout rootView, TextView colorDelete,
      LinearLayout popupViewBackground) {
    this.rootView = rootView;
    this.colorDelete = colorDelete;
    this.popupViewBackground = popupViewBackground;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static EditColorPopupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EditColorPopupBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.edit_color_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EditColorPopupBinding bind(View rootView) {
    // Each lookup leaves the block on the first missing view, keeping its id for the error.
    int id;
    missingId: {
      id = R.id.color_delete;
      TextView colorDelete = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (colorDelete == null) {
        break missingId;
      }

      // The root cast happens only after color_delete is found, so a missing delete view is
      // reported even if the root has another type.
      LinearLayout popupViewBackground = (LinearLayout) rootView;

      return new EditColorPopupBinding(popupViewBackground, colorDelete, popupViewBackground);
    }
    // Only color_delete can be missing, so id here always holds that resource, and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingView("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
