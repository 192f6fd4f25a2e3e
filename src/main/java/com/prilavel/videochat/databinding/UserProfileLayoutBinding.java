/*
 * Gives typed access to the views of the user profile layout and provides static factories that
 * either inflate that layout or bind to a view already inflated from it. Each factory casts the
 * ViewDataBinding result to this type without a check. The overloads that take a component object
 * are marked deprecated, and the shorter overloads delegate to them with a null component.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.prilavel.videochat.R;

public abstract class UserProfileLayoutBinding extends ViewDataBinding {

  public final RelativeLayout expandedTabs;

  public final View lineBelowTabLayout;

  public final ComposeView qrContainer;

  public final RecyclerView rvProfile;

  public final MaterialToolbar toolbar;

  public final TabLayout userProfileInfoTabs;

  /**
   * Only stores the view references that a subclass has already located in the inflated tree, so
   * any view passed in, including null, is kept exactly as given.
   */
  protected UserProfileLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout expandedTabs, View lineBelowTabLayout, ComposeView qrContainer,
      RecyclerView rvProfile, MaterialToolbar toolbar, TabLayout userProfileInfoTabs) {
    super(_bindingComponent, _root, _localFieldCount);
    this.expandedTabs = expandedTabs;
    this.lineBelowTabLayout = lineBelowTabLayout;
    this.qrContainer = qrContainer;
    this.rvProfile = rvProfile;
    this.toolbar = toolbar;
    this.userProfileInfoTabs = userProfileInfoTabs;
  }

  @Deprecated
  public static UserProfileLayoutBinding bind(View view, Object component) {
    return (UserProfileLayoutBinding)bind(component, view, R.layout.user_profile_layout);
  }

  @Deprecated
  public static UserProfileLayoutBinding inflate(LayoutInflater inflater, Object component) {
    // Passing a null parent and false for attachment means the inflated root gets no layout params
    // from a parent.
    return (UserProfileLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.user_profile_layout, null, false, component);
  }

  public static UserProfileLayoutBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static UserProfileLayoutBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // When attachToRoot is true, the inflated layout is added to root and root must not be null.
    return (UserProfileLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.user_profile_layout, root, attachToRoot, component);
  }

  public static UserProfileLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  /**
   * Delegates with a null component, so callers of this overload never deal with the deprecated
   * component argument.
   */
  public static UserProfileLayoutBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }
}
