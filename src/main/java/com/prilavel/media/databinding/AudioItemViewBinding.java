/*
 * Binds the audio_item_view layout: a RelativeLayout root holding checked and icon images, a text
 * label and a top divider image. inflate builds the view tree and hands it to bind. bind looks up
 * the four children in a fixed order and constructs the binding only when every one is found;
 * otherwise it reports the first missing id and returns null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class AudioItemViewBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView checked;

  public final ImageView icon;

  public final TextView text;

  public final ImageView topDivider;

  private AudioItemViewBinding(RelativeLayout rootView, ImageView checked,
      ImageView icon, TextView text, ImageView topDivider) {
    this.rootView = rootView;
    this.checked = checked;
    this.icon = icon;
    this.text = text;
    this.topDivider = topDivider;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static AudioItemViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AudioItemViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters and attaching happens through addView, so
    // parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.audio_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AudioItemViewBinding bind(View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each lookup stores its id in id before searching, so a break out of this block always leaves
    // id naming the view that was not found. For example, if checked and icon exist but text is
    // absent, id equals R.id.text and topDivider is never searched.
    missingId: {
      id = R.id.checked;
      ImageView checked = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (checked == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.topDivider;
      ImageView topDivider = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new AudioItemViewBinding((RelativeLayout) rootView, checked, icon, text, topDivider);
    }
    // getResourceName turns the numeric id into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
