/*
 * Binds the add-contacts-to-conference layout through plain view lookups, without the data-binding
 * runtime. Both inflate overloads inflate R.layout.fragment_add_contacts_to_conference and end in
 * bind. bind resolves each required child by id and builds an instance holding those views and the
 * root. bind is the only place views are resolved, and if any one is absent it throws
 * NullPointerException naming that view's resource. The root ConstraintLayout is also exposed as
 * container, so the two fields refer to the same object.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.prilavel.videochat.R;

public final class FragmentAddContactsToConferenceBinding implements ViewBinding {
  /**
   * The object returned by getRoot; it is the same view stored in container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAdd;

  /**
   * Not looked up by id: bind fills it with the root view itself.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView gridTV;

  @NonNull
  public final LinearLayout layoutGridList;

  @NonNull
  public final TextView membersBeyondLimit;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final RecyclerView recyclerGrid;

  @NonNull
  public final RecyclerView recyclerVertical;

  @NonNull
  public final Switch switchShowHistory;

  /**
   * Private, so instances come only from bind after every required view has been found.
   */
  private FragmentAddContactsToConferenceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAdd, @NonNull ConstraintLayout container, @NonNull TextView gridTV,
      @NonNull LinearLayout layoutGridList, @NonNull TextView membersBeyondLimit,
      @NonNull CircularProgressIndicator progressBar, @NonNull RecyclerView recyclerGrid,
      @NonNull RecyclerView recyclerVertical, @NonNull Switch switchShowHistory) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.container = container;
    this.gridTV = gridTV;
    this.layoutGridList = layoutGridList;
    this.membersBeyondLimit = membersBeyondLimit;
    this.progressBar = progressBar;
    this.recyclerGrid = recyclerGrid;
    this.recyclerVertical = recyclerVertical;
    this.switchShowHistory = switchShowHistory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddContactsToConferenceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the returned root is detached and has no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddContactsToConferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach set to false so the returned view is the layout's own root
    // rather than the parent. A non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_add_contacts_to_conference, parent, false);
    if (attachToParent) {
      // Attaching is done by hand here, so attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddContactsToConferenceBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing
    int id;
    // Each lookup sets id before checking, so breaking out of this labelled block leaves id
    // holding the view that was missing; a full pass returns from inside and never reaches the
    // error path.
    missingId: {
      id = R.id.btn_add;
      // ViewBindings.findChildViewById searches the descendants of rootView for the id and returns
      // null if none matches.
      Button btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      // The cast needs the root to be a ConstraintLayout; a different root type fails here with
      // ClassCastException rather than the missing-view error.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.gridTV;
      TextView gridTV = ViewBindings.findChildViewById(rootView, id);
      if (gridTV == null) {
        break missingId;
      }

      id = R.id.layoutGridList;
      LinearLayout layoutGridList = ViewBindings.findChildViewById(rootView, id);
      if (layoutGridList == null) {
        break missingId;
      }

      id = R.id.membersBeyondLimit;
      TextView membersBeyondLimit = ViewBindings.findChildViewById(rootView, id);
      if (membersBeyondLimit == null) {
        break missingId;
      }

      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerGrid;
      RecyclerView recyclerGrid = ViewBindings.findChildViewById(rootView, id);
      if (recyclerGrid == null) {
        break missingId;
      }

      id = R.id.recyclerVertical;
      RecyclerView recyclerVertical = ViewBindings.findChildViewById(rootView, id);
      if (recyclerVertical == null) {
        break missingId;
      }

      id = R.id.switchShowHistory;
      Switch switchShowHistory = ViewBindings.findChildViewById(rootView, id);
      if (switchShowHistory == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and container end up as the same object.
      return new FragmentAddContactsToConferenceBinding((ConstraintLayout) rootView, btnAdd,
          container, gridTV, layoutGridList, membersBeyondLimit, progressBar, recyclerGrid,
          recyclerVertical, switchShowHistory);
    }
    // getResourceName returns the full package:type/entry name of the missing id, which makes the
    // error name the view directly.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if recyclerGrid is absent, id still holds R.id.recyclerGrid and the message
    // ends with that id's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
