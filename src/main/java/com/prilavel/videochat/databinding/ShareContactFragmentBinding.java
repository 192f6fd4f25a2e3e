/*
 * Holds typed references to the views of the share_contact_fragment layout: a ConstraintLayout
 * root and one RecyclerView child. Callers either call inflate, which builds the tree and hands it
 * to bind, or call bind directly on a tree they already have. bind is where the child is located
 * and where a missing id is reported.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.videochat.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class ShareContactFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvParticipants;

  private ShareContactFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvParticipants) {
    this.rootView = rootView;
    this.rvParticipants = rvParticipants;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareContactFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareContactFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the new root; the root
    // is attached explicitly on the next line. parent must therefore be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.share_contact_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareContactFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the lookup, so after the break it still names the view that was not found,
    // which here can only be rv_participants.
    missingId: {
      id = R.id.rv_participants;
      RecyclerView rvParticipants = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvParticipants == null) {
        break missingId;
      }

      // The root is cast rather than checked, so a root that is not a ConstraintLayout throws
      // ClassCastException instead of being reported as missing.
      return new ShareContactFragmentBinding((ConstraintLayout) rootView, rvParticipants);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
