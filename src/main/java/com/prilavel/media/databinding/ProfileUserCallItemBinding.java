/*
 * Binds a profile call-history item: a ConstraintLayout root with the TextViews call_date_tv,
 * call_duration_tv and call_type_tv and the ImageView call_icon_tv. bind looks these up in the
 * order date, duration, icon, type, stopping at the first that is missing. A holder is built only
 * when all four are found. Otherwise the failed id's resource name is reported and null is
 * returned.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProfileUserCallItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView callDateTv;

  @NonNull
  public final TextView callDurationTv;

  /**
   * An ImageView, not a TextView like the other three view fields; bind casts the call_icon_tv
   * view accordingly.
   */
  @NonNull
  public final ImageView callIconTv;

  @NonNull
  public final TextView callTypeTv;

  private ProfileUserCallItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView callDateTv, @NonNull TextView callDurationTv,
      @NonNull ImageView callIconTv, @NonNull TextView callTypeTv) {
    this.rootView = rootView;
    this.callDateTv = callDateTv;
    this.callDurationTv = callDurationTv;
    this.callIconTv = callIconTv;
    this.callTypeTv = callTypeTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileUserCallItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileUserCallItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here. Attaching happens below so the returned view
    // stays the item root, which bind casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.profile_user_call_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProfileUserCallItemBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. With call_date_tv and call_duration_tv found but
    // call_icon_tv missing, the break leaves id at R.id.call_icon_tv, and call_type_tv is never
    // searched.
    int id;
    missingId: {
      id = R.id.call_date_tv;
      TextView callDateTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (callDateTv == null) {
        break missingId;
      }

      id = R.id.call_duration_tv;
      TextView callDurationTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (callDurationTv == null) {
        break missingId;
      }

      id = R.id.call_icon_tv;
      ImageView callIconTv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (callIconTv == null) {
        break missingId;
      }

      id = R.id.call_type_tv;
      TextView callTypeTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (callTypeTv == null) {
        break missingId;
      }

      return new ProfileUserCallItemBinding((ConstraintLayout) rootView, callDateTv,
          callDurationTv, callIconTv, callTypeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
