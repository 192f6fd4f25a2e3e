/*
 * Gives typed access to the views of the dialog_select_server layout. The binding pairs a server
 * address field, a list of servers, two radio buttons for default or custom server, two connect
 * controls, an info icon, an ads section, a scroll view, a title and a transparent overlay view.
 * inflate builds the tree from the layout resource and delegates to bind. bind resolves thirteen
 * children by id and casts the FrameLayout root into the form field. Only when every child exists
 * does it build the binding; otherwise it reports the first missing id and returns null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.prilavel.gui.views.tc_views.TCButton;
import com.prilavel.videochat.R;
import com.vc.gui.dialogs.tc_dialogs.elements.views.TCTextField;
import com.vc.gui.views.SafeTouchListView;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogSelectServerBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final TCButton connectBtn;

  /**
   * A MaterialButton kept next to the TCButton connectBtn; both are required, so the layout must
   * contain two distinct views for the connect action.
   */
  public final MaterialButton connectBtnTv;

  public final TCTextField etServerIp;

  /**
   * Despite being a layout field, this is the FrameLayout root itself, shared with rootView and
   * getRoot().
   */
  public final FrameLayout llServerOptionsForm;

  public final SafeTouchListView lvServersForConnect;

  public final ImageView moreInfoIcon;

  public final RadioButton rbSelectServerUseCustomServer;

  public final RadioButton rbSelectServerUseDefaultServer;

  public final LinearLayout tcsAds;

  public final TextView tcsAdsMoreSite;

  public final TextView tcsAdsTv;

  public final ScrollView tcsSv;

  public final TextView title;

  /**
   * Typed as plain View, so its lookup involves no cast and accepts any view class at
   * transparent_view.
   */
  public final View transparentView;

  private DialogSelectServerBinding(FrameLayout rootView, TCButton connectBtn,
      MaterialButton connectBtnTv, TCTextField etServerIp,
      FrameLayout llServerOptionsForm, SafeTouchListView lvServersForConnect,
      ImageView moreInfoIcon, RadioButton rbSelectServerUseCustomServer,
      RadioButton rbSelectServerUseDefaultServer, LinearLayout tcsAds,
      TextView tcsAdsMoreSite, TextView tcsAdsTv, ScrollView tcsSv,
      TextView title, View transparentView) {
    this.rootView = rootView;
    this.connectBtn = connectBtn;
    this.connectBtnTv = connectBtnTv;
    this.etServerIp = etServerIp;
    this.llServerOptionsForm = llServerOptionsForm;
    this.lvServersForConnect = lvServersForConnect;
    this.moreInfoIcon = moreInfoIcon;
    this.rbSelectServerUseCustomServer = rbSelectServerUseCustomServer;
    this.rbSelectServerUseDefaultServer = rbSelectServerUseDefaultServer;
    this.tcsAds = tcsAds;
    this.tcsAdsMoreSite = tcsAdsMoreSite;
    this.tcsAdsTv = tcsAdsTv;
    this.tcsSv = tcsSv;
    this.title = title;
    this.transparentView = transparentView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static DialogSelectServerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogSelectServerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to build layout params; the root is attached by addView
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_select_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogSelectServerBinding bind(View rootView) {
    // Each lookup leaves the block on the first missing view, keeping its id for the error.
    int id;
    missingId: {
      id = R.id.connect_btn;
      // Each cast from findChildViewById throws ClassCastException if the view at that id is of
      // another class, so the types in the layout must match these fields.
      TCButton connectBtn = (TCButton) ViewBindings.findChildViewById(rootView, id);
      if (connectBtn == null) {
        break missingId;
      }

      id = R.id.connect_btn_tv;
      MaterialButton connectBtnTv = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (connectBtnTv == null) {
        break missingId;
      }

      id = R.id.et_server_ip;
      TCTextField etServerIp = (TCTextField) ViewBindings.findChildViewById(rootView, id);
      if (etServerIp == null) {
        break missingId;
      }

      // The root is taken by cast, not by lookup, and id is left unchanged, so any later failure
      // still reports the child that was actually missing.
      FrameLayout llServerOptionsForm = (FrameLayout) rootView;

      id = R.id.lv_servers_for_connect;
      SafeTouchListView lvServersForConnect =
          (SafeTouchListView) ViewBindings.findChildViewById(rootView, id);
      if (lvServersForConnect == null) {
        break missingId;
      }

      id = R.id.moreInfoIcon;
      ImageView moreInfoIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (moreInfoIcon == null) {
        break missingId;
      }

      id = R.id.rb_select_server_use_custom_server;
      RadioButton rbSelectServerUseCustomServer =
          (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbSelectServerUseCustomServer == null) {
        break missingId;
      }

      id = R.id.rb_select_server_use_default_server;
      RadioButton rbSelectServerUseDefaultServer =
          (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbSelectServerUseDefaultServer == null) {
        break missingId;
      }

      id = R.id.tcsAds;
      LinearLayout tcsAds = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tcsAds == null) {
        break missingId;
      }

      id = R.id.tcsAdsMoreSite;
      TextView tcsAdsMoreSite = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tcsAdsMoreSite == null) {
        break missingId;
      }

      id = R.id.tcs_ads_tv;
      TextView tcsAdsTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tcsAdsTv == null) {
        break missingId;
      }

      id = R.id.tcs_sv;
      ScrollView tcsSv = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (tcsSv == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.transparent_view;
      View transparentView = ViewBindings.findChildViewById(rootView, id);
      if (transparentView == null) {
        break missingId;
      }

      // llServerOptionsForm is passed as both rootView and the form field, since both are the same
      // FrameLayout.
      return new DialogSelectServerBinding(llServerOptionsForm, connectBtn, connectBtnTv,
          etServerIp, llServerOptionsForm, lvServersForConnect, moreInfoIcon,
          rbSelectServerUseCustomServer, rbSelectServerUseDefaultServer, tcsAds, tcsAdsMoreSite,
          tcsAdsTv, tcsSv, title, transparentView);
    }
    // id is the last id tried. For example, if every view through tcs_sv is found but title is
    // not, the reported name is the title resource.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingView("Missing required view with ID: ".concat(missingId));
    // Returning null instead of throwing here means both inflate overloads can also return null if
    // reportMissingView returns normally.
    return null;
  }
}
