/*
 * Declares the public views of the profile_user_call_item layout (a type icon and date, duration
 * and type texts) plus two variables, the call item and the current tab. Static inflate and bind
 * factories hand R.layout.profile_user_call_item to the ViewDataBinding helpers. The concrete
 * subclass there assigns the views and implements both abstract setters, and the getters return
 * the last stored values.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.profile.model.items.ProfileCallItem;
import com.prilavel.gui.profile.model.type.TabType;
import com.prilavel.videochat.R;

public abstract class ProfileUserCallItemBinding extends ViewDataBinding {
   public final ImageView ivType;
   public final TextView tvDate;
   public final TextView tvDuration;
   public final TextView tvType;
   /**
    * Holds the tab passed to setCurrentTab, and is null until it is set.
    */
   protected TabType mCurrentTab;
   /**
    * Holds the ProfileCallItem last given to setCallItem, and is null before that.
    */
   protected ProfileCallItem mCallItem;

   /**
    * The four view parameters are assigned positionally, so a subclass must pass them in this
    * exact order.
    */
   protected ProfileUserCallItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivType, TextView tvDate, TextView tvDuration, TextView tvType) {
      super(_bindingComponent, _root, _localFieldCount);
      this.ivType = ivType;
      this.tvDate = tvDate;
      this.tvDuration = tvDuration;
      this.tvType = tvType;
   }

   public abstract void setCurrentTab(TabType currentTab);

   public TabType getCurrentTab() {
      return this.mCurrentTab;
   }

   public abstract void setCallItem(ProfileCallItem callItem);

   public ProfileCallItem getCallItem() {
      return this.mCallItem;
   }

   public static ProfileUserCallItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, null);
   }

   @Deprecated
   public static ProfileUserCallItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
      return (ProfileUserCallItemBinding)inflateInternal(inflater, R.layout.profile_user_call_item, root, attachToRoot, component);
   }

   public static ProfileUserCallItemBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null);
   }

   @Deprecated
   public static ProfileUserCallItemBinding inflate(LayoutInflater inflater, Object component) {
      return (ProfileUserCallItemBinding)inflateInternal(inflater, R.layout.profile_user_call_item, null, false, component);
   }

   public static ProfileUserCallItemBinding bind(View view) {
      return bind(view, null);
   }

   @Deprecated
   public static ProfileUserCallItemBinding bind(View view, Object component) {
      // The cast assumes the view was inflated from profile_user_call_item.
      return (ProfileUserCallItemBinding)bind(component, view, R.layout.profile_user_call_item);
   }
}
