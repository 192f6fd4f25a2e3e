/*
 * Inflates R.layout.chat_bottom_toolbar_show_pinned into a required parent and binds a
 * MaterialButton and a ConstraintLayout from it, keeping the parent as the root view. If either
 * child is missing, bind reports its resource name and returns null instead of a partly filled
 * binding.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatBottomToolbarShowPinnedBinding implements ViewBinding {
  private final View rootView;

  public final MaterialButton btnClearAllPinnedMessage;

  public final ConstraintLayout chatBottomShowPinnedView;

  /**
   * The arguments are a MaterialButton then a ConstraintLayout, matching the order in which bind
   * finds them. Their differing types make an accidental swap a compile error.
   */
  private ChatBottomToolbarShowPinnedBinding(View rootView,
      MaterialButton btnClearAllPinnedMessage,
      ConstraintLayout chatBottomShowPinnedView) {
    this.rootView = rootView;
    this.btnClearAllPinnedMessage = btnClearAllPinnedMessage;
    this.chatBottomShowPinnedView = chatBottomShowPinnedView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ChatBottomToolbarShowPinnedBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // A null parent gives a report and a null result. Inflation into the parent must happen before
    // bind can find anything.
    if (parent == null) {
      BindingErrorReporter.report("parent");
      return null;
    }
    inflater.inflate(R.layout.chat_bottom_toolbar_show_pinned, parent);
    return bind(parent);
  }

  public static ChatBottomToolbarShowPinnedBinding bind(View rootView) {
    int id;
    // The button is looked up first, so when both views are absent only
    // btn_clear_all_pinned_message is reported.
    missingId: {
      id = R.id.btn_clear_all_pinned_message;
      MaterialButton btnClearAllPinnedMessage = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnClearAllPinnedMessage == null) {
        break missingId;
      }

      id = R.id.chat_bottom_show_pinned_view;
      ConstraintLayout chatBottomShowPinnedView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (chatBottomShowPinnedView == null) {
        break missingId;
      }

      return new ChatBottomToolbarShowPinnedBinding(rootView, btnClearAllPinnedMessage, chatBottomShowPinnedView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
