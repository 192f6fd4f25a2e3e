/*
 * Binds the subtitle choice button layout, whose root is a CheckableRelativeLayout containing the
 * CheckedTextView radio_button and the TextView subtitle. The root is cast and stored as container
 * before any lookup, then the two children are found in order. The holder is built only if both
 * are present. A missing child is reported by its resource name and bind returns null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;
import com.vc.gui.views.preference.CheckableRelativeLayout;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PreferenceChoiceButtonSubtitleBinding implements ViewBinding {
  @NonNull
  private final CheckableRelativeLayout rootView;

  /**
   * The same object as the root, assigned in bind from the cast rather than found by id.
   */
  @NonNull
  public final CheckableRelativeLayout container;

  @NonNull
  public final CheckedTextView radioButton;

  @NonNull
  public final TextView subtitle;

  private PreferenceChoiceButtonSubtitleBinding(@NonNull CheckableRelativeLayout rootView,
      @NonNull CheckableRelativeLayout container, @NonNull CheckedTextView radioButton,
      @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.container = container;
    this.radioButton = radioButton;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public CheckableRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceChoiceButtonSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceChoiceButtonSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preference_choice_button_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PreferenceChoiceButtonSubtitleBinding bind(@NonNull View rootView) {
    // This cast runs before the labeled block. A root of another type therefore throws
    // ClassCastException even when both children would be found, and before any missing-id report.
    CheckableRelativeLayout container = (CheckableRelativeLayout) rootView;

    int id;
    missingId: {
      id = R.id.radio_button;
      CheckedTextView radioButton = (CheckedTextView) ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      // Reassigning id here means a failed subtitle lookup reports subtitle, not radio_button.
      id = R.id.subtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new PreferenceChoiceButtonSubtitleBinding((CheckableRelativeLayout) rootView, container,
          radioButton, subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
