/*
 * Looks up the tab bar and the pager inside the folders layout and holds them as fields next to
 * its CoordinatorLayout root. Both inflate overloads inflate R.layout.fragment_folders and pass
 * the result to bind, and bind is the only place a binding is constructed. When a required child
 * is absent, bind reports the resource name of that ID and returns null instead of a binding.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentFoldersBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentFoldersBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFoldersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFoldersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so root is the layout's own view rather than the parent, which
    // LayoutInflater would return when attaching; adding it afterwards needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_folders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFoldersBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still holding the ID just tried: if tabLayout is found
    // but viewPager is not, the reported name is that of R.id.viewPager.
    missingId: {
      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the passed view is a CoordinatorLayout.
      return new FragmentFoldersBinding((CoordinatorLayout) rootView, tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
