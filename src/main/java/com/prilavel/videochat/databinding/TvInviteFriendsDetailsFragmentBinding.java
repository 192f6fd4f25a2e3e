/*
 * Gives typed access to three text views in the tv_invite_friends_details_fragment layout. inflate
 * inflates the layout detached and adds the root to the parent when asked, then hands the root to
 * bind. bind looks up each view by id in order and returns a binding only when all three exist.
 * Otherwise it throws with the resource name of the first missing id. The root must be a
 * LinearLayout because bind casts it to one.
 */
package com.prilavel.videochat.databinding;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavel.videochat.R;

public final class TvInviteFriendsDetailsFragmentBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView inviteById;

  public final TextView inviteViaEmail;

  public final TextView inviteViaOtherServices;

  private TvInviteFriendsDetailsFragmentBinding(LinearLayout rootView,
      TextView inviteById, TextView inviteViaEmail,
      TextView inviteViaOtherServices) {
    this.rootView = rootView;
    this.inviteById = inviteById;
    this.inviteViaEmail = inviteViaEmail;
    this.inviteViaOtherServices = inviteViaOtherServices;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static TvInviteFriendsDetailsFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TvInviteFriendsDetailsFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false keeps the parent's layout params for the root while
    // returning the layout root itself, which bind expects.
    View root = inflater.inflate(R.layout.tv_invite_friends_details_fragment, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static TvInviteFriendsDetailsFragmentBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.invite_by_id;
      TextView inviteById = ViewBindings.findChildViewById(rootView, id);
      if (inviteById == null) {
        break missingId;
      }

      id = R.id.invite_via_email;
      TextView inviteViaEmail = ViewBindings.findChildViewById(rootView, id);
      if (inviteViaEmail == null) {
        break missingId;
      }

      id = R.id.invite_via_other_services;
      TextView inviteViaOtherServices = ViewBindings.findChildViewById(rootView, id);
      if (inviteViaOtherServices == null) {
        break missingId;
      }

      // Only reached with all three views found; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new TvInviteFriendsDetailsFragmentBinding((LinearLayout) rootView, inviteById,
          inviteViaEmail, inviteViaOtherServices);
    }
    // id is left at the first failed lookup, e.g. R.id.invite_via_email when that view is missing,
    // and is reported by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
