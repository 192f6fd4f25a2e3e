/*
 * Binds chat_item_info_layout, whose FrameLayout root is exposed through getRoot and also as
 * chatItemContent. Its one required child lookup is tv_additional_info. inflate builds the tree,
 * and bind reports and returns null if that child is missing.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatItemInfoLayoutBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * Same object as rootView; bind casts the root rather than searching for it.
   */
  public final FrameLayout chatItemContent;

  public final TextView tvAdditionalInfo;

  private ChatItemInfoLayoutBinding(FrameLayout rootView,
      FrameLayout chatItemContent, TextView tvAdditionalInfo) {
    this.rootView = rootView;
    this.chatItemContent = chatItemContent;
    this.tvAdditionalInfo = tvAdditionalInfo;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ChatItemInfoLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ChatItemInfoLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root afterwards only on request, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.chat_item_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChatItemInfoLayoutBinding bind(View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      FrameLayout chatItemContent = (FrameLayout) rootView;

      id = R.id.tv_additional_info;
      TextView tvAdditionalInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAdditionalInfo == null) {
        break missingId;
      }

      return new ChatItemInfoLayoutBinding((FrameLayout) rootView, chatItemContent,
          tvAdditionalInfo);
    }
    // Only the tv_additional_info lookup can break here, so the reported name is always that id's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
