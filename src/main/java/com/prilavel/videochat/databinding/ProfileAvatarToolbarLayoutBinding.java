/*
 * Binds the profile_avatar_toolbar_layout, a RelativeLayout root with a more button and a user
 * name TextView, to typed fields. inflate creates the root without attaching and adds it to the
 * parent on request. bind then looks up each child in order; the first missing one stops the
 * lookup, its resource name is reported and null is returned.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ProfileAvatarToolbarLayoutBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageButton btnMore;

  public final TextView userName;

  private ProfileAvatarToolbarLayoutBinding(RelativeLayout rootView,
      ImageButton btnMore, TextView userName) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.userName = userName;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ProfileAvatarToolbarLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ProfileAvatarToolbarLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView below, so parent must be non-null whenever it is true.
    View root = inflater.inflate(R.layout.profile_avatar_toolbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProfileAvatarToolbarLayoutBinding bind(View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // btn_more is checked before user_name, so if both are missing only btn_more is reported.
      id = R.id.btn_more;
      ImageButton btnMore = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      return new ProfileAvatarToolbarLayoutBinding((RelativeLayout) rootView, btnMore, userName);
    }
    // id still holds the view that failed, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
