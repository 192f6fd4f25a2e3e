/*
 * Binds the conference_footer layout: a ConstraintLayout root, exposed also as
 * conferenceFooterRoot, plus five ConferenceButton views found by ID. bind looks them up in a
 * fixed order: cam, hangup, mic, settings_btn, speaker. On the first one missing it reports that
 * view's resource name and returns null, so later buttons are not checked. The root cast sits
 * between the cam and hangup lookups. A binding is built only when all five buttons are present.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavel.media.R;
import com.vc.gui.views.ConferenceButton;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;

public final class ConferenceFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConferenceButton cam;

  @NonNull
  public final ConstraintLayout conferenceFooterRoot;

  @NonNull
  public final ConferenceButton hangup;

  @NonNull
  public final ConferenceButton mic;

  @NonNull
  public final ConferenceButton settingsBtn;

  @NonNull
  public final ConferenceButton speaker;

  /**
   * Only bind calls this private constructor, and only after every lookup has succeeded, so all
   * fields are non-null once it runs.
   */
  private ConferenceFooterBinding(@NonNull ConstraintLayout rootView, @NonNull ConferenceButton cam,
      @NonNull ConstraintLayout conferenceFooterRoot, @NonNull ConferenceButton hangup,
      @NonNull ConferenceButton mic, @NonNull ConferenceButton settingsBtn,
      @NonNull ConferenceButton speaker) {
    this.rootView = rootView;
    this.cam = cam;
    this.conferenceFooterRoot = conferenceFooterRoot;
    this.hangup = hangup;
    this.mic = mic;
    this.settingsBtn = settingsBtn;
    this.speaker = speaker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConferenceFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConferenceFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; with attachToParent true, parent must be non-null for
    // the addView below.
    View root = inflater.inflate(R.layout.conference_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConferenceFooterBinding bind(@NonNull View rootView) {
    int cam = R.id.cam;

    ConferenceButton cam1 = (ConferenceButton) ViewBindings.findChildViewById(rootView, cam);
    // Example: if cam and mic are both absent, only cam is reported, and mic is never looked up.
    if (cam1 == null) {
      String missingId = rootView.getResources().getResourceName(cam);
      BindingErrorReporter.reportError("Missing required view with ID: " + missingId);
      return null;
    }

    // The cast runs only after cam is found, so a root that is not a ConstraintLayout throws
    // ClassCastException here rather than before the first lookup.
    ConstraintLayout rootView1 = (ConstraintLayout) rootView;
    ConstraintLayout conferenceFooterRoot = rootView1;

    int hangup = R.id.hangup;

    ConferenceButton hangup1 = (ConferenceButton) ViewBindings.findChildViewById(rootView, hangup);
    if (hangup1 == null) {
      String missingId = rootView.getResources().getResourceName(hangup);
      BindingErrorReporter.reportError("Missing required view with ID: " + missingId);
      return null;
    }

    int mic = R.id.mic;

    ConferenceButton mic1 = (ConferenceButton) ViewBindings.findChildViewById(rootView, mic);
    if (mic1 == null) {
      String missingId = rootView.getResources().getResourceName(mic);
      BindingErrorReporter.reportError("Missing required view with ID: " + missingId);
      return null;
    }

    int settingsBtn = R.id.settings_btn;

    // The layout ID is settings_btn while the field is settingsBtn; renaming the ID in the layout
    // means changing this constant too.
    ConferenceButton settingsBtn1 = (ConferenceButton) ViewBindings.findChildViewById(rootView, settingsBtn);
    if (settingsBtn1 == null) {
      String missingId = rootView.getResources().getResourceName(settingsBtn);
      BindingErrorReporter.reportError("Missing required view with ID: " + missingId);
      return null;
    }

    int speaker = R.id.speaker;

    ConferenceButton speaker1 = (ConferenceButton) ViewBindings.findChildViewById(rootView, speaker);
    if (speaker1 == null) {
      String missingId = rootView.getResources().getResourceName(speaker);
      BindingErrorReporter.reportError("Missing required view with ID: " + missingId);
      return null;
    }

    // The argument order must match the constructor parameters; conferenceFooterRoot and the root
    // argument are the same object.
    return new ConferenceFooterBinding((ConstraintLayout) rootView, cam1, conferenceFooterRoot,
        hangup1, mic1, settingsBtn1, speaker1);
  }
}
