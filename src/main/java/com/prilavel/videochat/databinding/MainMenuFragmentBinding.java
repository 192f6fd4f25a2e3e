/*
 * Binds the main_menu_fragment layout, whose root is a ScrollView, to typed references: one
 * container, one divider, menu rows, tariff and status rows, and a two-line user item. inflate
 * always inflates without attaching, adds the root to the parent itself if asked, and then calls
 * bind. bind looks up every required child by id, one after another, inside a labeled block. The
 * first lookup that returns null leaves the block and reports the id. A binding is built only when
 * all eighteen views are found.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prilavel.videochat.R;
import com.vc.gui.views.TCListItemOneLine;
import com.vc.gui.views.TCListItemTwoLine;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MainMenuFragmentBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, so callers reach the ScrollView only through the
   * ViewBinding interface.
   */
  private final ScrollView rootView;

  public final LinearLayout container;

  public final View divider;

  public final TCListItemOneLine itemAbout;

  public final RelativeLayout itemChangeStatus;

  public final TCListItemOneLine itemConferenceScreen;

  public final TCListItemOneLine itemContacts;

  public final TCListItemOneLine itemDialer;

  public final TCListItemOneLine itemDirectory;

  public final TCListItemOneLine itemHistory;

  public final TCListItemOneLine itemInviteFriends;

  public final TCListItemOneLine itemSearch;

  public final TCListItemOneLine itemSettings;

  public final RelativeLayout itemTariff;

  public final ImageView ivTariff;

  public final TextView tvChangeStatus;

  public final TextView tvTariff;

  public final TCListItemTwoLine userItem;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private MainMenuFragmentBinding(ScrollView rootView, LinearLayout container,
      View divider, TCListItemOneLine itemAbout,
      RelativeLayout itemChangeStatus, TCListItemOneLine itemConferenceScreen,
      TCListItemOneLine itemContacts, TCListItemOneLine itemDialer,
      TCListItemOneLine itemDirectory, TCListItemOneLine itemHistory,
      TCListItemOneLine itemInviteFriends, TCListItemOneLine itemSearch,
      TCListItemOneLine itemSettings, RelativeLayout itemTariff,
      ImageView ivTariff, TextView tvChangeStatus, TextView tvTariff,
      TCListItemTwoLine userItem) {
    this.rootView = rootView;
    this.container = container;
    this.divider = divider;
    this.itemAbout = itemAbout;
    this.itemChangeStatus = itemChangeStatus;
    this.itemConferenceScreen = itemConferenceScreen;
    this.itemContacts = itemContacts;
    this.itemDialer = itemDialer;
    this.itemDirectory = itemDirectory;
    this.itemHistory = itemHistory;
    this.itemInviteFriends = itemInviteFriends;
    this.itemSearch = itemSearch;
    this.itemSettings = itemSettings;
    this.itemTariff = itemTariff;
    this.ivTariff = ivTariff;
    this.tvChangeStatus = tvChangeStatus;
    this.tvTariff = tvTariff;
    this.userItem = userItem;
  }

  @Override
  public ScrollView getRoot() {
    // Returns the same ScrollView that bind received and cast.
    return rootView;
  }

  public static MainMenuFragmentBinding inflate(LayoutInflater inflater) {
    // A null parent with attachToParent false gives a detached tree that the caller must add to a
    // container.
    return inflate(inflater, null, false);
  }

  public static MainMenuFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that the return value is the layout's own root and not
    // the parent.
    View root = inflater.inflate(R.layout.main_menu_fragment, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static MainMenuFragmentBinding bind(View rootView) {
    // Holds the id of the latest lookup, so after a break it names the view that was not found.
    int id;
    // Any break leaves this block early and skips the constructor, so control goes straight to the
    // error report below.
    missingId: {
      id = R.id.container;
      // ViewBindings.findChildViewById searches the children of rootView, not rootView itself.
      LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.divider;
      // Kept as a plain View because the binding uses no more specific type for the divider.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.item_about;
      TCListItemOneLine itemAbout = (TCListItemOneLine) ViewBindings.findChildViewById(rootView, id);
      if (itemAbout == null) {
        break missingId;
      }

      id = R.id.item_change_status;
      // Looked up as a RelativeLayout, unlike the TCListItemOneLine rows around it; a view of a
      // different class fails this cast.
      RelativeLayout itemChangeStatus = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemChangeStatus == null) {
        break missingId;
      }

      id = R.id.item_conference_screen;
      TCListItemOneLine itemConferenceScreen = (TCListItemOneLine) ViewBindings.findChildViewById(rootView, id);
      if (itemConferenceScreen == null) {
        break missingId;
      }

      id = R.id.item_contacts;
      TCListItemOneLine itemContacts = (TCListItemOneLine) ViewBindings.findChildViewById(rootView, id);
      if (itemContacts == null) {
        break missingId;
      }

      id = R.id.item_dialer;
      TCListItemOneLine itemDialer = (TCListItemOneLine) ViewBindings.findChildViewById(rootView, id);
      if (itemDialer == null) {
        break missingId;
      }

      id = R.id.item_directory;
      TCListItemOneLine itemDirectory = (TCListItemOneLine) ViewBindings.findChildViewById(rootView, id);
      if (itemDirectory == null) {
        break missingId;
      }

      id = R.id.item_history;
      TCListItemOneLine itemHistory = (TCListItemOneLine) ViewBindings.findChildViewById(rootView, id);
      if (itemHistory == null) {
        break missingId;
      }

      id = R.id.item_invite_friends;
      TCListItemOneLine itemInviteFriends = (TCListItemOneLine) ViewBindings.findChildViewById(rootView, id);
      if (itemInviteFriends == null) {
        break missingId;
      }

      id = R.id.item_search;
      TCListItemOneLine itemSearch = (TCListItemOneLine) ViewBindings.findChildViewById(rootView, id);
      if (itemSearch == null) {
        break missingId;
      }

      id = R.id.item_settings;
      TCListItemOneLine itemSettings = (TCListItemOneLine) ViewBindings.findChildViewById(rootView, id);
      if (itemSettings == null) {
        break missingId;
      }

      id = R.id.item_tariff;
      RelativeLayout itemTariff = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemTariff == null) {
        break missingId;
      }

      id = R.id.iv_tariff;
      ImageView ivTariff = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTariff == null) {
        break missingId;
      }

      id = R.id.tv_change_status;
      TextView tvChangeStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvChangeStatus == null) {
        break missingId;
      }

      id = R.id.tv_tariff;
      TextView tvTariff = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTariff == null) {
        break missingId;
      }

      id = R.id.user_item;
      // The last lookup. Example: if item_dialer were absent, the block would break at that check
      // with id equal to R.id.item_dialer, and the lookups after it would never run.
      TCListItemTwoLine userItem = (TCListItemTwoLine) ViewBindings.findChildViewById(rootView, id);
      if (userItem == null) {
        break missingId;
      }

      // Casts rootView to ScrollView, so passing a root of another view class throws
      // ClassCastException here.
      return new MainMenuFragmentBinding((ScrollView) rootView, container, divider, itemAbout,
          itemChangeStatus, itemConferenceScreen, itemContacts, itemDialer, itemDirectory,
          itemHistory, itemInviteFriends, itemSearch, itemSettings, itemTariff, ivTariff,
          tvChangeStatus, tvTariff, userItem);
    }
    // Converts the failing id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    // Returns null after reporting, so callers of bind and inflate must handle a null binding.
    return null;
  }
}
