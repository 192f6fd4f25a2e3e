/*
 * Binds the conference_type layout, a LinearLayout containing an icon, an inner LinearLayout, and
 * title and count TextViews. inflate creates the tree, can attach it to a parent, and passes it to
 * bind, which resolves the four children by ID in order. Success returns a holder with every field
 * set. The first missing ID is reported by resource name and bind returns null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ConferenceTypeBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView ivConfIcon;

  /**
   * Typed LinearLayout, and bind casts to that type, so the layout's view class and this field
   * must change together.
   */
  public final LinearLayout rlConfType;

  public final TextView tvConfCount;

  public final TextView tvConfTitle;

  private ConferenceTypeBinding(LinearLayout rootView, ImageView ivConfIcon,
      LinearLayout rlConfType, TextView tvConfCount,
      TextView tvConfTitle) {
    this.rootView = rootView;
    this.ivConfIcon = ivConfIcon;
    this.rlConfType = rlConfType;
    this.tvConfCount = tvConfCount;
    this.tvConfTitle = tvConfTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ConferenceTypeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ConferenceTypeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.conference_type, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConferenceTypeBinding bind(View rootView) {
    int id;
    // The block exits by break with id holding the ID just searched. For example, a layout lacking
    // tv_conf_count passes the icon and container checks, then reports the name of
    // R.id.tv_conf_count.
    missingId: {
      id = R.id.iv_conf_icon;
      ImageView ivConfIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivConfIcon == null) {
        break missingId;
      }

      id = R.id.rl_conf_type;
      LinearLayout rlConfType = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlConfType == null) {
        break missingId;
      }

      id = R.id.tv_conf_count;
      TextView tvConfCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvConfCount == null) {
        break missingId;
      }

      id = R.id.tv_conf_title;
      TextView tvConfTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvConfTitle == null) {
        break missingId;
      }

      return new ConferenceTypeBinding((LinearLayout) rootView, ivConfIcon, rlConfType, tvConfCount,
          tvConfTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
