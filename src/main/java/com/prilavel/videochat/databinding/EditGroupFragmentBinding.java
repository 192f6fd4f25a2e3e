/*
 * Holds typed references to the nine views of the edit-group screen. They include the group-name
 * field, a counter for characters over a limit, a member count, an add-members row, a members
 * RecyclerView and a ConstraintLayout Group. Static factories inflate R.layout.edit_group_fragment
 * or bind to a view already inflated from it. Each path ends in the library's inflateInternal or
 * bind, which pick the concrete implementation registered for that layout. Fields are final and
 * set once in the constructor.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.gui.views.TCTextField;
import com.prilavel.videochat.R;

public abstract class EditGroupFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView charsBeyondLimit;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TCTextField etGroupName;

  @NonNull
  public final Group groupAddParticipants;

  @NonNull
  public final ImageView ivAddMembers;

  @NonNull
  public final ImageView ivStub;

  @NonNull
  public final RecyclerView rvMembers;

  @NonNull
  public final TextView tvAddMembers;

  @NonNull
  public final TextView tvMembersCount;

  /**
   * Three TextViews and two ImageViews arrive in this list, so argument order must match the
   * subclass exactly; a swap compiles and binds the wrong view.
   */
  protected EditGroupFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView charsBeyondLimit, ConstraintLayout container, TCTextField etGroupName,
      Group groupAddParticipants, ImageView ivAddMembers, ImageView ivStub, RecyclerView rvMembers,
      TextView tvAddMembers, TextView tvMembersCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.charsBeyondLimit = charsBeyondLimit;
    this.container = container;
    this.etGroupName = etGroupName;
    this.groupAddParticipants = groupAddParticipants;
    this.ivAddMembers = ivAddMembers;
    this.ivStub = ivStub;
    this.rvMembers = rvMembers;
    this.tvAddMembers = tvAddMembers;
    this.tvMembersCount = tvMembersCount;
  }

  /**
   * The component is null here, so the default binding component applies; attachToRoot true places
   * the inflated tree under root.
   */
  @NonNull
  public static EditGroupFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * Where parent-taking inflation actually happens; the overload above just supplies a null
   * component.
   */
  @NonNull
  @Deprecated
  public static EditGroupFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<EditGroupFragmentBinding>inflateInternal(inflater, R.layout.edit_group_fragment, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the root gets no parent layout params.
   */
  @NonNull
  public static EditGroupFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static EditGroupFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<EditGroupFragmentBinding>inflateInternal(inflater, R.layout.edit_group_fragment, null, false, component);
  }

  /**
   * Wraps an existing view instead of inflating.
   */
  public static EditGroupFragmentBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  public static EditGroupFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Casting is valid only when the library returns the binding registered for
    // R.layout.edit_group_fragment.
    return (EditGroupFragmentBinding)bind(component, view, R.layout.edit_group_fragment);
  }
}
