/*
 * Declares the data binding type for the fragment_call_page layout, holding a dialer button, a
 * container, a tab bar and a view pager. The static inflate and bind overloads all end in
 * ViewDataBinding helpers called with this layout's id. The protected constructor fills the four
 * fields and is used by the subclass that the helpers create. The deprecated overloads take a
 * binding component, and the plain ones forward to them with null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.prilavel.videochat.R;

public abstract class FragmentCallPageBinding extends ViewDataBinding {

    @NonNull
    public final FloatingActionButton btnDialer;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * _localFieldCount tells ViewDataBinding how many observable local fields to track. The view
     * fields are assigned only after super has stored the root.
     */
    protected FragmentCallPageBinding(Object _bindingComponent, View _root,
            int _localFieldCount, FloatingActionButton btnDialer, ConstraintLayout container,
            TabLayout tabLayout, ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnDialer = btnDialer;
        this.container = container;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @NonNull
    public static FragmentCallPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards with a null component, so the deprecated overload does the work.
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    @Deprecated
    public static FragmentCallPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentCallPageBinding>inflateInternal(inflater, R.layout.fragment_call_page, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentCallPageBinding inflate(@NonNull LayoutInflater inflater) {
        // Call chain: inflate(inflater) goes to inflate(inflater, null component), which calls
        // inflateInternal with no parent and no attaching.
        return inflate(inflater, null);
    }

    @NonNull
    @Deprecated
    public static FragmentCallPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentCallPageBinding>inflateInternal(inflater, R.layout.fragment_call_page, null, false, component);
    }

    public static FragmentCallPageBinding bind(@NonNull View view) {
        return bind(view, null);
    }

    @Deprecated
    public static FragmentCallPageBinding bind(@NonNull View view, @Nullable Object component) {
        // Resolves the view through ViewDataBinding's static bind, using this layout's id. The
        // result is cast to this type.
        return (FragmentCallPageBinding)bind(component, view, R.layout.fragment_call_page);
    }
}
