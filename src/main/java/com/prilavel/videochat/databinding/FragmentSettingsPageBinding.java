/*
 * Abstract data-binding base for the settings page layout, exposing fifteen typed view fields that
 * a subclass fills through the protected constructor. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with fragment_settings_page, and both bind overloads end in the
 * ViewDataBinding bind helper for the same layout id. The overloads without a component argument
 * pass null, so they reach the deprecated component-taking forms with no component.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.prilavel.videochat.R;

public abstract class FragmentSettingsPageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView aboutIcon;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView cloudSubtitle;

  @NonNull
  public final ConstraintLayout cloudWarningLayout;

  @NonNull
  public final RecyclerView firstListBlock;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final RelativeLayout lAbout;

  @NonNull
  public final ImageView nextArrow;

  @NonNull
  public final ImageView redMarker;

  @NonNull
  public final RelativeLayout rlSettings;

  @NonNull
  public final RecyclerView secondListBlock;

  @NonNull
  public final ScrollView settingsScroll;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvAbout;

  /**
   * _localFieldCount sizes the superclass's table of observed fields. The views are stored exactly
   * as given, so a subclass must pass them in this parameter order.
   */
  protected FragmentSettingsPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView aboutIcon, Barrier barrier, TextView cloudSubtitle,
      ConstraintLayout cloudWarningLayout, RecyclerView firstListBlock, ImageView imageView4,
      RelativeLayout lAbout, ImageView nextArrow, ImageView redMarker, RelativeLayout rlSettings,
      RecyclerView secondListBlock, ScrollView settingsScroll, TextView textView7,
      MaterialToolbar toolbar, TextView tvAbout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutIcon = aboutIcon;
    this.barrier = barrier;
    this.cloudSubtitle = cloudSubtitle;
    this.cloudWarningLayout = cloudWarningLayout;
    this.firstListBlock = firstListBlock;
    this.imageView4 = imageView4;
    this.lAbout = lAbout;
    this.nextArrow = nextArrow;
    this.redMarker = redMarker;
    this.rlSettings = rlSettings;
    this.secondListBlock = secondListBlock;
    this.settingsScroll = settingsScroll;
    this.textView7 = textView7;
    this.toolbar = toolbar;
    this.tvAbout = tvAbout;
  }

  @NonNull
  public static FragmentSettingsPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With null as the second argument this call resolves to the (LayoutInflater, Object)
    // overload, because the ViewGroup overload takes three arguments. The result is an unattached
    // view with no parent for layout params.
    return inflate(inflater, null);
  }

  @NonNull
  public static FragmentSettingsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forwards to the four-argument form with a null component.
    return inflate(inflater, parent, attachToParent, null);
  }

  @Deprecated
  @NonNull
  public static FragmentSettingsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // attachToParent is passed straight to inflateInternal here, unlike the view-binding classes,
    // which add the root with addView themselves.
    return (FragmentSettingsPageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_settings_page, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static FragmentSettingsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates the same layout with no parent and no attaching, passing only the component
    // through.
    return (FragmentSettingsPageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_settings_page, null, false, component);
  }

  @NonNull
  public static FragmentSettingsPageBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  @NonNull
  public static FragmentSettingsPageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the helper returns a FragmentSettingsPageBinding for this layout id; any
    // other binding type throws ClassCastException.
    return (FragmentSettingsPageBinding)bind(component, view, R.layout.fragment_settings_page);
  }
}
