/*
 * Binds the contact_attach_view_layout tree, all under a RelativeLayout root: a search field with
 * its icon and clear button, a search_place layout and a RecyclerView of contacts. inflate
 * produces the tree, and bind resolves the five views in a fixed order, building the binding only
 * when every one is present. Otherwise the first view not found is named in a report and null
 * comes back, so callers must check the result.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContactAttachViewLayoutBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final AppCompatImageView btnClearTxt;

  public final EditText etSearch;

  public final AppCompatImageView ivSearch;

  public final RecyclerView rvContacts;

  public final RelativeLayout searchPlace;

  private ContactAttachViewLayoutBinding(RelativeLayout rootView,
      AppCompatImageView btnClearTxt, EditText etSearch,
      AppCompatImageView ivSearch, RecyclerView rvContacts,
      RelativeLayout searchPlace) {
    this.rootView = rootView;
    this.btnClearTxt = btnClearTxt;
    this.etSearch = etSearch;
    this.ivSearch = ivSearch;
    this.rvContacts = rvContacts;
    this.searchPlace = searchPlace;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ContactAttachViewLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ContactAttachViewLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView below rather than by the inflater; with true, parent
    // must not be null.
    View root = inflater.inflate(R.layout.contact_attach_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ContactAttachViewLayoutBinding bind(View rootView) {
    int id;
    // Lookups run in the order btn_clear_txt, et_search, iv_search, rv_contacts, search_place and
    // stop at the first null, so only one missing view is reported even if several are absent.
    missingId: {
      id = R.id.btn_clear_txt;
      // findChildViewById searches the root's descendants, not the root itself; a view with this
      // ID but another type fails the cast with ClassCastException rather than being reported.
      AppCompatImageView btnClearTxt = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnClearTxt == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_search;
      AppCompatImageView ivSearch = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.rv_contacts;
      RecyclerView rvContacts = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvContacts == null) {
        break missingId;
      }

      id = R.id.search_place;
      RelativeLayout searchPlace = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchPlace == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here, so bind needs a root of that type.
      return new ContactAttachViewLayoutBinding((RelativeLayout) rootView, btnClearTxt, etSearch,
          ivSearch, rvContacts, searchPlace);
    }
    // id is reassigned before each lookup, so it names the view that broke out; for example, if
    // rv_contacts is absent the message ends in id/rv_contacts and search_place is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportError("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
