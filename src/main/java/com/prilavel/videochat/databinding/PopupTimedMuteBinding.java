/*
 * Binds the popup_timed_mute layout, whose root is a LinearLayout holding one TextView, to typed
 * fields. Both inflate overloads inflate without attaching, add the view to the parent only on
 * request, then hand the root to bind. bind looks up the child and either builds the holder or
 * reports the missing id and returns null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class PopupTimedMuteBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView tvMute;

  private PopupTimedMuteBinding(LinearLayout rootView, TextView tvMute) {
    this.rootView = rootView;
    this.tvMute = tvMute;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PopupTimedMuteBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PopupTimedMuteBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the returned View is the layout root itself rather
    // than the parent; parent must be non-null whenever attachToParent is true, because addView is
    // called on it.
    View root = inflater.inflate(R.layout.popup_timed_mute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PopupTimedMuteBinding bind(View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.tvMute;
      TextView tvMute = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMute == null) {
        break missingId;
      }

      return new PopupTimedMuteBinding((LinearLayout) rootView, tvMute);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
