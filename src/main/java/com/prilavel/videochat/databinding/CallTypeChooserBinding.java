/*
 * Holds the views of the call_type_chooser layout: two buttons, a list, a title and the
 * LinearLayout root. inflate produces the root detached, attaches it when asked, and passes it to
 * bind, which resolves the children by id and returns a holder only when all four are present;
 * otherwise it reports the first missing id by resource name and returns null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CallTypeChooserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancelOrAllways;

  @NonNull
  public final Button btnSelectOrOnlyNow;

  /**
   * Same object as rootView, taken from the root rather than found by id.
   */
  @NonNull
  public final LinearLayout callTypeChooserRoot;

  @NonNull
  public final ListView list;

  @NonNull
  public final TextView title;

  /**
   * Private, so every instance passes through bind's checks.
   */
  private CallTypeChooserBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancelOrAllways,
      @NonNull Button btnSelectOrOnlyNow, @NonNull LinearLayout callTypeChooserRoot,
      @NonNull ListView list, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnCancelOrAllways = btnCancelOrAllways;
    this.btnSelectOrOnlyNow = btnSelectOrOnlyNow;
    this.callTypeChooserRoot = callTypeChooserRoot;
    this.list = list;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallTypeChooserBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallTypeChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the layout root as the returned view, so bind sees the LinearLayout
    // rather than parent.
    View root = inflater.inflate(R.layout.call_type_chooser, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallTypeChooserBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is btn_cancel_or_allways, btn_select_or_only_now, list, title; the first one
    // absent ends the block with id still pointing at it.
    missingId: {
      id = R.id.btn_cancel_or_allways;
      Button btnCancelOrAllways = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnCancelOrAllways == null) {
        break missingId;
      }

      id = R.id.btn_select_or_only_now;
      Button btnSelectOrOnlyNow = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnSelectOrOnlyNow == null) {
        break missingId;
      }

      // Cannot fail; the cast requires the layout's root to be a LinearLayout.
      LinearLayout callTypeChooserRoot = (LinearLayout) rootView;

      id = R.id.list;
      ListView list = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CallTypeChooserBinding((LinearLayout) rootView, btnCancelOrAllways,
          btnSelectOrOnlyNow, callTypeChooserRoot, list, title);
    }
    // E.g. if both buttons exist but list is missing, id is still the list id and that name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    // Null is returned rather than a holder with missing views.
    return null;
  }
}
