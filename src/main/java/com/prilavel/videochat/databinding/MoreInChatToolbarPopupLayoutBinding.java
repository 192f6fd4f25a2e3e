/*
 * Gives data-binding access to the more_in_chat_toolbar_popup_layout: call, search, clear-history
 * and delete text items, a separator view, a folder item, a timed-mute item and the surrounding
 * LinearLayout. The static inflate methods build the tree from the layout resource, and the bind
 * methods wrap an existing one. The subclass in this document passes the found views to the
 * protected constructor, which stores them in public final fields.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.popups.TimedMutePopupItem;
import com.prilavel.gui.popups.folder.FolderPopupItem;
import com.prilavel.videochat.R;

public abstract class MoreInChatToolbarPopupLayoutBinding extends ViewDataBinding {
  public final TextView audioCall;

  public final TextView clearChatHistory;

  public final TextView deleteItem;

  /**
   * Typed as a plain View because the binding treats it only as a view.
   */
  public final View grayLine1;

  /**
   * A custom item type, not a TextView, so callers use FolderPopupItem's own methods on it.
   */
  public final FolderPopupItem itemAddToFolder;

  public final TimedMutePopupItem itemTimedMute;

  /**
   * The subclass in this document fills this field with the layout's root view.
   */
  public final LinearLayout popupActionsLayout;

  public final TextView search;

  public final TextView videoCall;

  /**
   * Parameters are in alphabetical order by field name, so the subclass must pass its slots in
   * that order and not by layout position.
   */
  protected MoreInChatToolbarPopupLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView audioCall, TextView clearChatHistory, TextView deleteItem,
      View grayLine1, FolderPopupItem itemAddToFolder, TimedMutePopupItem itemTimedMute,
      LinearLayout popupActionsLayout, TextView search, TextView videoCall) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioCall = audioCall;
    this.clearChatHistory = clearChatHistory;
    this.deleteItem = deleteItem;
    this.grayLine1 = grayLine1;
    this.itemAddToFolder = itemAddToFolder;
    this.itemTimedMute = itemTimedMute;
    this.popupActionsLayout = popupActionsLayout;
    this.search = search;
    this.videoCall = videoCall;
  }

  public static MoreInChatToolbarPopupLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Passes a null component to the deprecated overload.
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  public static MoreInChatToolbarPopupLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The layout id picks the XML that is inflated; with attachToRoot true, the result is added to
    // root.
    return ViewDataBinding.<MoreInChatToolbarPopupLayoutBinding>inflateInternal(inflater, R.layout.more_in_chat_toolbar_popup_layout, root, attachToRoot, component);
  }

  public static MoreInChatToolbarPopupLayoutBinding inflate(LayoutInflater inflater) {
    // Inflates without a parent and does not attach.
    return inflate(inflater, null);
  }

  @Deprecated
  public static MoreInChatToolbarPopupLayoutBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<MoreInChatToolbarPopupLayoutBinding>inflateInternal(inflater, R.layout.more_in_chat_toolbar_popup_layout, null, false, component);
  }

  public static MoreInChatToolbarPopupLayoutBinding bind(View view) {
    // Wraps an existing popup view tree without a component.
    return bind(view, null);
  }

  @Deprecated
  public static MoreInChatToolbarPopupLayoutBinding bind(View view,
      Object component) {
    // Casts the framework's general binding result to this type.
    return (MoreInChatToolbarPopupLayoutBinding)bind(component, view, R.layout.more_in_chat_toolbar_popup_layout);
  }
}
