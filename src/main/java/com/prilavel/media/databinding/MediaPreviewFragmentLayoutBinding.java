/*
 * Holds the views of a media preview layout: a zoomable pager, a play button, a seek bar with its
 * container and a timer, a toolbar, a mention menu with its recycler view, a layout barrier and an
 * included send panel. inflate builds the tree from the layout resource and passes it to bind,
 * which looks up ten children in field order. The send panel is found as a plain view and handed
 * to SendMediaPanelLayoutBinding.bind, so its children are reached through a nested binding. The
 * first missing child is reported by resource name and null is returned.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;
import com.vc.gui.views.ChatMentionMenu;
import com.vc.gui.views.zoom_image.ViewPagerForZoom;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import unnamed.BindingErrorReporter;

public final class MediaPreviewFragmentLayoutBinding implements ViewBinding {
  /**
   * Same object that getRoot returns; bind casts the passed root to ConstraintLayout, which throws
   * ClassCastException for another type.
   */
  private final ConstraintLayout rootView;

  public final Barrier aboveHqButtonBarrier;

  public final ChatMentionMenu chatTagMenu;

  public final RecyclerView chatTagUserMenuRecyclerView;

  public final ImageView ivBtnPlay;

  public final ViewPagerForZoom mediaPager;

  public final SeekBar seekBar;

  public final ConstraintLayout seekBarContainer;

  /**
   * A nested binding rather than a view. Callers reach the included panel's children through it
   * instead of through fields of this class.
   */
  public final SendMediaPanelLayoutBinding sendViewContainer;

  public final Toolbar toolbar;

  public final TextView tvVideoTimer;

  private MediaPreviewFragmentLayoutBinding(ConstraintLayout rootView,
      Barrier aboveHqButtonBarrier, ChatMentionMenu chatTagMenu,
      RecyclerView chatTagUserMenuRecyclerView, ImageView ivBtnPlay,
      ViewPagerForZoom mediaPager, SeekBar seekBar,
      ConstraintLayout seekBarContainer,
      SendMediaPanelLayoutBinding sendViewContainer, Toolbar toolbar,
      TextView tvVideoTimer) {
    this.rootView = rootView;
    this.aboveHqButtonBarrier = aboveHqButtonBarrier;
    this.chatTagMenu = chatTagMenu;
    this.chatTagUserMenuRecyclerView = chatTagUserMenuRecyclerView;
    this.ivBtnPlay = ivBtnPlay;
    this.mediaPager = mediaPager;
    this.seekBar = seekBar;
    this.seekBarContainer = seekBarContainer;
    this.sendViewContainer = sendViewContainer;
    this.toolbar = toolbar;
    this.tvVideoTimer = tvVideoTimer;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static MediaPreviewFragmentLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MediaPreviewFragmentLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by the explicit addView below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.media_preview_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MediaPreviewFragmentLayoutBinding bind(View rootView) {
    int id;
    // Lookups follow field order, and the first null breaks out, so at most one ID is reported.
    // For example, if both seek_bar and toolbar are absent, id is R.id.seek_bar at the break and
    // toolbar is never searched.
    missingId: {
      id = R.id.above_hq_button_barrier;
      Barrier aboveHqButtonBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (aboveHqButtonBarrier == null) {
        break missingId;
      }

      id = R.id.chat_tag_menu;
      ChatMentionMenu chatTagMenu = (ChatMentionMenu) ViewBindings.findChildViewById(rootView, id);
      if (chatTagMenu == null) {
        break missingId;
      }

      id = R.id.chat_tag_user_menu_recycler_view;
      RecyclerView chatTagUserMenuRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (chatTagUserMenuRecyclerView == null) {
        break missingId;
      }

      id = R.id.iv_btn_play;
      ImageView ivBtnPlay = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBtnPlay == null) {
        break missingId;
      }

      id = R.id.media_pager;
      ViewPagerForZoom mediaPager = (ViewPagerForZoom) ViewBindings.findChildViewById(rootView, id);
      if (mediaPager == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seek_bar_container;
      ConstraintLayout seekBarContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (seekBarContainer == null) {
        break missingId;
      }

      id = R.id.send_view_container;
      // Found as a plain View with no cast, because it is passed to the nested binding's bind
      // rather than stored directly.
      View sendViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (sendViewContainer == null) {
        break missingId;
      }
      // Runs only after the panel view was found. The nested binding it returns is what the holder
      // keeps in place of the raw view.
      SendMediaPanelLayoutBinding binding_sendViewContainer = SendMediaPanelLayoutBinding.bind(sendViewContainer);

      // id is reassigned after the nested bind, so any later failure reports toolbar or
      // tv_video_timer, never the panel.
      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_video_timer;
      TextView tvVideoTimer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTimer == null) {
        break missingId;
      }

      // The constructor receives binding_sendViewContainer, not the raw panel view, which is why
      // the field is typed as SendMediaPanelLayoutBinding.
      return new MediaPreviewFragmentLayoutBinding((ConstraintLayout) rootView,
          aboveHqButtonBarrier, chatTagMenu, chatTagUserMenuRecyclerView, ivBtnPlay, mediaPager,
          seekBar, seekBarContainer, binding_sendViewContainer, toolbar, tvVideoTimer);
    }
    // id holds whichever of the ten IDs was being tried when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportError("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
