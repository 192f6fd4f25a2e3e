/*
 * Binds the mic_permission_popup layout, a LinearLayout root holding a Button, a description
 * TextView and a CardView with id mainLayout. inflate creates the views and passes the root to
 * bind. bind finds the three children in the order button, description, mainLayout and builds the
 * binding only when all exist. Otherwise it reports the first missing id by resource name and
 * returns null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import unnamed.BindingErrorReporter;

public final class MicPermissionPopupBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button button;

  public final TextView description;

  public final CardView mainLayout;

  private MicPermissionPopupBinding(LinearLayout rootView, Button button,
      TextView description, CardView mainLayout) {
    this.rootView = rootView;
    this.button = button;
    this.description = description;
    this.mainLayout = mainLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MicPermissionPopupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MicPermissionPopupBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the root take layout params from it.
    // addView then attaches only when asked, and needs a non-null parent.
    View root = inflater.inflate(R.layout.mic_permission_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MicPermissionPopupBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.button;
      Button button = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      // Casts are unchecked: a view with this id that is not a CardView throws ClassCastException
      // rather than being reported as missing.
      CardView mainLayout = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      return new MicPermissionPopupBinding((LinearLayout) rootView, button, description, mainLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
