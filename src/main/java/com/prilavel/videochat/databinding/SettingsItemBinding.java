/*
 * Declares a typed handle for the settings_item layout: an icon, a progress bar and a title, plus
 * the SettingsItem they display. Every static inflate and bind overload passes the layout id to
 * ViewDataBinding, which builds the concrete subclass. That subclass turns setSettingsItem calls
 * into deferred view updates.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.main.settings.model.SettingsItem;
import com.prilavel.videochat.R;

public abstract class SettingsItemBinding extends ViewDataBinding {

  public final ImageView iconItem;

  /**
   * Exposed for callers; the subclass binds no expression to it.
   */
  public final ProgressBar progressBar;

  public final TextView titleItem;

  /**
   * Current item; the subclass reads it during executeBindings, and getSettingsItem returns it as
   * is.
   */
  protected SettingsItem mSettingsItem;

  protected SettingsItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconItem, ProgressBar progressBar, TextView titleItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconItem = iconItem;
    this.progressBar = progressBar;
    this.titleItem = titleItem;
  }

  /**
   * Implementations store the item and request a rebind, so the views change on the next binding
   * pass.
   */
  public abstract void setSettingsItem(SettingsItem settingsItem);

  public SettingsItem getSettingsItem() {
    return mSettingsItem;
  }

  public static SettingsItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  public static SettingsItemBinding inflate(LayoutInflater inflater) {
    // With no parent the view is not attached, and the root's layout attributes are not resolved
    // against a container.
    return inflate(inflater, null);
  }

  @Deprecated
  public static SettingsItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<SettingsItemBinding>inflateInternal(inflater, R.layout.settings_item, root, attachToRoot, component);
  }

  @Deprecated
  public static SettingsItemBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<SettingsItemBinding>inflateInternal(inflater, R.layout.settings_item, null, false, component);
  }

  public static SettingsItemBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static SettingsItemBinding bind(View view, Object component) {
    // The cast is valid only for the root of a settings_item hierarchy.
    return (SettingsItemBinding)bind(component, view, R.layout.settings_item);
  }
}
