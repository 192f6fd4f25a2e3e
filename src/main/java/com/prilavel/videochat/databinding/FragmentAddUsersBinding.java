/*
 * Holds the views of fragment_add_users, found once by id, so callers use fields instead of
 * repeated searches. inflate builds the tree without attaching it through the inflater and passes
 * the root to bind. bind checks nine child ids in a fixed order and stops at the first missing
 * one. If none is missing, it builds the holder with the root ConstraintLayout serving as both
 * rootView and container.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.prilavel.gui.views.chip.contact.ContactChipsGroup;
import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAddUsersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAdd;

  @NonNull
  public final ContactChipsGroup chipsSelected;

  /**
   * The root view itself, cast rather than searched for.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ScrollView containerSelected;

  @NonNull
  public final TextView membersBeyondLimit;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerVertical;

  @NonNull
  public final Switch switchShowHistory;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvSelectUsers;

  private FragmentAddUsersBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAdd,
      @NonNull ContactChipsGroup chipsSelected, @NonNull ConstraintLayout container,
      @NonNull ScrollView containerSelected, @NonNull TextView membersBeyondLimit,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerVertical,
      @NonNull Switch switchShowHistory, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvSelectUsers) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.chipsSelected = chipsSelected;
    this.container = container;
    this.containerSelected = containerSelected;
    this.membersBeyondLimit = membersBeyondLimit;
    this.progressBar = progressBar;
    this.recyclerVertical = recyclerVertical;
    this.switchShowHistory = switchShowHistory;
    this.toolbar = toolbar;
    this.tvSelectUsers = tvSelectUsers;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentAddUsersBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root is created without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  public static FragmentAddUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root and not the parent; a
    // non-null parent only shapes the layout params.
    View root = inflater.inflate(R.layout.fragment_add_users, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentAddUsersBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the report below.
    int id;
    missingId: {
      id = R.id.btn_add;
      Button btnAdd = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.chipsSelected;
      ContactChipsGroup chipsSelected = (ContactChipsGroup) ViewBindings.findChildViewById(rootView, id);
      if (chipsSelected == null) {
        break missingId;
      }

      // The root is cast without a check, so a root of any other type throws ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.containerSelected;
      ScrollView containerSelected = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (containerSelected == null) {
        break missingId;
      }

      id = R.id.membersBeyondLimit;
      TextView membersBeyondLimit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (membersBeyondLimit == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerVertical;
      RecyclerView recyclerVertical = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerVertical == null) {
        break missingId;
      }

      // The lookup order sets which id is reported. If both switchShowHistory and toolbar were
      // absent, only switchShowHistory would be named, because it is checked first.
      id = R.id.switchShowHistory;
      Switch switchShowHistory = (Switch) ViewBindings.findChildViewById(rootView, id);
      if (switchShowHistory == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvSelectUsers;
      TextView tvSelectUsers = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSelectUsers == null) {
        break missingId;
      }

      // The root appears twice, once as rootView and once as container.
      return new FragmentAddUsersBinding(container, btnAdd, chipsSelected,
          container, containerSelected, membersBeyondLimit, progressBar, recyclerVertical,
          switchShowHistory, toolbar, tvSelectUsers);
    }
    // getResourceName turns the id of the failed lookup into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportError("Missing required view with ID: ".concat(missingId));
    // Null is returned instead of a holder when any of the nine children is missing.
    return null;
  }
}
