/*
 * View binding for the volume_control_preference layout. inflate produces the FrameLayout tree,
 * and bind finds the SeekBar and the TextView inside it by id, in that order. The first id that
 * cannot be found is reported by its resource name, and bind then yields null rather than a partly
 * filled binding.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VolumeControlPreferenceBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final SeekBar seekBar;

  public final TextView text;

  private VolumeControlPreferenceBinding(FrameLayout rootView, SeekBar seekBar,
      TextView text) {
    this.rootView = rootView;
    this.seekBar = seekBar;
    this.text = text;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static VolumeControlPreferenceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VolumeControlPreferenceBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attaching is done separately below. A null
    // parent with attachToParent set would fail at addView.
    View root = inflater.inflate(R.layout.volume_control_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VolumeControlPreferenceBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so bind only accepts the root of this layout.
      return new VolumeControlPreferenceBinding((FrameLayout) rootView, seekBar, text);
    }
    // When seekBar is missing, id is R.id.seekBar and text is never searched. So only the first
    // absent view is named.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingView("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
