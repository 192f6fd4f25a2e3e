/*
 * Abstract data binding for the about_page layout that holds six views as final fields: background
 * and logo images, the logs layout, the toolbar, the rights text and the version text. The static
 * inflate and bind overloads delegate to ViewDataBinding with the about_page layout id and cast
 * the result to this type. They pass a null component unless a deprecated overload supplies one.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

public abstract class AboutPageBinding extends ViewDataBinding {

  public final ImageView aboutBackground;

  public final ImageView logo;

  public final LinearLayout logsLayout;

  public final Toolbar toolbar;

  public final TextView tvAllRights;

  public final TextView tvAppVersion;

  /**
   * Views arrive in this parameter order; AboutPageBindingImpl picks each one out of its mapped
   * array by slot index.
   */
  protected AboutPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView aboutBackground, ImageView logo, LinearLayout logsLayout, Toolbar toolbar,
      TextView tvAllRights, TextView tvAppVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutBackground = aboutBackground;
    this.logo = logo;
    this.logsLayout = logsLayout;
    this.toolbar = toolbar;
    this.tvAllRights = tvAllRights;
    this.tvAppVersion = tvAppVersion;
  }

  /**
   * Passes a null component to the four-argument overload, which inflates about_page into root and
   * attaches it only when attachToRoot is true.
   */
  public static AboutPageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * Has no parent, so the layout is inflated detached.
   */
  public static AboutPageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  @Deprecated
  public static AboutPageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    return ((AboutPageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.about_page, root, attachToRoot, component));
  }

  @Deprecated
  public static AboutPageBinding inflate(LayoutInflater inflater, Object component) {
    return ((AboutPageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.about_page, null, false, component));
  }

  /**
   * Binds an existing about_page view with no component.
   */
  public static AboutPageBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static AboutPageBinding bind(View view, Object component) {
    return (AboutPageBinding)bind(component, view, R.layout.about_page);
  }
}
