/*
 * Wraps the dialer footer layout in a view binding with one final field per view: a LinearLayout
 * root holding a backspace button, a call button, a dialer keyboard, an input layout, a phone
 * number field and a separator. inflate creates the view tree and hands it to bind, which looks up
 * each child by id and builds the binding only when all six are found. The root serves as both
 * getRoot and the container field. No data is bound, so bind is the only place where the views are
 * resolved.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.gui.views.tc_views.TCButton;
import com.prilavel.videochat.R;
import com.vc.gui.views.dialer.DialerKeyboard;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutDialerFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBackspace;

  @NonNull
  public final TCButton callBtn;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final DialerKeyboard dialerKeyBoard;

  @NonNull
  public final RelativeLayout inputLayout;

  @NonNull
  public final EditText phoneEt;

  @NonNull
  public final View separator;

  private LayoutDialerFooterBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBackspace,
      @NonNull TCButton callBtn, @NonNull LinearLayout container,
      @NonNull DialerKeyboard dialerKeyBoard, @NonNull RelativeLayout inputLayout,
      @NonNull EditText phoneEt, @NonNull View separator) {
    this.rootView = rootView;
    this.btnBackspace = btnBackspace;
    this.callBtn = callBtn;
    this.container = container;
    this.dialerKeyBoard = dialerKeyBoard;
    this.inputLayout = inputLayout;
    this.phoneEt = phoneEt;
    this.separator = separator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialerFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialerFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that bind always receives the footer's own root; when
    // attaching is requested, the root is then added to parent, which must be non-null in that
    // case.
    View root = inflater.inflate(R.layout.layout_dialer_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialerFooterBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was looked up last.
    int id;
    // Each lookup leaves this labelled block on the first missing child, skipping the remaining
    // lookups and the constructor; lookups run in field order, so the id reported is the first
    // missing view in that order.
    missingId: {
      id = R.id.btn_backspace;
      ImageView btnBackspace = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnBackspace == null) {
        break missingId;
      }

      id = R.id.call_btn;
      TCButton callBtn = (TCButton) ViewBindings.findChildViewById(rootView, id);
      if (callBtn == null) {
        break missingId;
      }

      // The container field is the root view itself, so it needs no lookup or missing check.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.dialerKeyBoard;
      DialerKeyboard dialerKeyBoard = (DialerKeyboard) ViewBindings.findChildViewById(rootView, id);
      if (dialerKeyBoard == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      RelativeLayout inputLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.phone_et;
      EditText phoneEt = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (phoneEt == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      return new LayoutDialerFooterBinding((LinearLayout) rootView, btnBackspace, callBtn,
          container, dialerKeyBoard, inputLayout, phoneEt, separator);
    }
    // Turns the numeric id into its resource name so the message is readable; for example, a
    // missing call button is reported by a name ending in call_btn.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
