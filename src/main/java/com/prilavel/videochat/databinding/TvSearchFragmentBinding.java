/*
 * Binds the tv_search_fragment layout under a ConstraintLayout root: a search EditText, two
 * TextViews, a LinearLayout container and two RecyclerViews. inflate creates the tree unattached
 * and attaches it on request. bind then runs six lookups in a fixed order, setting id before each
 * one so that the first absent view is the one reported. The root is cast and the binding built
 * only after all six are found.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.videochat.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class TvSearchFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView foundChatsText;

  @NonNull
  public final TextView noResultsFoundView;

  @NonNull
  public final LinearLayout searchChatsContainer;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final RecyclerView sortChatsRecyclerView;

  @NonNull
  public final RecyclerView sortContactsRecyclerView;

  private TvSearchFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView foundChatsText, @NonNull TextView noResultsFoundView,
      @NonNull LinearLayout searchChatsContainer, @NonNull EditText searchEditText,
      @NonNull RecyclerView sortChatsRecyclerView,
      @NonNull RecyclerView sortContactsRecyclerView) {
    this.rootView = rootView;
    this.foundChatsText = foundChatsText;
    this.noResultsFoundView = noResultsFoundView;
    this.searchChatsContainer = searchChatsContainer;
    this.searchEditText = searchEditText;
    this.sortChatsRecyclerView = sortChatsRecyclerView;
    this.sortContactsRecyclerView = sortContactsRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvSearchFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvSearchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView so that inflate returns the layout root; with a
    // null parent, the root's layout attributes get no parent to apply against.
    View root = inflater.inflate(R.layout.tv_search_fragment, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvSearchFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order; if, say, found_chats_text and search_edit_text are both
      // absent, the break fires at the first and id names found_chats_text.
      id = R.id.found_chats_text;
      TextView foundChatsText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (foundChatsText == null) {
        break missingId;
      }

      id = R.id.no_results_found_View;
      TextView noResultsFoundView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noResultsFoundView == null) {
        break missingId;
      }

      id = R.id.search_chats_container;
      LinearLayout searchChatsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchChatsContainer == null) {
        break missingId;
      }

      id = R.id.search_edit_text;
      EditText searchEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.sort_chats_recycler_view;
      RecyclerView sortChatsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (sortChatsRecyclerView == null) {
        break missingId;
      }

      id = R.id.sort_contacts_recycler_view;
      RecyclerView sortContactsRecyclerView =
          (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (sortContactsRecyclerView == null) {
        break missingId;
      }

      // The root cast happens only here, so a root of another type throws ClassCastException only
      // once all six children are found.
      return new TvSearchFragmentBinding((ConstraintLayout) rootView, foundChatsText,
          noResultsFoundView, searchChatsContainer, searchEditText, sortChatsRecyclerView,
          sortContactsRecyclerView);
    }
    // getResourceName turns the saved int back into its package:type/name form, for example ending
    // in id/sort_contacts_recycler_view when only the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
