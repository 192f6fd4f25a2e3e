/*
 * Exposes typed references to the ten views of the edit-group-chat layout. Among them are two
 * avatar views, a progress bar over the avatar, a divider line and the chat-name field. Static
 * factories either inflate R.layout.edit_group_chat_layout or bind to a view already inflated from
 * it. All factories converge on the library's inflateInternal or bind, which choose the concrete
 * implementation registered for that layout. Fields are assigned once in the constructor, so
 * callers use the class only to reach views.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.views.TCTextField;
import com.prilavel.videochat.R;
import com.vc.gui.views.AvatarView;

public abstract class EditGroupChatLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AvatarView backgroundTransparentAvatar;

  @NonNull
  public final ConstraintLayout block1;

  @NonNull
  public final TCTextField etChatName;

  @NonNull
  public final RelativeLayout infoRoot;

  @NonNull
  public final ConstraintLayout innerConstraintLayout;

  @NonNull
  public final AvatarView ivAvatar;

  @NonNull
  public final View lineBelowAvatarLayout;

  @NonNull
  public final RelativeLayout rlAvatar;

  @NonNull
  public final TextView setNewAvatarTextView;

  @NonNull
  public final ProgressBar updateAvatarProgress;

  /**
   * Several parameters share a type: two AvatarView, two ConstraintLayout and two RelativeLayout.
   * Their order therefore has to match the subclass's array reads exactly, because a swap compiles
   * but attaches views to the wrong fields.
   */
  protected EditGroupChatLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AvatarView backgroundTransparentAvatar, ConstraintLayout block1, TCTextField etChatName,
      RelativeLayout infoRoot, ConstraintLayout innerConstraintLayout, AvatarView ivAvatar,
      View lineBelowAvatarLayout, RelativeLayout rlAvatar, TextView setNewAvatarTextView,
      ProgressBar updateAvatarProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundTransparentAvatar = backgroundTransparentAvatar;
    this.block1 = block1;
    this.etChatName = etChatName;
    this.infoRoot = infoRoot;
    this.innerConstraintLayout = innerConstraintLayout;
    this.ivAvatar = ivAvatar;
    this.lineBelowAvatarLayout = lineBelowAvatarLayout;
    this.rlAvatar = rlAvatar;
    this.setNewAvatarTextView = setNewAvatarTextView;
    this.updateAvatarProgress = updateAvatarProgress;
  }

  /**
   * A null component selects the library's default binding component; attachToRoot true adds the
   * inflated tree under root.
   */
  @NonNull
  public static EditGroupChatLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * Does the actual inflation for the parent-taking overloads; the non-deprecated form forwards
   * here with a null component.
   */
  @NonNull
  @Deprecated
  public static EditGroupChatLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<EditGroupChatLayoutBinding>inflateInternal(inflater, R.layout.edit_group_chat_layout, root, attachToRoot, component);
  }

  /**
   * Forwards through the component overload below with no parent, so no parent layout params
   * apply.
   */
  @NonNull
  public static EditGroupChatLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static EditGroupChatLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached: the parent is null and attachToRoot is false.
    return ViewDataBinding.<EditGroupChatLayoutBinding>inflateInternal(inflater, R.layout.edit_group_chat_layout, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout rather than creating one.
   */
  public static EditGroupChatLayoutBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  public static EditGroupChatLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the library returns the binding registered for
    // R.layout.edit_group_chat_layout.
    return (EditGroupChatLayoutBinding)bind(component, view, R.layout.edit_group_chat_layout);
  }
}
