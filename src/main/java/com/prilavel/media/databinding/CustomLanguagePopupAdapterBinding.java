/*
 * Wraps the custom_language_popup_adapter layout, whose root is a single TextView exposed both by
 * getRoot and by text1. The inflate overloads feed bind, which performs no id lookup and only
 * rejects a null root.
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

public final class CustomLanguagePopupAdapterBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private CustomLanguagePopupAdapterBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @Nullable
  public static CustomLanguagePopupAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Nullable
  public static CustomLanguagePopupAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent supplying only layout params, then added by hand so that bind
    // receives the TextView itself rather than parent.
    View root = inflater.inflate(R.layout.custom_language_popup_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static CustomLanguagePopupAdapterBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      BindingErrorReporter.report("rootView");
      return null;
    }

    // text1 is the root cast to TextView, so the two fields always hold one object. A root of
    // another class throws ClassCastException here.
    TextView text1 = (TextView) rootView;

    return new CustomLanguagePopupAdapterBinding((TextView) rootView, text1);
  }
}
