/*
 * Exposes the seventeen views of the item info screen as public final fields: two AvatarViews,
 * three Switches, three plain Views, a TabLayout, a ViewPager2, two TextViews and five layout
 * containers. It also offers the static ways to obtain a binding for R.layout.fragment_item_info.
 * A subclass locates the views and passes them to the protected constructor, which stores them
 * unchanged. Every inflate overload ends in ViewDataBinding.inflateInternal and both bind
 * overloads in ViewDataBinding.bind, each keyed by that layout ID, and a null component is passed
 * wherever none is given.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prilavel.videochat.R;
import com.vc.gui.views.AvatarView;

public abstract class FragmentItemInfoBinding extends ViewDataBinding {
  @NonNull
  public final AvatarView backgroundTransparentAvatar;

  @NonNull
  public final ConstraintLayout block1;

  @NonNull
  public final TabLayout chatProfileInfoTabs;

  @NonNull
  public final Switch displayChatEventsSwitcher;

  @NonNull
  public final Switch displayChatHistoryForNewUsersSwitcher;

  @NonNull
  public final Switch enableChatNotificationsSwitcher;

  @NonNull
  public final RelativeLayout infoRoot;

  @NonNull
  public final ConstraintLayout innerConstraintLayout;

  @NonNull
  public final AvatarView ivAvatar;

  @NonNull
  public final View lineBelowAvatarLayout;

  @NonNull
  public final View lineBelowSwitchers;

  @NonNull
  public final View lineBelowTabLayout;

  @NonNull
  public final RelativeLayout relLAyout;

  @NonNull
  public final RelativeLayout rlAvatar;

  @NonNull
  public final ViewPager2 tabContentHandler;

  @NonNull
  public final TextView tvDisplayName;

  @NonNull
  public final TextView tvParticipantsCount;

  /**
   * Parameters come in alphabetical field order, and a subclass must pass its views in exactly
   * this order. Several share a type (three Switches, three Views, three RelativeLayouts), so a
   * swap among them would compile and bind the wrong view.
   */
  protected FragmentItemInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AvatarView backgroundTransparentAvatar, ConstraintLayout block1,
      TabLayout chatProfileInfoTabs, Switch displayChatEventsSwitcher,
      Switch displayChatHistoryForNewUsersSwitcher, Switch enableChatNotificationsSwitcher,
      RelativeLayout infoRoot, ConstraintLayout innerConstraintLayout, AvatarView ivAvatar,
      View lineBelowAvatarLayout, View lineBelowSwitchers, View lineBelowTabLayout,
      RelativeLayout relLAyout, RelativeLayout rlAvatar, ViewPager2 tabContentHandler,
      TextView tvDisplayName, TextView tvParticipantsCount) {
    // The one subclass in this document passes 0 here, so no observable fields are watched.
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundTransparentAvatar = backgroundTransparentAvatar;
    this.block1 = block1;
    this.chatProfileInfoTabs = chatProfileInfoTabs;
    this.displayChatEventsSwitcher = displayChatEventsSwitcher;
    this.displayChatHistoryForNewUsersSwitcher = displayChatHistoryForNewUsersSwitcher;
    this.enableChatNotificationsSwitcher = enableChatNotificationsSwitcher;
    this.infoRoot = infoRoot;
    this.innerConstraintLayout = innerConstraintLayout;
    this.ivAvatar = ivAvatar;
    this.lineBelowAvatarLayout = lineBelowAvatarLayout;
    this.lineBelowSwitchers = lineBelowSwitchers;
    this.lineBelowTabLayout = lineBelowTabLayout;
    this.relLAyout = relLAyout;
    this.rlAvatar = rlAvatar;
    this.tabContentHandler = tabContentHandler;
    this.tvDisplayName = tvDisplayName;
    this.tvParticipantsCount = tvParticipantsCount;
  }

  @NonNull
  public static FragmentItemInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // touches the data binding utility class so that it is initialised
    // With a null root this call resolves to the deprecated (inflater, component) overload.
    return inflate(inflater, null);
  }

  /**
   * Same as the four-argument form with a null component.
   */
  @NonNull
  public static FragmentItemInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // touches the data binding utility class so that it is initialised
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static FragmentItemInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding; the cast relies on the layout
    // ID mapping to a FragmentItemInfoBinding subclass.
    return (FragmentItemInfoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_item_info, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentItemInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates with no parent and unattached, so the root's layout parameters are not
    // resolved against any parent.
    return (FragmentItemInfoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_item_info, null, false, component);
  }

  /**
   * Does not inflate: view must already be the root of an inflated fragment_item_info.
   */
  public static FragmentItemInfoBinding bind(@NonNull View view) {
    // touches the data binding utility class so that it is initialised
    return bind(view, null);
  }

  @Deprecated
  public static FragmentItemInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Calls the inherited static ViewDataBinding.bind(Object, View, int), which the argument order
    // selects over this class's bind overloads.
    return (FragmentItemInfoBinding)bind(component, view, R.layout.fragment_item_info);
  }
}
