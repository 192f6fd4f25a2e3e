/*
 * Abstract data-binding class for the group_chat_action_button layout. It holds the icon, text and
 * container views, plus a bindable currentTab value whose setter a subclass supplies. Every static
 * inflate overload ends in ViewDataBinding.inflateInternal with this layout ID. Both bind
 * overloads end in ViewDataBinding.bind. A null component is passed wherever the caller gives
 * none.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.profile.model.type.TabType;
import com.prilavel.videochat.R;

public abstract class GroupChatActionButtonBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAction;

  @NonNull
  public final LinearLayout llButton;

  @NonNull
  public final TextView tvAction;

  /**
   * Read back through getCurrentTab. It stays null until a subclass's setCurrentTab stores a tab.
   */
  @Bindable
  protected TabType mCurrentTab;

  protected GroupChatActionButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAction, LinearLayout llButton, TextView tvAction) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAction = ivAction;
    this.llButton = llButton;
    this.tvAction = tvAction;
  }

  public abstract void setCurrentTab(@Nullable TabType currentTab);

  @Nullable
  public TabType getCurrentTab() {
    return mCurrentTab;
  }

  @NonNull
  public static GroupChatActionButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the component overload, which inflates with no parent and without attaching.
    return inflate(inflater, null);
  }

  @NonNull
  public static GroupChatActionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds a null component and forwards to the four-argument form.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static GroupChatActionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.group_chat_action_button, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static GroupChatActionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.group_chat_action_button, null, false, component);
  }

  public static GroupChatActionButtonBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  public static GroupChatActionButtonBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind picks the binding by this layout ID and the result is cast here, so the
    // view must come from group_chat_action_button.
    return (GroupChatActionButtonBinding)bind(component, view, R.layout.group_chat_action_button);
  }
}
