/*
 * Wraps a layout whose root is a single TextView and exposes that root as title. Both inflate
 * overloads go through bind, which makes no id lookups and only checks and casts the root.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;

public final class TvConferenceSettingsHeaderItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView title;

  private TvConferenceSettingsHeaderItemBinding(@NonNull TextView rootView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TvConferenceSettingsHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvConferenceSettingsHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params without attaching; addView attaches below, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.tv_conference_settings_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvConferenceSettingsHeaderItemBinding bind(@NonNull View rootView) {
    // A null root is reported under the name rootView and yields null instead of a binding.
    if (rootView == null) {
      BindingErrorReporter.report("rootView");
      return null;
    }

    // title is the root itself, so getRoot() and title return the same object; a root of any other
    // view type throws ClassCastException here.
    TextView title = (TextView) rootView;

    return new TvConferenceSettingsHeaderItemBinding((TextView) rootView, title);
  }
}
