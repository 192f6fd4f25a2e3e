/*
 * Gives typed access to the toolbar "more" menu layout: three text actions, a divider view, and
 * two popup item views. Static factories inflate that layout or bind to an existing view of it,
 * and cast the ViewDataBinding result to this type without checking. Overloads without a component
 * or parent pass null and false down to the deprecated variants that take a component.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.popups.TimedMutePopupItem;
import com.prilavel.gui.popups.folder.FolderPopupItem;
import com.prilavel.videochat.R;

public abstract class UserProfileToolbarMoreLayoutBinding extends ViewDataBinding {

  public final TextView blockContact;

  public final TextView deleteItem;

  public final TextView editProfile;

  public final View grayLine;

  public final FolderPopupItem itemAddToFolder;

  public final TimedMutePopupItem itemTimedMute;

  /**
   * Only keeps the references a subclass has already cast from its slot array. The order of the
   * six view arguments is fixed by the subclass's call.
   */
  protected UserProfileToolbarMoreLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView blockContact, TextView deleteItem, TextView editProfile,
      View grayLine, FolderPopupItem itemAddToFolder, TimedMutePopupItem itemTimedMute) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blockContact = blockContact;
    this.deleteItem = deleteItem;
    this.editProfile = editProfile;
    this.grayLine = grayLine;
    this.itemAddToFolder = itemAddToFolder;
    this.itemTimedMute = itemTimedMute;
  }

  @Deprecated
  public static UserProfileToolbarMoreLayoutBinding bind(View view, Object component) {
    // The cast assumes the view was inflated from user_profile_toolbar_more_layout.
    return (UserProfileToolbarMoreLayoutBinding)bind(component, view, R.layout.user_profile_toolbar_more_layout);
  }

  @Deprecated
  public static UserProfileToolbarMoreLayoutBinding inflate(LayoutInflater inflater,
      Object component) {
    // The layout is inflated without a parent, so it gets no parent layout params.
    return (UserProfileToolbarMoreLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.user_profile_toolbar_more_layout, null, false, component);
  }

  public static UserProfileToolbarMoreLayoutBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static UserProfileToolbarMoreLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // When attachToRoot is true, root receives the inflated layout and must not be null.
    return (UserProfileToolbarMoreLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.user_profile_toolbar_more_layout, root, attachToRoot, component);
  }

  public static UserProfileToolbarMoreLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  /**
   * Delegates with a null component to the variant above.
   */
  public static UserProfileToolbarMoreLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }
}
