/*
 * Binds the dialog_slider layout: a RelativeLayout root with a SeekBar, three TextViews for the
 * current, minimum and maximum values, and a confirm TextView. bind resolves all five by id and
 * either returns a binding with every field set or reports the id that was missing. inflate builds
 * the view and goes through bind.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class DialogSliderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView currentValue;

  @NonNull
  public final TextView maxValue;

  @NonNull
  public final TextView minValue;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvConfirm;

  private DialogSliderBinding(@NonNull RelativeLayout rootView, @NonNull TextView currentValue,
      @NonNull TextView maxValue, @NonNull TextView minValue, @NonNull SeekBar seekBar,
      @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.currentValue = currentValue;
    this.maxValue = maxValue;
    this.minValue = minValue;
    this.seekBar = seekBar;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false means the parent contributes layout params only. The addView below
    // attaches the view when attachToParent is true and needs parent to be non-null then.
    View root = inflater.inflate(R.layout.dialog_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSliderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can report which one is missing.
    int id;
    missingId: {
      // The five lookups run in field order, and the first null skips the rest. With two views
      // missing, only the earlier one is reported.
      id = R.id.current_value;
      TextView currentValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (currentValue == null) {
        break missingId;
      }

      id = R.id.max_value;
      TextView maxValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (maxValue == null) {
        break missingId;
      }

      id = R.id.min_value;
      TextView minValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (minValue == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      // The cast needs the view with this id to be a SeekBar or a subclass. Any other view type
      // throws ClassCastException instead of reaching the missing-view report.
      SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null, so every @NonNull field of the
      // binding is set.
      return new DialogSliderBinding((RelativeLayout) rootView, currentValue, maxValue, minValue,
          seekBar, tvConfirm);
    }
    // Example: a layout without tvConfirm passes the first four checks and breaks with id equal to
    // R.id.tvConfirm, so the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingView("Missing required view with ID: " + missingId);
    return null;
  }
}
