/*
 * Declares the typed view fields of R.layout.activity_main for the data binding library; unlike
 * the other bindings in this package, it extends ViewDataBinding. The class is abstract and its
 * constructor protected, so each inflate and bind overload returns an instance produced through
 * ViewDataBinding for this layout rather than one built here. The non-deprecated overloads pass a
 * null component to their deprecated counterparts, so every path ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.prilavel.videochat.R;

public abstract class ActivityMainBinding extends ViewDataBinding {
  /**
   * Each public field is final and set once in the constructor from an argument supplied by the
   * creating subclass.
   */
  @NonNull
  public final ImageView avatarBackground;

  @NonNull
  public final ConstraintLayout avatarContainer;

  @NonNull
  public final View delimiter;

  @NonNull
  public final View delimiter2;

  @NonNull
  public final FrameLayout dndBadgeContainer;

  @NonNull
  public final ComposeView dragToCloseWeb;

  @NonNull
  public final ConstraintLayout fmContainerLayout;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ImageView garland;

  @NonNull
  public final ComposeView holds;

  @NonNull
  public final ComposeView invites;

  @NonNull
  public final ImageView ivDndBadge;

  @NonNull
  public final TextView ivExtStatusBadge;

  @NonNull
  public final ImageView ivNoNetwork;

  @NonNull
  public final ImageView ivToolbarLogo;

  @NonNull
  public final LinearLayout leftPane;

  @NonNull
  public final LinearLayout logoContainer;

  @NonNull
  public final LinearLayout mainContent;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final ProgressBar pbConnection;

  @NonNull
  public final ImageView profileAvatar;

  @NonNull
  public final ComposeView profileSheetHost;

  @NonNull
  public final View tabletDivider;

  @NonNull
  public final FragmentContainerView tabletModeContainer;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final TextView tvConnection;

  @NonNull
  public final ComposeView webBottomSheetHost;

  /**
   * _bindingComponent, _root and _localFieldCount go straight to ViewDataBinding, which keeps the
   * component, the root view and the number of observable local fields. The remaining arguments
   * are stored one to one in the fields above.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull ImageView avatarBackground, @NonNull ConstraintLayout avatarContainer,
      @NonNull View delimiter, @NonNull View delimiter2, @NonNull FrameLayout dndBadgeContainer,
      @NonNull ComposeView dragToCloseWeb, @NonNull ConstraintLayout fmContainerLayout,
      @NonNull FragmentContainerView fragmentContainer, @NonNull ImageView garland,
      @NonNull ComposeView holds, @NonNull ComposeView invites, @NonNull ImageView ivDndBadge,
      @NonNull TextView ivExtStatusBadge, @NonNull ImageView ivNoNetwork,
      @NonNull ImageView ivToolbarLogo, @NonNull LinearLayout leftPane,
      @NonNull LinearLayout logoContainer, @NonNull LinearLayout mainContent,
      @NonNull BottomNavigationView navView, @NonNull ProgressBar pbConnection,
      @NonNull ImageView profileAvatar, @NonNull ComposeView profileSheetHost,
      @NonNull View tabletDivider, @NonNull FragmentContainerView tabletModeContainer,
      @NonNull MaterialToolbar topAppBar, @NonNull TextView tvConnection,
      @NonNull ComposeView webBottomSheetHost) {
    // Java requires super to run first, so ViewDataBinding is set up with its root before any
    // field here is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarBackground = avatarBackground;
    this.avatarContainer = avatarContainer;
    this.delimiter = delimiter;
    this.delimiter2 = delimiter2;
    this.dndBadgeContainer = dndBadgeContainer;
    this.dragToCloseWeb = dragToCloseWeb;
    this.fmContainerLayout = fmContainerLayout;
    this.fragmentContainer = fragmentContainer;
    this.garland = garland;
    this.holds = holds;
    this.invites = invites;
    this.ivDndBadge = ivDndBadge;
    this.ivExtStatusBadge = ivExtStatusBadge;
    this.ivNoNetwork = ivNoNetwork;
    this.ivToolbarLogo = ivToolbarLogo;
    this.leftPane = leftPane;
    this.logoContainer = logoContainer;
    this.mainContent = mainContent;
    this.navView = navView;
    this.pbConnection = pbConnection;
    this.profileAvatar = profileAvatar;
    this.profileSheetHost = profileSheetHost;
    this.tabletDivider = tabletDivider;
    this.tabletModeContainer = tabletModeContainer;
    this.topAppBar = topAppBar;
    this.tvConnection = tvConnection;
    this.webBottomSheetHost = webBottomSheetHost;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the deprecated overload with a null component: it inflates without a parent and
    // without attaching.
    return inflate(inflater, null);
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // inflateInternal inflates R.layout.activity_main with no parent, and the binding the data
    // binding library creates for it is returned as this type.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with a null component. Unlike the other bindings here, attaching is left to
    // inflateInternal instead of a manual addView.
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object component) {
    // root and attachToRoot are passed through unchanged, along with component and the layout id.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View view) {
    // Delegates with a null component to the deprecated two-argument bind.
    return bind(view, null);
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding bind(@NonNull View view, Object component) {
    // ViewDataBinding.bind builds the binding for view using the given layout id, and the cast
    // narrows the result to this type.
    return (ActivityMainBinding)ViewDataBinding.bind(component, view, R.layout.activity_main);
  }
}
