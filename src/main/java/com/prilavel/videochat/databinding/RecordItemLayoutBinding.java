/*
 * Holds typed references to the views of record_item_layout: a ConstraintLayout root with accept
 * and decline images, an avatar and a name text. inflate builds the layout and hands the root to
 * bind. bind looks up each child id in turn and stops at the first one not found. In that case it
 * reports that view's resource name and returns null instead of a binding.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.videochat.R;
import com.vc.gui.views.AvatarView;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecordItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView accept;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final ImageView decline;

  @NonNull
  public final TextView name;

  private RecordItemLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView accept,
      @NonNull AvatarView avatar, @NonNull ImageView decline, @NonNull TextView name) {
    this.rootView = rootView;
    this.accept = accept;
    this.avatar = avatar;
    this.decline = decline;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no parent layout params apply and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view afterwards, so bind receives the
    // inflated root and not the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.record_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordItemLayoutBinding bind(@NonNull View rootView) {
    // id holds the id currently being searched, so after a break the report names the view that
    // was missing.
    int id;
    missingId: {
      id = R.id.accept;
      ImageView accept = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (accept == null) {
        break missingId;
      }

      id = R.id.avatar;
      AvatarView avatar = (AvatarView) ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.decline;
      ImageView decline = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (decline == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new RecordItemLayoutBinding((ConstraintLayout) rootView, accept, avatar, decline,
          name);
    }
    // Example: if R.id.decline is absent, the block breaks with id equal to R.id.decline, and the
    // message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
