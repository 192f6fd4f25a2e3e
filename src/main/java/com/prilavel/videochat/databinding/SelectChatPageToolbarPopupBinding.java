/*
 * Declares a typed handle for the select_chat_page_toolbar_popup layout: a divider view, a
 * FolderPopupItem row, five TextView rows and the LinearLayout that holds them, with no data
 * variables. Every static inflate and bind overload passes that layout id to
 * ViewDataBinding.inflateInternal or bind. The framework then builds a concrete subclass, which
 * fills these fields from the hierarchy. Callers only read the view fields; there is nothing to
 * set and no expression to evaluate.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.popups.folder.FolderPopupItem;
import com.prilavel.videochat.R;

public abstract class SelectChatPageToolbarPopupBinding extends ViewDataBinding {

  public final View grayLine;

  /**
   * The one row of a custom type; the other rows are plain TextViews.
   */
  public final FolderPopupItem itemAddToFolder;

  public final TextView itemArchive;

  public final TextView itemDelete;

  public final TextView itemMarkRead;

  public final TextView itemNotifications;

  public final TextView itemRemoveFromFolder;

  /**
   * Root of the layout; the subclass takes it from binding slot 0, not from an id lookup.
   */
  public final LinearLayout popupActionsLayout;

  protected SelectChatPageToolbarPopupBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View grayLine, FolderPopupItem itemAddToFolder, TextView itemArchive,
      TextView itemDelete, TextView itemMarkRead, TextView itemNotifications,
      TextView itemRemoveFromFolder, LinearLayout popupActionsLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.grayLine = grayLine;
    this.itemAddToFolder = itemAddToFolder;
    this.itemArchive = itemArchive;
    this.itemDelete = itemDelete;
    this.itemMarkRead = itemMarkRead;
    this.itemNotifications = itemNotifications;
    this.itemRemoveFromFolder = itemRemoveFromFolder;
    this.popupActionsLayout = popupActionsLayout;
  }

  public static SelectChatPageToolbarPopupBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // The overloads without a component pass null and end in the deprecated four-argument form.
    return inflate(inflater, root, attachToRoot, null);
  }

  public static SelectChatPageToolbarPopupBinding inflate(LayoutInflater inflater) {
    // With no parent the view is not attached, and the root's layout attributes are not resolved
    // against a container.
    return inflate(inflater, null);
  }

  @Deprecated
  public static SelectChatPageToolbarPopupBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates the layout by id and returns the binding the framework associates
    // with it.
    return ViewDataBinding.<SelectChatPageToolbarPopupBinding>inflateInternal(inflater, R.layout.select_chat_page_toolbar_popup, root, attachToRoot, component);
  }

  @Deprecated
  public static SelectChatPageToolbarPopupBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<SelectChatPageToolbarPopupBinding>inflateInternal(inflater, R.layout.select_chat_page_toolbar_popup, null, false, component);
  }

  public static SelectChatPageToolbarPopupBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static SelectChatPageToolbarPopupBinding bind(View view,
      Object component) {
    // The cast succeeds only when view is the root of this layout.
    return (SelectChatPageToolbarPopupBinding)bind(component, view, R.layout.select_chat_page_toolbar_popup);
  }
}
