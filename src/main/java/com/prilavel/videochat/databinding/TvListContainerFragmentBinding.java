/*
 * Binds tv_list_container_fragment, a ConstraintLayout root with ten required children, among them
 * two RecyclerViews and custom EmptyView and SearchButton widgets. inflate builds the tree and
 * passes the root to bind. bind looks up each ID in declaration order and stops at the first one
 * that is not found. A complete set produces a binding whose fields never change; an incomplete
 * set is reported by ID and yields null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.prilavel.tv.gui.widget.EmptyView;
import com.prilavel.tv.gui.widget.SearchButton;
import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvListContainerFragmentBinding implements ViewBinding {
  /**
   * getRoot returns this ConstraintLayout; mainLayout is a separate ConstraintLayout found by ID
   * beneath it, not the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton dialerButton;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final SearchButton searchButton;

  @NonNull
  public final RecyclerView sortChatsRecyclerView;

  @NonNull
  public final RecyclerView sortContactsRecyclerView;

  /**
   * Typed as plain View, so any view class the layout places under R.id.space is accepted.
   */
  @NonNull
  public final View space;

  @NonNull
  public final TextView titleForList;

  private TvListContainerFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton dialerButton, @NonNull LinearLayout emptyLayout,
      @NonNull EmptyView emptyView, @NonNull ProgressBar loader,
      @NonNull ConstraintLayout mainLayout, @NonNull SearchButton searchButton,
      @NonNull RecyclerView sortChatsRecyclerView, @NonNull RecyclerView sortContactsRecyclerView,
      @NonNull View space, @NonNull TextView titleForList) {
    this.rootView = rootView;
    this.dialerButton = dialerButton;
    this.emptyLayout = emptyLayout;
    this.emptyView = emptyView;
    this.loader = loader;
    this.mainLayout = mainLayout;
    this.searchButton = searchButton;
    this.sortChatsRecyclerView = sortChatsRecyclerView;
    this.sortContactsRecyclerView = sortContactsRecyclerView;
    this.space = space;
    this.titleForList = titleForList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvListContainerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvListContainerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.tv_list_container_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static TvListContainerFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialer_button;
      // Lookup order decides which ID is reported when several are missing: if both loader and
      // title_for_list are absent, the block breaks at loader and only that ID appears in the
      // message.
      MaterialButton dialerButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (dialerButton == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      LinearLayout emptyLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = (EmptyView) ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.main_layout;
      ConstraintLayout mainLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.search_button;
      SearchButton searchButton = (SearchButton) ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.sort_chats_recycler_view;
      // sort_chats_recycler_view and sort_contacts_recycler_view are separate IDs, each checked on
      // its own; both RecyclerViews must exist for the binding to be built.
      RecyclerView sortChatsRecyclerView =
          (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (sortChatsRecyclerView == null) {
        break missingId;
      }

      id = R.id.sort_contacts_recycler_view;
      RecyclerView sortContactsRecyclerView =
          (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (sortContactsRecyclerView == null) {
        break missingId;
      }

      id = R.id.space;
      // There is no cast here, so this lookup can fail only by returning null, not with a
      // ClassCastException.
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.title_for_list;
      TextView titleForList = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleForList == null) {
        break missingId;
      }

      // All ten checks above passed to get here, so every argument is non-null, as the
      // constructor's annotations require.
      return new TvListContainerFragmentBinding((ConstraintLayout) rootView, dialerButton,
          emptyLayout, emptyView, loader, mainLayout, searchButton, sortChatsRecyclerView,
          sortContactsRecyclerView, space, titleForList);
    }
    // id keeps the last value assigned before the break, which names the first absent view in the
    // order above.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingView("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
