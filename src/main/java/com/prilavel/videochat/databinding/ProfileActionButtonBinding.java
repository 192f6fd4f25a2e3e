/*
 * Declares the typed holder for the profile_action_button layout: an icon, a label and the
 * LinearLayout container, plus one actionButton variable of type ProfileActionButtonItem. The
 * subclass implements setActionButton and applies the item to the views; this base keeps it in
 * mActionButton for getActionButton. The inflate and bind overloads all resolve to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id, using a null
 * component when none is passed.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.profile.model.items.ProfileActionButtonItem;
import com.prilavel.videochat.R;

public abstract class ProfileActionButtonBinding extends ViewDataBinding {

  protected ProfileActionButtonItem mActionButton;

  public final ImageView ivAction;

  public final TextView tvAction;

  /**
   * Root container of the layout; its visibility and background are driven by the bound item.
   */
  public final LinearLayout userActionButton;

  protected ProfileActionButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAction, TextView tvAction, LinearLayout userActionButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAction = ivAction;
    this.tvAction = tvAction;
    this.userActionButton = userActionButton;
  }

  public abstract void setActionButton(ProfileActionButtonItem actionButton);

  public ProfileActionButtonItem getActionButton() {
    return mActionButton;
  }

  public static ProfileActionButtonBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  public static ProfileActionButtonBinding inflate(LayoutInflater inflater) {
    // Goes through the component overload with a null parent and no attaching.
    return inflate(inflater, null);
  }

  @Deprecated
  @SuppressWarnings("unchecked")
  public static ProfileActionButtonBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (ProfileActionButtonBinding)ViewDataBinding.inflateInternal(inflater, R.layout.profile_action_button, root, attachToRoot, component);
  }

  @Deprecated
  @SuppressWarnings("unchecked")
  public static ProfileActionButtonBinding inflate(LayoutInflater inflater,
      Object component) {
    return (ProfileActionButtonBinding)ViewDataBinding.inflateInternal(inflater, R.layout.profile_action_button, null, false, component);
  }

  public static ProfileActionButtonBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static ProfileActionButtonBinding bind(View view, Object component) {
    // Binds an existing view of this layout instead of inflating one.
    return (ProfileActionButtonBinding)bind(component, view, R.layout.profile_action_button);
  }
}
