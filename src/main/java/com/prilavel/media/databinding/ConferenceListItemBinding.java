/*
 * Binds the conference_list_item layout: a RelativeLayout root with one required TextView. Both
 * inflate overloads pass the new views to bind, which builds the binding once that TextView is
 * found.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;

public final class ConferenceListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvText;

  private ConferenceListItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConferenceListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConferenceListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is done below, so a true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.conference_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConferenceListItemBinding bind(@NonNull View rootView) {
    int tvText = R.id.tv_text;

    // The lookup runs before the RelativeLayout cast, so a missing tv_text is reported before the
    // root type is checked.
    TextView tvText1 = (TextView) ViewBindings.findChildViewById(rootView, tvText);
    // On a miss, the full resource name of tv_text goes into the message for BindingErrorReporter
    // and null is returned.
    if (tvText1 == null) {
      String missingId = rootView.getResources().getResourceName(tvText);
      BindingErrorReporter.reportError("Missing required view with ID: " + missingId);
      return null;
    }

    return new ConferenceListItemBinding((RelativeLayout) rootView, tvText1);
  }
}
