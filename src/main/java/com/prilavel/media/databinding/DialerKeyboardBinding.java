/*
 * Holds typed references to the twelve keypad buttons of the dialer_keyboard layout: digits 0 to 9
 * plus asterisk and sharp. inflate adds the layout's views straight into a caller-supplied parent
 * and then hands that parent to bind. bind looks up each button by ID in a fixed order. It returns
 * a populated instance only when every button is found; otherwise it reports the first missing ID
 * by name and yields null. Every field is final, so an instance never changes after construction.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilavel.media.R;
import com.vc.gui.views.dialer.DialerKeyboardButton;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialerKeyboardBinding implements ViewBinding {
  /**
   * This is the view passed to bind. When the binding is built through inflate, it is the caller's
   * parent rather than a view created from the layout, and getRoot returns that container.
   */
  private final View rootView;

  /**
   * The button fields are public and final. Each is set once in the constructor and is never null
   * in an instance returned by bind.
   */
  public final DialerKeyboardButton dialerButton0;

  public final DialerKeyboardButton dialerButton1;

  public final DialerKeyboardButton dialerButton2;

  public final DialerKeyboardButton dialerButton3;

  public final DialerKeyboardButton dialerButton4;

  public final DialerKeyboardButton dialerButton5;

  public final DialerKeyboardButton dialerButton6;

  public final DialerKeyboardButton dialerButton7;

  public final DialerKeyboardButton dialerButton8;

  public final DialerKeyboardButton dialerButton9;

  public final DialerKeyboardButton dialerButtonAsterisk;

  public final DialerKeyboardButton dialerButtonSharp;

  /**
   * The constructor is private so instances come only from bind, which has already checked that no
   * button argument is null.
   */
  private DialerKeyboardBinding(View rootView, DialerKeyboardButton dialerButton0,
      DialerKeyboardButton dialerButton1, DialerKeyboardButton dialerButton2,
      DialerKeyboardButton dialerButton3, DialerKeyboardButton dialerButton4,
      DialerKeyboardButton dialerButton5, DialerKeyboardButton dialerButton6,
      DialerKeyboardButton dialerButton7, DialerKeyboardButton dialerButton8,
      DialerKeyboardButton dialerButton9,
      DialerKeyboardButton dialerButtonAsterisk,
      DialerKeyboardButton dialerButtonSharp) {
    this.rootView = rootView;
    this.dialerButton0 = dialerButton0;
    this.dialerButton1 = dialerButton1;
    this.dialerButton2 = dialerButton2;
    this.dialerButton3 = dialerButton3;
    this.dialerButton4 = dialerButton4;
    this.dialerButton5 = dialerButton5;
    this.dialerButton6 = dialerButton6;
    this.dialerButton7 = dialerButton7;
    this.dialerButton8 = dialerButton8;
    this.dialerButton9 = dialerButton9;
    this.dialerButtonAsterisk = dialerButtonAsterisk;
    this.dialerButtonSharp = dialerButtonSharp;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Unlike the other bindings in this package, there is no attachToParent flag. The layout is
   * always inflated into parent, so a non-null parent is required.
   */
  public static DialerKeyboardBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // With a null parent there is nowhere to put the keypad, so the call reports the parameter
    // name and returns null without inflating anything.
    if (parent == null) {
      BindingErrorReporter.report("parent");
      return null;
    }
    // The two-argument inflate attaches the new views to parent. Its return value is ignored
    // because the buttons are then searched for under parent itself.
    inflater.inflate(R.layout.dialer_keyboard, parent);
    return bind(parent);
  }

  /**
   * Each lookup uses ViewBindings.findChildViewById on rootView. The labelled block lets any null
   * result jump straight to the error report without nested ifs.
   */
  public static DialerKeyboardBinding bind(View rootView) {
    // id keeps the last looked-up view ID for the error message.
    int id;
    // Example: if dialerButton0 through dialerButton4 are found but dialerButton5 is not, id holds
    // R.id.dialerButton5 when the block is left. The message then names that button, and the
    // remaining six are never searched.
    missingId: {
      id = R.id.dialerButton0;
      DialerKeyboardButton dialerButton0 = ViewBindings.findChildViewById(rootView, id);
      if (dialerButton0 == null) {
        break missingId;
      }

      id = R.id.dialerButton1;
      DialerKeyboardButton dialerButton1 = ViewBindings.findChildViewById(rootView, id);
      if (dialerButton1 == null) {
        break missingId;
      }

      id = R.id.dialerButton2;
      DialerKeyboardButton dialerButton2 = ViewBindings.findChildViewById(rootView, id);
      if (dialerButton2 == null) {
        break missingId;
      }

      id = R.id.dialerButton3;
      DialerKeyboardButton dialerButton3 = ViewBindings.findChildViewById(rootView, id);
      if (dialerButton3 == null) {
        break missingId;
      }

      id = R.id.dialerButton4;
      DialerKeyboardButton dialerButton4 = ViewBindings.findChildViewById(rootView, id);
      if (dialerButton4 == null) {
        break missingId;
      }

      id = R.id.dialerButton5;
      DialerKeyboardButton dialerButton5 = ViewBindings.findChildViewById(rootView, id);
      if (dialerButton5 == null) {
        break missingId;
      }

      id = R.id.dialerButton6;
      DialerKeyboardButton dialerButton6 = ViewBindings.findChildViewById(rootView, id);
      if (dialerButton6 == null) {
        break missingId;
      }

      id = R.id.dialerButton7;
      DialerKeyboardButton dialerButton7 = ViewBindings.findChildViewById(rootView, id);
      if (dialerButton7 == null) {
        break missingId;
      }

      id = R.id.dialerButton8;
      DialerKeyboardButton dialerButton8 = ViewBindings.findChildViewById(rootView, id);
      if (dialerButton8 == null) {
        break missingId;
      }

      id = R.id.dialerButton9;
      DialerKeyboardButton dialerButton9 = ViewBindings.findChildViewById(rootView, id);
      if (dialerButton9 == null) {
        break missingId;
      }

      id = R.id.dialerButtonAsterisk;
      DialerKeyboardButton dialerButtonAsterisk = ViewBindings.findChildViewById(rootView, id);
      if (dialerButtonAsterisk == null) {
        break missingId;
      }

      id = R.id.dialerButtonSharp;
      DialerKeyboardButton dialerButtonSharp = ViewBindings.findChildViewById(rootView, id);
      if (dialerButtonSharp == null) {
        break missingId;
      }

      // This is reached only when all twelve lookups succeeded. The argument order must match the
      // constructor's parameter order, because every parameter has the same type and a swap would
      // still compile.
      return new DialerKeyboardBinding(rootView, dialerButton0, dialerButton1, dialerButton2, dialerButton3, dialerButton4, dialerButton5, dialerButton6, dialerButton7, dialerButton8, dialerButton9, dialerButtonAsterisk, dialerButtonSharp);
    }
    // getResourceName turns the numeric ID into its readable resource name for the message. If
    // report returns normally, bind falls through and returns null.
    BindingErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
