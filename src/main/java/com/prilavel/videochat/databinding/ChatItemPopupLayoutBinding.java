/*
 * Holds direct references to the views of the chat item popup layout: a column of action
 * TextViews, a who-viewed section with three AvatarViews and a RecyclerView, and two divider
 * Views. Its static factories either inflate that layout or attach to an already inflated view.
 * Every factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.chat_item_popup_layout. A subclass fills the final fields once through the protected
 * constructor, so the references never change afterwards.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.videochat.R;
import com.vc.gui.views.AvatarView;

public abstract class ChatItemPopupLayoutBinding extends ViewDataBinding {

  public final TextView backTextView;

  public final ConstraintLayout backToChatItemPopup;

  public final LinearLayout chatItemActionsLayout;

  public final TextView copyMessage;

  public final TextView deleteItem;

  public final TextView editMessage;

  public final AvatarView firstAvatarView;

  public final TextView forwardMessage;

  public final View grayLine;

  public final View grayLine2;

  public final ConstraintLayout messageViewedCountLayout;

  public final TextView pinMessage;

  public final TextView quoteFragment;

  public final TextView replyMessage;

  /**
   * No adapter is set in this class, so a caller must attach one before the who-viewed list shows
   * any rows.
   */
  public final RecyclerView rvWhoViewedMessage;

  public final TextView saveToDownloads;

  public final TextView saveToGallery;

  public final AvatarView secondAvatarView;

  public final TextView selectMessage;

  public final TextView shareMessage;

  public final AvatarView thirdAvatarView;

  public final TextView viewers;

  public final LinearLayout whoViewedMessageLayout;

  /**
   * Only subclasses call this. Each view argument is stored unchanged in the field of the same
   * name, and _localFieldCount goes to the superclass; ChatItemPopupLayoutBindingImpl passes 0.
   */
  protected ChatItemPopupLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView backTextView, ConstraintLayout backToChatItemPopup,
      LinearLayout chatItemActionsLayout, TextView copyMessage, TextView deleteItem,
      TextView editMessage, AvatarView firstAvatarView, TextView forwardMessage, View grayLine,
      View grayLine2, ConstraintLayout messageViewedCountLayout, TextView pinMessage,
      TextView quoteFragment, TextView replyMessage, RecyclerView rvWhoViewedMessage,
      TextView saveToDownloads, TextView saveToGallery, AvatarView secondAvatarView,
      TextView selectMessage, TextView shareMessage, AvatarView thirdAvatarView,
      TextView viewers, LinearLayout whoViewedMessageLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backTextView = backTextView;
    this.backToChatItemPopup = backToChatItemPopup;
    this.chatItemActionsLayout = chatItemActionsLayout;
    this.copyMessage = copyMessage;
    this.deleteItem = deleteItem;
    this.editMessage = editMessage;
    this.firstAvatarView = firstAvatarView;
    this.forwardMessage = forwardMessage;
    this.grayLine = grayLine;
    this.grayLine2 = grayLine2;
    this.messageViewedCountLayout = messageViewedCountLayout;
    this.pinMessage = pinMessage;
    this.quoteFragment = quoteFragment;
    this.replyMessage = replyMessage;
    this.rvWhoViewedMessage = rvWhoViewedMessage;
    this.saveToDownloads = saveToDownloads;
    this.saveToGallery = saveToGallery;
    this.secondAvatarView = secondAvatarView;
    this.selectMessage = selectMessage;
    this.shareMessage = shareMessage;
    this.thirdAvatarView = thirdAvatarView;
    this.viewers = viewers;
    this.whoViewedMessageLayout = whoViewedMessageLayout;
  }

  /**
   * Passes a null component to the four-argument overload. When attachToRoot is false, root only
   * supplies layout parameters for the inflated view.
   */
  public static ChatItemPopupLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  public static ChatItemPopupLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal is generic in its return type, so its result is returned as this class
    // without an explicit cast.
    return ViewDataBinding.inflateInternal(inflater, R.layout.chat_item_popup_layout, root, attachToRoot, component);
  }

  /**
   * The call resolves to the (LayoutInflater, Object) overload, which uses a null root and
   * attachToRoot false. The caller must add getRoot() to a container itself.
   */
  public static ChatItemPopupLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  @Deprecated
  public static ChatItemPopupLayoutBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.chat_item_popup_layout, null, false, component);
  }

  /**
   * Wraps a view already inflated from R.layout.chat_item_popup_layout, using a null component.
   */
  public static ChatItemPopupLayoutBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static ChatItemPopupLayoutBinding bind(View view, Object component) {
    // ViewDataBinding.bind returns the base type, hence the explicit cast to this class.
    return (ChatItemPopupLayoutBinding)ViewDataBinding.bind(component, view, R.layout.chat_item_popup_layout);
  }
}
