/*
 * Gives typed access to the seven named views of the chat_attach_location_send_panel_layout tree,
 * including its my-location and send controls and three text views. Either inflate overload
 * creates the tree and passes its root to bind. bind searches the root's descendants in a fixed
 * order and builds the binding only when all seven are found. Otherwise it reports the first
 * absent id and returns null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatAttachLocationSendPanelLayoutBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * A FrameLayout rather than a button class; the cast in bind requires the view with this id to
   * be a FrameLayout or subclass.
   */
  public final FrameLayout btnMyLocation;

  /**
   * Typed as RelativeLayout, so the view with this id must be a RelativeLayout or subclass for the
   * cast in bind.
   */
  public final RelativeLayout btnSend;

  public final RelativeLayout container;

  public final AppCompatImageView myLocationImageView;

  public final TextView textviewWarning;

  public final TextView tvCount;

  public final TextView tvLocationAddress;

  private ChatAttachLocationSendPanelLayoutBinding(ConstraintLayout rootView,
      FrameLayout btnMyLocation, RelativeLayout btnSend,
      RelativeLayout container, AppCompatImageView myLocationImageView,
      TextView textviewWarning, TextView tvCount,
      TextView tvLocationAddress) {
    this.rootView = rootView;
    this.btnMyLocation = btnMyLocation;
    this.btnSend = btnSend;
    this.container = container;
    this.myLocationImageView = myLocationImageView;
    this.textviewWarning = textviewWarning;
    this.tvCount = tvCount;
    this.tvLocationAddress = tvLocationAddress;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the returned root is detached and
   * has no parent-derived layout params.
   */
  public static ChatAttachLocationSendPanelLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ChatAttachLocationSendPanelLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is set, the root is added by hand so
    // that inflate still returns the root and not parent.
    View root = inflater.inflate(R.layout.chat_attach_location_send_panel_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must be a ConstraintLayout with all seven ids among its descendants,
   * since findChildViewById never matches rootView itself.
   */
  public static ChatAttachLocationSendPanelLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btn_my_location;
      FrameLayout btnMyLocation = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnMyLocation == null) {
        break missingId;
      }

      id = R.id.btn_send;
      RelativeLayout btnSend = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.my_location_image_view;
      AppCompatImageView myLocationImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (myLocationImageView == null) {
        break missingId;
      }

      id = R.id.textview_warning;
      TextView textviewWarning = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewWarning == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_location_address;
      TextView tvLocationAddress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLocationAddress == null) {
        break missingId;
      }

      // Runs only after all seven checks passed. The cast fails with ClassCastException if the
      // root is not a ConstraintLayout.
      return new ChatAttachLocationSendPanelLayoutBinding((ConstraintLayout) rootView, btnMyLocation,
          btnSend, container, myLocationImageView, textviewWarning, tvCount, tvLocationAddress);
    }
    // For example, if only tv_count is missing, the first five lookups succeed and id holds
    // R.id.tv_count at the break, so its resource name is reported and tv_location_address is
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
