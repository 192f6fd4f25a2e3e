/*
 * Holds the three views of the quote popup layout: a LinearLayout container, a quote action and a
 * cancel action. Its static factories inflate R.layout.chat_item_quote_popup_layout or wrap an
 * existing view, and every path goes through ViewDataBinding.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

public abstract class ChatItemQuotePopupLayoutBinding extends ViewDataBinding {

  public final TextView cancel;

  public final LinearLayout chatItemActionsLayout;

  public final TextView quoteFragment;

  /**
   * Stores each view in its final field; the subclass supplies them already cast from the mapped
   * slots.
   */
  protected ChatItemQuotePopupLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView cancel, LinearLayout chatItemActionsLayout,
      TextView quoteFragment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.chatItemActionsLayout = chatItemActionsLayout;
    this.quoteFragment = quoteFragment;
  }

  public static ChatItemQuotePopupLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  public static ChatItemQuotePopupLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.chat_item_quote_popup_layout, root, attachToRoot, component);
  }

  /**
   * Uses a null parent and attachToRoot false, so the caller must attach getRoot() to a container.
   */
  public static ChatItemQuotePopupLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  @Deprecated
  public static ChatItemQuotePopupLayoutBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.chat_item_quote_popup_layout, null, false, component);
  }

  /**
   * Delegates with a null component to the deprecated overload, which casts the library's result
   * to this class.
   */
  public static ChatItemQuotePopupLayoutBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static ChatItemQuotePopupLayoutBinding bind(View view,
      Object component) {
    return (ChatItemQuotePopupLayoutBinding)ViewDataBinding.bind(component, view, R.layout.chat_item_quote_popup_layout);
  }
}
