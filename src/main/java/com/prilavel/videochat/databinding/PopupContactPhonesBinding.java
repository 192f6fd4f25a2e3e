/*
 * View binding for popup_contact_phones, a LinearLayout with a header card and a rows card. The
 * header card holds an avatar, a name and a status; the rows card holds a LinearLayout container.
 * Inflating always happens detached, and the view is added to a parent only when requested, after
 * which bind runs. bind checks six required children in a fixed order and builds the holder only
 * if all are present. On the first missing child it reports that id's resource name and returns
 * null, so callers must handle a null result. The fields are set once in the private constructor
 * and never changed.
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

import com.google.android.material.card.MaterialCardView;
import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class PopupContactPhonesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView contactPhonesAvatar;

  @NonNull
  public final MaterialCardView contactPhonesHeaderCard;

  @NonNull
  public final TextView contactPhonesName;

  /**
   * A LinearLayout kept separate from contactPhonesRowsCard, so callers can reach the inner
   * container directly.
   */
  @NonNull
  public final LinearLayout contactPhonesRows;

  @NonNull
  public final MaterialCardView contactPhonesRowsCard;

  @NonNull
  public final TextView contactPhonesStatus;

  private PopupContactPhonesBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView contactPhonesAvatar,
      @NonNull MaterialCardView contactPhonesHeaderCard, @NonNull TextView contactPhonesName,
      @NonNull LinearLayout contactPhonesRows, @NonNull MaterialCardView contactPhonesRowsCard,
      @NonNull TextView contactPhonesStatus) {
    this.rootView = rootView;
    this.contactPhonesAvatar = contactPhonesAvatar;
    this.contactPhonesHeaderCard = contactPhonesHeaderCard;
    this.contactPhonesName = contactPhonesName;
    this.contactPhonesRows = contactPhonesRows;
    this.contactPhonesRowsCard = contactPhonesRowsCard;
    this.contactPhonesStatus = contactPhonesStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupContactPhonesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupContactPhonesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching is done explicitly
    // below.
    View root = inflater.inflate(R.layout.popup_contact_phones, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Despite the NonNull inflate callers, this returns null when any child is missing.
   */
  public static PopupContactPhonesBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order: avatar, header card, name, rows, rows card, status. Whichever
    // lookup fails first leaves its id in id. For example, if only contactPhonesRows is missing,
    // the avatar, header card and name are found, and the report names contactPhonesRows.
    missingId: {
      id = R.id.contactPhonesAvatar;
      ImageView contactPhonesAvatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (contactPhonesAvatar == null) {
        break missingId;
      }

      // Each of the six lookups below follows the same pattern: set id first, then search, then
      // break on null.
      id = R.id.contactPhonesHeaderCard;
      MaterialCardView contactPhonesHeaderCard = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (contactPhonesHeaderCard == null) {
        break missingId;
      }

      id = R.id.contactPhonesName;
      TextView contactPhonesName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contactPhonesName == null) {
        break missingId;
      }

      id = R.id.contactPhonesRows;
      LinearLayout contactPhonesRows = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contactPhonesRows == null) {
        break missingId;
      }

      id = R.id.contactPhonesRowsCard;
      MaterialCardView contactPhonesRowsCard = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (contactPhonesRowsCard == null) {
        break missingId;
      }

      // Status is checked last, so it is reported only when the five earlier views all exist.
      id = R.id.contactPhonesStatus;
      TextView contactPhonesStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contactPhonesStatus == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new PopupContactPhonesBinding((LinearLayout) rootView, contactPhonesAvatar,
          contactPhonesHeaderCard, contactPhonesName, contactPhonesRows, contactPhonesRowsCard,
          contactPhonesStatus);
    }
    // getResourceName gives a readable name for the failing numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingView("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
