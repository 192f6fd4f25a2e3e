/*
 * Inflates or wraps the tone dialing dialog layout and exposes its views as typed final fields.
 * Both inflate overloads end in bind, which looks up each required child by id in a fixed order
 * and builds the object only when every lookup succeeds; otherwise it reports the first missing id
 * and returns null. The root RelativeLayout fills both getRoot and the container field, so those
 * two refer to one view.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;
import com.vc.gui.views.dialer.DialerKeyboard;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ToneDialingDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as the root view: bind assigns it straight from rootView rather than by an id
   * lookup.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final DialerKeyboard dialerKeyBoard;

  @NonNull
  public final RelativeLayout moderatorLayout;

  @NonNull
  public final TextView toneDigits;

  @NonNull
  public final TextView toneHint;

  @NonNull
  public final TextView toneTitle;

  private ToneDialingDialogLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull DialerKeyboard dialerKeyBoard,
      @NonNull RelativeLayout moderatorLayout, @NonNull TextView toneDigits,
      @NonNull TextView toneHint, @NonNull TextView toneTitle) {
    this.rootView = rootView;
    this.container = container;
    this.dialerKeyBoard = dialerKeyBoard;
    this.moderatorLayout = moderatorLayout;
    this.toneDigits = toneDigits;
    this.toneHint = toneHint;
    this.toneTitle = toneTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToneDialingDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToneDialingDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater give the root layout params from parent without
    // attaching it; attaching is done by addView below, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.tone_dialing_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToneDialingDialogLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // This cast runs before any id is checked, so a root that is not a RelativeLayout fails with
      // ClassCastException before any missing child can be reported.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.dialerKeyBoard;
      // Null means no view with this id exists below rootView; a view of another type throws
      // ClassCastException at the cast instead.
      DialerKeyboard dialerKeyBoard = (DialerKeyboard) ViewBindings.findChildViewById(rootView, id);
      if (dialerKeyBoard == null) {
        break missingId;
      }

      id = R.id.moderator_layout;
      RelativeLayout moderatorLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (moderatorLayout == null) {
        break missingId;
      }

      id = R.id.tone_digits;
      TextView toneDigits = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toneDigits == null) {
        break missingId;
      }

      id = R.id.tone_hint;
      TextView toneHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toneHint == null) {
        break missingId;
      }

      id = R.id.tone_title;
      TextView toneTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toneTitle == null) {
        break missingId;
      }

      return new ToneDialingDialogLayoutBinding((RelativeLayout) rootView, container, dialerKeyBoard,
          moderatorLayout, toneDigits, toneHint, toneTitle);
    }
    // id still holds the last value assigned, which is the first missing view: if tone_hint and
    // tone_title are both absent, the block breaks at tone_hint and only that name is reported, in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
