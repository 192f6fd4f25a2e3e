/*
 * Holds direct references to the views of the bottom_dialog_select_server layout: a connect
 * button, a server-address field, a server list, two radio buttons, an ads block and a scroll
 * view. inflate inflates the layout, optionally adds it to a parent, and hands the root to bind.
 * bind looks up each required child by id in a fixed order and builds the holder only when all are
 * found; if any lookup fails it reports the resource name of the first missing id and returns null
 * instead of a holder.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.gui.views.tc_views.TCButton;
import com.prilavel.videochat.R;
import com.vc.gui.views.SafeTouchListView;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BottomDialogSelectServerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TCButton connectBtn;

  @NonNull
  public final EditText etServerIp;

  /**
   * Not a child view: bind assigns the root FrameLayout itself, so this field and getRoot() refer
   * to one view.
   */
  @NonNull
  public final FrameLayout llServerOptionsForm;

  @NonNull
  public final SafeTouchListView lvServersForConnect;

  @NonNull
  public final RadioButton rbSelectServerUseCustomServer;

  @NonNull
  public final RadioButton rbSelectServerUseDefaultServer;

  @NonNull
  public final LinearLayout tcsAds;

  @NonNull
  public final TextView tcsAdsMore;

  @NonNull
  public final TextView tcsAdsMoreSite;

  @NonNull
  public final TextView tcsAdsTv;

  @NonNull
  public final ScrollView tcsSv;

  /**
   * Typed as plain View, so bind casts nothing here and any view class carrying this id is
   * accepted.
   */
  @NonNull
  public final View transparentView;

  /**
   * Private: instances come only from bind, which has already checked that each argument is
   * non-null.
   */
  private BottomDialogSelectServerBinding(@NonNull FrameLayout rootView,
      @NonNull TCButton connectBtn, @NonNull EditText etServerIp,
      @NonNull FrameLayout llServerOptionsForm, @NonNull SafeTouchListView lvServersForConnect,
      @NonNull RadioButton rbSelectServerUseCustomServer,
      @NonNull RadioButton rbSelectServerUseDefaultServer, @NonNull LinearLayout tcsAds,
      @NonNull TextView tcsAdsMore, @NonNull TextView tcsAdsMoreSite, @NonNull TextView tcsAdsTv,
      @NonNull ScrollView tcsSv, @NonNull View transparentView) {
    this.rootView = rootView;
    this.connectBtn = connectBtn;
    this.etServerIp = etServerIp;
    this.llServerOptionsForm = llServerOptionsForm;
    this.lvServersForConnect = lvServersForConnect;
    this.rbSelectServerUseCustomServer = rbSelectServerUseCustomServer;
    this.rbSelectServerUseDefaultServer = rbSelectServerUseDefaultServer;
    this.tcsAds = tcsAds;
    this.tcsAdsMore = tcsAdsMore;
    this.tcsAdsMoreSite = tcsAdsMoreSite;
    this.tcsAdsTv = tcsAdsTv;
    this.tcsSv = tcsSv;
    this.transparentView = transparentView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomDialogSelectServerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and takes no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomDialogSelectServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the returned view is the layout's own root, which
    // bind expects; attaching is then done by hand.
    View root = inflater.inflate(R.layout.bottom_dialog_select_server, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomDialogSelectServerBinding bind(@NonNull View rootView) {
    // id holds the last id tried, so after a break it names the view that was not found.
    int id;
    // Each lookup breaks out of this block on null; the checks run top to bottom, so when several
    // views are missing only the first in this order is reported.
    missingId: {
      id = R.id.connect_btn;
      // A view that has this id but another class makes the cast throw ClassCastException instead
      // of taking the missing-id path.
      TCButton connectBtn = (TCButton) ViewBindings.findChildViewById(rootView, id);
      if (connectBtn == null) {
        break missingId;
      }

      id = R.id.et_server_ip;
      EditText etServerIp = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etServerIp == null) {
        break missingId;
      }

      // Needs no lookup and cannot fail; the cast requires the layout's root to be a FrameLayout.
      FrameLayout llServerOptionsForm = (FrameLayout) rootView;

      id = R.id.lv_servers_for_connect;
      SafeTouchListView lvServersForConnect = (SafeTouchListView) ViewBindings.findChildViewById(rootView, id);
      if (lvServersForConnect == null) {
        break missingId;
      }

      id = R.id.rb_select_server_use_custom_server;
      RadioButton rbSelectServerUseCustomServer = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbSelectServerUseCustomServer == null) {
        break missingId;
      }

      id = R.id.rb_select_server_use_default_server;
      RadioButton rbSelectServerUseDefaultServer = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbSelectServerUseDefaultServer == null) {
        break missingId;
      }

      id = R.id.tcsAds;
      LinearLayout tcsAds = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tcsAds == null) {
        break missingId;
      }

      id = R.id.tcsAdsMore;
      TextView tcsAdsMore = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tcsAdsMore == null) {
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

      id = R.id.transparent_view;
      View transparentView = ViewBindings.findChildViewById(rootView, id);
      if (transparentView == null) {
        break missingId;
      }

      return new BottomDialogSelectServerBinding((FrameLayout) rootView, connectBtn, etServerIp,
          llServerOptionsForm, lvServersForConnect, rbSelectServerUseCustomServer,
          rbSelectServerUseDefaultServer, tcsAds, tcsAdsMore, tcsAdsMoreSite, tcsAdsTv, tcsSv,
          transparentView);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    // Callers get null here and must check for it before touching any field.
    return null;
  }
}
