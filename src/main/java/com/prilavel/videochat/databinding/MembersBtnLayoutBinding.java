/*
 * Gives data-binding access to the members_btn_layout: a MaterialCardView button, four AvatarView
 * slots and a member-count text. The static methods either inflate the layout resource or wrap an
 * existing view tree. The subclass in this document passes the found views to the protected
 * constructor, which fills the public final fields.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.prilavel.videochat.R;
import com.vc.gui.views.AvatarView;

/**
 * The avatar fields are declared in alphabetical order (first, fourth, second, third), not in
 * numeric order; the constructor parameters follow the same order.
 */
public abstract class MembersBtnLayoutBinding extends ViewDataBinding {
  public final MaterialCardView btnMembers;

  public final AvatarView firstAvatarView;

  public final AvatarView fourthAvatarView;

  public final AvatarView secondAvatarView;

  public final AvatarView thirdAvatarView;

  public final TextView tvMembersCount;

  /**
   * Callers of this constructor must keep the parameter order, because the three middle AvatarView
   * parameters share one type and the compiler cannot catch a swap.
   */
  protected MembersBtnLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView btnMembers, AvatarView firstAvatarView, AvatarView fourthAvatarView,
      AvatarView secondAvatarView, AvatarView thirdAvatarView, TextView tvMembersCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMembers = btnMembers;
    this.firstAvatarView = firstAvatarView;
    this.fourthAvatarView = fourthAvatarView;
    this.secondAvatarView = secondAvatarView;
    this.thirdAvatarView = thirdAvatarView;
    this.tvMembersCount = tvMembersCount;
  }

  public static MembersBtnLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Passes a null component to the deprecated overload, which does the inflation.
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  public static MembersBtnLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // When attachToRoot is true, the inflated card is added to root.
    return ViewDataBinding.<MembersBtnLayoutBinding>inflateInternal(inflater, R.layout.members_btn_layout, root, attachToRoot, component);
  }

  public static MembersBtnLayoutBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and does not attach the result anywhere.
    return inflate(inflater, null);
  }

  @Deprecated
  public static MembersBtnLayoutBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<MembersBtnLayoutBinding>inflateInternal(inflater, R.layout.members_btn_layout, null, false, component);
  }

  public static MembersBtnLayoutBinding bind(View view) {
    // Wraps an already inflated members_btn_layout tree, using no component.
    return bind(view, null);
  }

  @Deprecated
  public static MembersBtnLayoutBinding bind(View view, Object component) {
    // Casts the framework's general ViewDataBinding result to this type.
    return (MembersBtnLayoutBinding)bind(component, view, R.layout.members_btn_layout);
  }
}
