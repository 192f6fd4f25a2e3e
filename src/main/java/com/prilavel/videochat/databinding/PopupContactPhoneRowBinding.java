/*
 * View binding for popup_contact_phone_row, a LinearLayout holding an icon and a text. The inflate
 * overloads inflate the layout detached, add it to the parent when asked, and call bind. bind
 * looks up both children by id and returns the holder when both exist; otherwise it reports the
 * first missing id and returns null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class PopupContactPhoneRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView contactPhoneRowIcon;

  @NonNull
  public final TextView contactPhoneRowText;

  private PopupContactPhoneRowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView contactPhoneRowIcon, @NonNull TextView contactPhoneRowText) {
    this.rootView = rootView;
    this.contactPhoneRowIcon = contactPhoneRowIcon;
    this.contactPhoneRowText = contactPhoneRowText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupContactPhoneRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupContactPhoneRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false, so the parent only provides layout params; the add
    // happens on the next lines.
    View root = inflater.inflate(R.layout.popup_contact_phone_row, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns null, not an exception, when a child view is missing.
   */
  public static PopupContactPhoneRowBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id pointing at the missing view. For
    // example, if the icon is absent, the report names contactPhoneRowIcon and the text is never
    // searched.
    missingId: {
      id = R.id.contactPhoneRowIcon;
      ImageView contactPhoneRowIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (contactPhoneRowIcon == null) {
        break missingId;
      }

      id = R.id.contactPhoneRowText;
      TextView contactPhoneRowText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contactPhoneRowText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast fails.
      return new PopupContactPhoneRowBinding((LinearLayout) rootView, contactPhoneRowIcon,
          contactPhoneRowText);
    }
    // Converts the numeric id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingView("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
