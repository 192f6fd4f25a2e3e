/*
 * Exposes the views of the tv_add_users_header_item layout as final fields of one object: a
 * FrameLayout root containing a switch, four text views, a list view and a start button. inflate
 * builds the tree and forwards it to bind, which finds seven children by ID in a fixed order. It
 * stops at the first absent one with a NullPointerException naming it. The container field is the
 * root itself, so it is never searched for and cannot cause that exception.
 */
package com.prilavel.videochat.databinding;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.prilavel.videochat.R;

public final class TvAddUsersHeaderItemBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * This is android.widget.Switch, not a compat switch; the view under this ID in the layout must
   * be castable to it.
   */
  public final Switch autoEntrySwitch;

  public final TextView conferenceConfigurationTv;

  public final TextView conferenceFilledTextView;

  public final TextView conferenceName;

  public final TextView conferenceType;

  public final ListView configurationListView;

  /**
   * Same object as rootView; bind assigns the cast root here.
   */
  public final FrameLayout container;

  public final Button startConferenceButton;

  private TvAddUsersHeaderItemBinding(FrameLayout rootView,
      Switch autoEntrySwitch, TextView conferenceConfigurationTv,
      TextView conferenceFilledTextView, TextView conferenceName,
      TextView conferenceType, ListView configurationListView,
      FrameLayout container, Button startConferenceButton) {
    this.rootView = rootView;
    this.autoEntrySwitch = autoEntrySwitch;
    this.conferenceConfigurationTv = conferenceConfigurationTv;
    this.conferenceFilledTextView = conferenceFilledTextView;
    this.conferenceName = conferenceName;
    this.conferenceType = conferenceType;
    this.configurationListView = configurationListView;
    this.container = container;
    this.startConferenceButton = startConferenceButton;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static TvAddUsersHeaderItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent with attachToParent true reaches addView on null and throws. With false, the
   * root is returned detached.
   */
  public static TvAddUsersHeaderItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tv_add_users_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TvAddUsersHeaderItemBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // id is set before each lookup so the break leaves the failing ID available to the code after
    // the block.
    missingId: {
      id = R.id.autoEntrySwitch;
      Switch autoEntrySwitch = (Switch) ViewBindings.findChildViewById(rootView, id);
      if (autoEntrySwitch == null) {
        break missingId;
      }

      id = R.id.conference_configuration_tv;
      TextView conferenceConfigurationTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (conferenceConfigurationTv == null) {
        break missingId;
      }

      id = R.id.conferenceFilledTextView;
      TextView conferenceFilledTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (conferenceFilledTextView == null) {
        break missingId;
      }

      id = R.id.conferenceName;
      TextView conferenceName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (conferenceName == null) {
        break missingId;
      }

      id = R.id.conferenceType;
      TextView conferenceType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (conferenceType == null) {
        break missingId;
      }

      id = R.id.configuration_list_view;
      ListView configurationListView = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (configurationListView == null) {
        break missingId;
      }

      // A cast of the root rather than a lookup, placed between the list view and the button. A
      // root that is not a FrameLayout fails here with ClassCastException after six lookups have
      // already run.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.startConferenceButton;
      Button startConferenceButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (startConferenceButton == null) {
        break missingId;
      }

      return new TvAddUsersHeaderItemBinding((FrameLayout) rootView, autoEntrySwitch,
          conferenceConfigurationTv, conferenceFilledTextView, conferenceName, conferenceType,
          configurationListView, container, startConferenceButton);
    }
    // For example, a layout without startConferenceButton gets past the root cast, then breaks
    // with id equal to R.id.startConferenceButton, which is reported by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
