/*
 * Abstract data-binding class for the group_chat_fragment layout. It exposes the toolbar, chat
 * list, expanded tab area, divider line and tab layout as final fields and declares no bindable
 * variables. The inflate overloads all reduce to ViewDataBinding.inflateInternal with this layout
 * ID. Both bind overloads reduce to ViewDataBinding.bind, cast to this type.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.prilavel.videochat.R;

public abstract class GroupChatFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout expandedTabs;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View lineBelowTabLayout;

  @NonNull
  public final RecyclerView rvGroupChat;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TabLayout userProfileInfoTabs;

  protected GroupChatFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout expandedTabs, View lineBelowTabLayout, RecyclerView rvGroupChat,
      MaterialToolbar toolbar, TabLayout userProfileInfoTabs) {
    super(_bindingComponent, _root, _localFieldCount);
    this.expandedTabs = expandedTabs;
    this.lineBelowTabLayout = lineBelowTabLayout;
    this.rvGroupChat = rvGroupChat;
    this.toolbar = toolbar;
    this.userProfileInfoTabs = userProfileInfoTabs;
  }

  @NonNull
  public static GroupChatFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the component overload, with a null component, no parent and no attaching.
    return inflate(inflater, null);
  }

  @NonNull
  public static GroupChatFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with a null component.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static GroupChatFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.group_chat_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static GroupChatFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and attachToRoot false.
    return ViewDataBinding.inflateInternal(inflater, R.layout.group_chat_fragment, null, false, component);
  }

  public static GroupChatFragmentBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  public static GroupChatFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for views inflated from group_chat_fragment, because
    // ViewDataBinding.bind picks the binding class by this layout ID.
    return (GroupChatFragmentBinding)bind(component, view, R.layout.group_chat_fragment);
  }
}
