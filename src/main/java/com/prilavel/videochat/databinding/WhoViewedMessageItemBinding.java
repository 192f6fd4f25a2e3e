/*
 * Binds the list item that shows one viewer's avatar and name, looking the views up by id rather
 * than through data binding. inflate always inflates without attaching and then adds the root
 * itself if asked, so the parent still supplies layout params. bind checks each required child in
 * turn and builds the binding only when all of them are present.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.videochat.R;
import com.vc.gui.views.AvatarView;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WhoViewedMessageItemBinding implements ViewBinding {

  private final ConstraintLayout rootView;

  public final AvatarView viewerAvatar;

  public final ConstraintLayout viewerLayout;

  public final TextView viewerName;

  private WhoViewedMessageItemBinding(ConstraintLayout rootView, AvatarView viewerAvatar,
      ConstraintLayout viewerLayout, TextView viewerName) {
    this.rootView = rootView;
    this.viewerAvatar = viewerAvatar;
    this.viewerLayout = viewerLayout;
    this.viewerName = viewerName;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static WhoViewedMessageItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WhoViewedMessageItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false here and calling addView below means attachToParent with a null parent throws
    // a NullPointerException at addView.
    View root = inflater.inflate(R.layout.who_viewed_message_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WhoViewedMessageItemBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to the view it was searching for, so the
    // error names the first view that is missing.
    missingId: {
      id = R.id.viewerAvatar;
      AvatarView viewerAvatar = (AvatarView) ViewBindings.findChildViewById(rootView, id);
      if (viewerAvatar == null) {
        break missingId;
      }

      // The layout field is the root itself, cast directly, so rootView must be a ConstraintLayout
      // or the cast fails.
      ConstraintLayout viewerLayout = (ConstraintLayout) rootView;

      id = R.id.viewerName;
      TextView viewerName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (viewerName == null) {
        break missingId;
      }

      return new WhoViewedMessageItemBinding((ConstraintLayout) rootView, viewerAvatar,
          viewerLayout, viewerName);
    }
    // Turns the numeric id into its resource name for the message. If reportError returns
    // normally, the caller receives null.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportError("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
