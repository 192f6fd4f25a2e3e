/*
 * Wraps the dialer_keyboard_button layout, whose root is a RelativeLayout, and exposes its title,
 * symbol text views, symbols line and symbols panel. inflate builds the layout detached,
 * optionally adds it to a parent, then calls bind. bind finds each child by ID in a fixed order
 * and returns null after reporting the first one that is missing.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialerKeyboardButtonBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final AppCompatTextView buttonSymbols;

  public final AppCompatTextView buttonTitle;

  /**
   * This refers to the same object as rootView, because bind takes it from the root itself rather
   * than from an ID lookup.
   */
  public final RelativeLayout container;

  public final AppCompatTextView hiddenSymbols;

  public final AppCompatTextView localButtonSymbols;

  public final ImageView symbolsLine;

  public final RelativeLayout symbolsView;

  private DialerKeyboardButtonBinding(RelativeLayout rootView,
      AppCompatTextView buttonSymbols, AppCompatTextView buttonTitle,
      RelativeLayout container, AppCompatTextView hiddenSymbols,
      AppCompatTextView localButtonSymbols, ImageView symbolsLine,
      RelativeLayout symbolsView) {
    this.rootView = rootView;
    this.buttonSymbols = buttonSymbols;
    this.buttonTitle = buttonTitle;
    this.container = container;
    this.hiddenSymbols = hiddenSymbols;
    this.localButtonSymbols = localButtonSymbols;
    this.symbolsLine = symbolsLine;
    this.symbolsView = symbolsView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static DialerKeyboardButtonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToParent false, so parent only supplies layout params
   * and bind receives the new root. When the flag is true, parent must be non-null or addView
   * throws NullPointerException.
   */
  public static DialerKeyboardButtonBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialer_keyboard_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialerKeyboardButtonBinding bind(View rootView) {
    // id keeps the last looked-up view ID for the error message.
    int id;
    missingId: {
      id = R.id.buttonSymbols;
      AppCompatTextView buttonSymbols = ViewBindings.findChildViewById(rootView, id);
      if (buttonSymbols == null) {
        break missingId;
      }

      id = R.id.buttonTitle;
      AppCompatTextView buttonTitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonTitle == null) {
        break missingId;
      }

      // This cast needs no lookup, but it throws ClassCastException if the bound root is not a
      // RelativeLayout. It sits between lookups, so a missing buttonTitle is reported before the
      // cast is ever tried.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.hiddenSymbols;
      AppCompatTextView hiddenSymbols = ViewBindings.findChildViewById(rootView, id);
      if (hiddenSymbols == null) {
        break missingId;
      }

      id = R.id.localButtonSymbols;
      AppCompatTextView localButtonSymbols = ViewBindings.findChildViewById(rootView, id);
      if (localButtonSymbols == null) {
        break missingId;
      }

      id = R.id.symbolsLine;
      ImageView symbolsLine = ViewBindings.findChildViewById(rootView, id);
      if (symbolsLine == null) {
        break missingId;
      }

      id = R.id.symbolsView;
      RelativeLayout symbolsView = ViewBindings.findChildViewById(rootView, id);
      if (symbolsView == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so container and getRoot return the same
      // RelativeLayout.
      return new DialerKeyboardButtonBinding((RelativeLayout) rootView, buttonSymbols, buttonTitle,
          container, hiddenSymbols, localButtonSymbols, symbolsLine, symbolsView);
    }
    // Example: if buttonSymbols and buttonTitle exist but hiddenSymbols does not, id is
    // R.id.hiddenSymbols here and the last three views are never searched.
    BindingErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
