/*
 * Declares the public views of the profile_tabs_item layout (a divider line, a progress bar and a
 * TabLayout) plus an item variable of type TabItem. Static inflate and bind factories pass
 * R.layout.profile_tabs_item to the ViewDataBinding helpers. The concrete subclass they create
 * assigns the views and implements setItem, and getItem returns the stored value.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.prilavel.gui.logic.binders.TabItem;
import com.prilavel.videochat.R;

public abstract class ProfileTabsItemBinding extends ViewDataBinding {
   public final View lineBelowTabLayout;
   public final ProgressBar progressBar;
   public final TabLayout userProfileInfoTabs;
   /**
    * Holds whatever setItem last received, and is null before the first call.
    */
   protected TabItem mItem;

   /**
    * The view parameters must stay in this order because the subclass passes slots 1, 3 and 2
    * positionally.
    */
   protected ProfileTabsItemBinding(Object _bindingComponent, View _root, int _localFieldCount, View lineBelowTabLayout, ProgressBar progressBar, TabLayout userProfileInfoTabs) {
      super(_bindingComponent, _root, _localFieldCount);
      this.lineBelowTabLayout = lineBelowTabLayout;
      this.progressBar = progressBar;
      this.userProfileInfoTabs = userProfileInfoTabs;
   }

   public abstract void setItem(TabItem item);

   public TabItem getItem() {
      return this.mItem;
   }

   public static ProfileTabsItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, null);
   }

   @Deprecated
   public static ProfileTabsItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
      return (ProfileTabsItemBinding)inflateInternal(inflater, R.layout.profile_tabs_item, root, attachToRoot, component);
   }

   public static ProfileTabsItemBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null);
   }

   @Deprecated
   public static ProfileTabsItemBinding inflate(LayoutInflater inflater, Object component) {
      return (ProfileTabsItemBinding)inflateInternal(inflater, R.layout.profile_tabs_item, null, false, component);
   }

   public static ProfileTabsItemBinding bind(View view) {
      return bind(view, null);
   }

   @Deprecated
   public static ProfileTabsItemBinding bind(View view, Object component) {
      // The cast assumes the view came from profile_tabs_item.
      return (ProfileTabsItemBinding)bind(component, view, R.layout.profile_tabs_item);
   }
}
