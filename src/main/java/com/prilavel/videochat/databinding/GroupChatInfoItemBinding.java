/*
 * Abstract data-binding class for the group_chat_info_item layout. It holds two AvatarView
 * instances, a CardView, a RelativeLayout, and the title and participant-count text views. It also
 * holds a bindable GroupChatInfoItem, which a subclass stores through setItem. The static inflate
 * overloads all end in ViewDataBinding.inflateInternal with this layout ID, and both bind
 * overloads end in ViewDataBinding.bind. Null is passed for any omitted parent or component, and
 * false for an omitted attach flag.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.fragments.groupchat.model.items.GroupChatInfoItem;
import com.prilavel.videochat.R;
import com.vc.gui.views.AvatarView;

public abstract class GroupChatInfoItemBinding extends ViewDataBinding {
  @NonNull
  public final AvatarView avAvatar;

  @NonNull
  public final AvatarView avBackground;

  @NonNull
  public final CardView cvBackground;

  @NonNull
  public final RelativeLayout rlAvatar;

  @NonNull
  public final TextView tvParticipantsCount;

  @NonNull
  public final TextView tvTitle;

  /**
   * Returned by getItem. It stays null until a subclass's setItem stores an item.
   */
  @Bindable
  protected GroupChatInfoItem mItem;

  /**
   * The views arrive already resolved from the inflated tree and are stored as given.
   */
  protected GroupChatInfoItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AvatarView avAvatar, AvatarView avBackground, CardView cvBackground, RelativeLayout rlAvatar,
      TextView tvParticipantsCount, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avAvatar = avAvatar;
    this.avBackground = avBackground;
    this.cvBackground = cvBackground;
    this.rlAvatar = rlAvatar;
    this.tvParticipantsCount = tvParticipantsCount;
    this.tvTitle = tvTitle;
  }

  /**
   * A subclass defines how a new item is stored and applied.
   */
  public abstract void setItem(@Nullable GroupChatInfoItem item);

  @Nullable
  public GroupChatInfoItem getItem() {
    return mItem;
  }

  @NonNull
  public static GroupChatInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the component overload: no parent, not attached, null component.
    return inflate(inflater, null);
  }

  @NonNull
  public static GroupChatInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static GroupChatInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here or in the two-argument form, and both use the
    // group_chat_info_item layout ID.
    return ViewDataBinding.inflateInternal(inflater, R.layout.group_chat_info_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static GroupChatInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.group_chat_info_item, null, false, component);
  }

  public static GroupChatInfoItemBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  public static GroupChatInfoItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from group_chat_info_item for this cast to hold.
    return (GroupChatInfoItemBinding)bind(component, view, R.layout.group_chat_info_item);
  }
}
