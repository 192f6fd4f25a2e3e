/*
 * Gives typed access to the views of the tv_conference_member_action_fragment_layout resource: a
 * RecyclerView, a TextView and a RelativeLayout container under a RelativeLayout root. inflate
 * creates the tree and calls bind, which requires all three children and reports the first missing
 * id through BindingErrorReporter.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvConferenceMemberActionFragmentLayoutBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final RecyclerView actionList;

  public final RelativeLayout menuContainer;

  public final TextView tvPeerName;

  private TvConferenceMemberActionFragmentLayoutBinding(RelativeLayout rootView,
      RecyclerView actionList, RelativeLayout menuContainer,
      TextView tvPeerName) {
    this.rootView = rootView;
    this.actionList = actionList;
    this.menuContainer = menuContainer;
    this.tvPeerName = tvPeerName;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static TvConferenceMemberActionFragmentLayoutBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TvConferenceMemberActionFragmentLayoutBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation; the view is added to it below only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.tv_conference_member_action_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TvConferenceMemberActionFragmentLayoutBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name
    int id;
    missingId: {
      RecyclerView actionList = (RecyclerView) ViewBindings.findChildViewById(rootView, id = R.id.action_list);
      if (actionList == null) {
        break missingId;
      }

      // Unlike container in TvConferenceActionLayoutBinding, menuContainer comes from a lookup
      // rather than from the root, so it is required like the other children and can trigger the
      // report.
      RelativeLayout menuContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id = R.id.menu_container);
      if (menuContainer == null) {
        break missingId;
      }

      TextView tvPeerName = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.tv_peer_name);
      if (tvPeerName == null) {
        break missingId;
      }

      // The root cast happens only after all three lookups succeed, so a root that is not a
      // RelativeLayout throws ClassCastException at this point rather than earlier.
      return new TvConferenceMemberActionFragmentLayoutBinding((RelativeLayout) rootView,
          actionList, menuContainer, tvPeerName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
