/*
 * Typed view holder for the cloud_advertising_dialog layout: a ConstraintLayout root with a close
 * icon, a Material learn-more button, an image and two text views. inflate builds the tree and
 * passes it to bind, which finds each of the five children by id in order and stops at the first
 * missing one. On success the root is cast to ConstraintLayout and stored alongside them.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CloudAdvertisingDialogBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView closeIcon;

  public final MaterialButton learnMoreButton;

  public final ImageView tcServerImageView;

  public final TextView textView6;

  public final TextView textviewContent;

  private CloudAdvertisingDialogBinding(ConstraintLayout rootView,
      ImageView closeIcon, MaterialButton learnMoreButton,
      ImageView tcServerImageView, TextView textView6,
      TextView textviewContent) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.learnMoreButton = learnMoreButton;
    this.tcServerImageView = tcServerImageView;
    this.textView6 = textView6;
    this.textviewContent = textviewContent;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CloudAdvertisingDialogBinding inflate(LayoutInflater inflater) {
    // Inflating with no parent leaves the root's layout_* attributes unresolved until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  public static CloudAdvertisingDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only; attaching is done by hand below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.cloud_advertising_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CloudAdvertisingDialogBinding bind(View rootView) {
    int id;
    // Lookups stop at the first child not found, and id then names it.
    missingId: {
      id = R.id.close_icon;
      ImageView closeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.learn_more_button;
      MaterialButton learnMoreButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (learnMoreButton == null) {
        break missingId;
      }

      id = R.id.tc_server_imageView;
      ImageView tcServerImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tcServerImageView == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textview_content;
      TextView textviewContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewContent == null) {
        break missingId;
      }

      // The cast of rootView happens only after all five lookups succeed, so a wrong root type
      // surfaces here rather than as a missing id.
      return new CloudAdvertisingDialogBinding((ConstraintLayout) rootView, closeIcon,
          learnMoreButton, tcServerImageView, textView6, textviewContent);
    }
    // Reports the missing view's resource name and returns null instead of a binding.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
