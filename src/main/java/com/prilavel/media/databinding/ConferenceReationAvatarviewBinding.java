/*
 * Binds the conference_reation_avatarview layout, a RelativeLayout holding an AvatarView and an
 * ImageView. inflate creates the view tree and hands it to bind, which finds both children by ID
 * and wraps them with the root. If either is absent, its resource name is reported and null is
 * returned.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilavel.media.R;
import com.vc.gui.views.AvatarView;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ConferenceReationAvatarviewBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final AvatarView avatar;

  public final ImageView reaction;

  private ConferenceReationAvatarviewBinding(RelativeLayout rootView,
      AvatarView avatar, ImageView reaction) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.reaction = reaction;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ConferenceReationAvatarviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ConferenceReationAvatarviewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching is a separate addView call, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.conference_reation_avatarview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConferenceReationAvatarviewBinding bind(View rootView) {
    int id;
    // The avatar is checked before the reaction, so when both are missing only the avatar ID is
    // reported.
    missingId: {
      id = R.id.avatar;
      AvatarView avatar = (AvatarView) ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.reaction;
      ImageView reaction = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (reaction == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed in is not a RelativeLayout;
      // this happens only after both children were found.
      return new ConferenceReationAvatarviewBinding((RelativeLayout) rootView, avatar, reaction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
