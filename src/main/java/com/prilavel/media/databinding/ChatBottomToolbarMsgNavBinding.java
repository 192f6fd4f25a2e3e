/*
 * Inflates R.layout.chat_bottom_toolbar_msg_nav into a mandatory parent. bind then resolves two
 * ImageButtons, a RelativeLayout and a TextView beneath it before constructing the holder. The
 * binding's root is the parent itself, and a missing child makes bind report the first absent ID
 * and return null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatBottomToolbarMsgNavBinding implements ViewBinding {
  private final View rootView;

  public final ImageButton btnChatMsgDown;

  public final ImageButton btnChatMsgUp;

  public final RelativeLayout chatBottomSearchView;

  public final TextView tvChatMsgCounts;

  /**
   * btnChatMsgDown and btnChatMsgUp share a type and are adjacent, so their order must match the
   * call in bind. A swap compiles and quietly exchanges the two buttons.
   */
  private ChatBottomToolbarMsgNavBinding(View rootView,
      ImageButton btnChatMsgDown, ImageButton btnChatMsgUp,
      RelativeLayout chatBottomSearchView, TextView tvChatMsgCounts) {
    this.rootView = rootView;
    this.btnChatMsgDown = btnChatMsgDown;
    this.btnChatMsgUp = btnChatMsgUp;
    this.chatBottomSearchView = chatBottomSearchView;
    this.tvChatMsgCounts = tvChatMsgCounts;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ChatBottomToolbarMsgNavBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // A non-null parent is a precondition; a null one is reported and returned without inflating
    // anything.
    if (parent == null) {
      BindingErrorReporter.report("parent");
      return null;
    }
    inflater.inflate(R.layout.chat_bottom_toolbar_msg_nav, parent);
    return bind(parent);
  }

  public static ChatBottomToolbarMsgNavBinding bind(View rootView) {
    int id;
    // Four lookups run in declaration order. The first null leaves the block with id still set to
    // that resource, and no later lookups run.
    missingId: {
      id = R.id.btn_chat_msg_down;
      ImageButton btnChatMsgDown = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnChatMsgDown == null) {
        break missingId;
      }

      id = R.id.btn_chat_msg_up;
      ImageButton btnChatMsgUp = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnChatMsgUp == null) {
        break missingId;
      }

      id = R.id.chat_bottom_search_view;
      RelativeLayout chatBottomSearchView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (chatBottomSearchView == null) {
        break missingId;
      }

      id = R.id.tv_chat_msg_counts;
      TextView tvChatMsgCounts = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvChatMsgCounts == null) {
        break missingId;
      }

      return new ChatBottomToolbarMsgNavBinding(rootView, btnChatMsgDown, btnChatMsgUp,
          chatBottomSearchView, tvChatMsgCounts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
