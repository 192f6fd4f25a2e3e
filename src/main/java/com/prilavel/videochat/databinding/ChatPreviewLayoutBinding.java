/*
 * Holds typed references to the chat_preview_layout views. Its ConstraintLayout root contains two
 * message bubbles, each with text and time views, plus incoming and outgoing tail images, a read
 * mark and a guideline. inflate builds the view tree and hands it to bind, which looks up each
 * required child by id. If a child is missing, bind reports the first id it cannot find and
 * returns null. The root view itself doubles as the background field.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatPreviewLayoutBinding implements ViewBinding {
  /**
   * Same object as background; getRoot returns it.
   */
  private final ConstraintLayout rootView;

  public final ConstraintLayout background;

  public final ImageView inCloudTail;

  public final Guideline incomingGuideLine;

  public final RelativeLayout message1Container;

  public final TextView message1TV;

  public final TextView message1TimeTV;

  public final RelativeLayout message2Container;

  public final TextView message2TV;

  public final TextView message2TimeTV;

  public final ImageView outCloudTail;

  public final ImageView readMark;

  private ChatPreviewLayoutBinding(ConstraintLayout rootView,
      ConstraintLayout background, ImageView inCloudTail,
      Guideline incomingGuideLine, RelativeLayout message1Container,
      TextView message1TV, TextView message1TimeTV,
      RelativeLayout message2Container, TextView message2TV,
      TextView message2TimeTV, ImageView outCloudTail,
      ImageView readMark) {
    this.rootView = rootView;
    this.background = background;
    this.inCloudTail = inCloudTail;
    this.incomingGuideLine = incomingGuideLine;
    this.message1Container = message1Container;
    this.message1TV = message1TV;
    this.message1TimeTV = message1TimeTV;
    this.message2Container = message2Container;
    this.message2TV = message2TV;
    this.message2TimeTV = message2TimeTV;
    this.outCloudTail = outCloudTail;
    this.readMark = readMark;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ChatPreviewLayoutBinding inflate(LayoutInflater inflater) {
    // With no parent, layout_* attributes on the inflated root are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  public static ChatPreviewLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates against parent so its layout params apply, but attaches by hand; parent must be
    // non-null whenever attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.chat_preview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChatPreviewLayoutBinding bind(View rootView) {
    int id;
    // Lookups run inside a labeled block: each missing view breaks out with id still holding the
    // id that failed, and reaching the return means all ten children were found.
    missingId: {
      // The root must be a ConstraintLayout; the cast fails before any child lookup otherwise.
      ConstraintLayout background = (ConstraintLayout) rootView;

      id = R.id.in_cloud_tail;
      ImageView inCloudTail = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (inCloudTail == null) {
        break missingId;
      }

      id = R.id.incomingGuideLine;
      Guideline incomingGuideLine = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (incomingGuideLine == null) {
        break missingId;
      }

      id = R.id.message1Container;
      RelativeLayout message1Container = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (message1Container == null) {
        break missingId;
      }

      id = R.id.message1TV;
      TextView message1TV = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message1TV == null) {
        break missingId;
      }

      id = R.id.message1TimeTV;
      TextView message1TimeTV = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message1TimeTV == null) {
        break missingId;
      }

      id = R.id.message2Container;
      RelativeLayout message2Container = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (message2Container == null) {
        break missingId;
      }

      id = R.id.message2TV;
      TextView message2TV = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message2TV == null) {
        break missingId;
      }

      id = R.id.message2TimeTV;
      TextView message2TimeTV = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message2TimeTV == null) {
        break missingId;
      }

      id = R.id.out_cloud_tail;
      ImageView outCloudTail = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (outCloudTail == null) {
        break missingId;
      }

      id = R.id.readMark;
      ImageView readMark = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (readMark == null) {
        break missingId;
      }

      return new ChatPreviewLayoutBinding((ConstraintLayout) rootView, background, inCloudTail,
          incomingGuideLine, message1Container, message1TV, message1TimeTV, message2Container,
          message2TV, message2TimeTV, outCloudTail, readMark);
    }
    // Turns the failing id into its resource name for the report, then returns null instead of a
    // binding.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
