/*
 * View binding for the chat screen's TV layout: after inflating it, bind finds six children by id
 * and wraps them, together with the root, in an instance whose fields give direct access. The
 * lookups run in a fixed order and stop at the first view that is absent. That view's id is
 * reported, and bind then returns null instead of a binding.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.gui.views.TvChatBottomToolbar;
import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FragmentChatTvBinding implements ViewBinding {

  private final ConstraintLayout rootView;

  public final TvChatBottomToolbar chatBottomToolbar;

  public final TextView chatToolbarTitle;

  /**
   * This is the root view itself, so it is the same object getRoot returns.
   */
  public final ConstraintLayout fragmentChatTvLayout;

  public final FrameLayout itemDateContainer;

  public final RecyclerView rvChatMsg;

  public final LinearLayout tvChatDetailsToolbar;

  public final TextView tvItemDate;

  private FragmentChatTvBinding(ConstraintLayout rootView,
      TvChatBottomToolbar chatBottomToolbar, TextView chatToolbarTitle,
      ConstraintLayout fragmentChatTvLayout, FrameLayout itemDateContainer,
      RecyclerView rvChatMsg, LinearLayout tvChatDetailsToolbar,
      TextView tvItemDate) {
    this.rootView = rootView;
    this.chatBottomToolbar = chatBottomToolbar;
    this.chatToolbarTitle = chatToolbarTitle;
    this.fragmentChatTvLayout = fragmentChatTvLayout;
    this.itemDateContainer = itemDateContainer;
    this.rvChatMsg = rvChatMsg;
    this.tvChatDetailsToolbar = tvChatDetailsToolbar;
    this.tvItemDate = tvItemDate;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentChatTvBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentChatTvBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView below rather than by the inflater, so the returned view
    // is always the layout root; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_chat_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentChatTvBinding bind(View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id on the view that was missing. For
    // example, without rv_chat_msg the search stops there, the toolbar and date lookups are
    // skipped, and the report names rv_chat_msg.
    missingId: {
      id = R.id.chat_bottom_toolbar;
      TvChatBottomToolbar chatBottomToolbar = (TvChatBottomToolbar) ViewBindings.findChildViewById(rootView, id);
      if (chatBottomToolbar == null) {
        break missingId;
      }

      id = R.id.chat_toolbar_title;
      TextView chatToolbarTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (chatToolbarTitle == null) {
        break missingId;
      }

      // Taken from rootView directly, since findChildViewById searches below the root and would
      // not return the root itself.
      ConstraintLayout fragmentChatTvLayout = (ConstraintLayout) rootView;

      id = R.id.item_date_container;
      FrameLayout itemDateContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemDateContainer == null) {
        break missingId;
      }

      id = R.id.rv_chat_msg;
      RecyclerView rvChatMsg = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvChatMsg == null) {
        break missingId;
      }

      id = R.id.tv_chat_details_toolbar;
      LinearLayout tvChatDetailsToolbar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tvChatDetailsToolbar == null) {
        break missingId;
      }

      id = R.id.tv_item_date;
      TextView tvItemDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvItemDate == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, so the layout root has to be that type.
      return new FragmentChatTvBinding((ConstraintLayout) rootView, chatBottomToolbar,
          chatToolbarTitle, fragmentChatTvLayout, itemDateContainer, rvChatMsg, tvChatDetailsToolbar,
          tvItemDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    // Callers get null here and need to handle it before touching any field.
    return null;
  }
}
