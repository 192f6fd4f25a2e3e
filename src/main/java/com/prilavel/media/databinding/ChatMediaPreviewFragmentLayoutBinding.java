/*
 * Binds the chat_media_preview_fragment_layout layout, whose root is a ConstraintLayout. It
 * exposes nine required views: a play-button image, a ViewPagerForZoom pager, a bottom
 * RelativeLayout, a Toolbar, a SeekBar with its ConstraintLayout container, and three TextViews.
 * The one-argument inflate delegates to the three-argument form with no parent. That form inflates
 * without attaching, adds the root to the parent only on request, and passes the root to bind.
 * bind checks each id in turn and builds the binding only when all nine are present; the first
 * absent id is turned into its resource name and reported.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;
import com.vc.gui.views.zoom_image.ViewPagerForZoom;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatMediaPreviewFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBtnPlay;

  @NonNull
  public final ViewPagerForZoom mediaPager;

  @NonNull
  public final RelativeLayout photoBottomView;

  @NonNull
  public final Toolbar previewToolbar;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ConstraintLayout seekBarContainer;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvVideoTimer;

  private ChatMediaPreviewFragmentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBtnPlay, @NonNull ViewPagerForZoom mediaPager,
      @NonNull RelativeLayout photoBottomView, @NonNull Toolbar previewToolbar,
      @NonNull SeekBar seekBar, @NonNull ConstraintLayout seekBarContainer,
      @NonNull TextView tvAuthor, @NonNull TextView tvTime, @NonNull TextView tvVideoTimer) {
    this.rootView = rootView;
    this.ivBtnPlay = ivBtnPlay;
    this.mediaPager = mediaPager;
    this.photoBottomView = photoBottomView;
    this.previewToolbar = previewToolbar;
    this.seekBar = seekBar;
    this.seekBarContainer = seekBarContainer;
    this.tvAuthor = tvAuthor;
    this.tvTime = tvTime;
    this.tvVideoTimer = tvVideoTimer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMediaPreviewFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMediaPreviewFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps root as the layout's own ConstraintLayout. Inflating with
    // attachToRoot true would return parent instead, and the cast in bind depends on receiving the
    // layout root.
    View root = inflater.inflate(R.layout.chat_media_preview_fragment_layout, parent, false);
    if (attachToParent) {
      // Adding here, after inflation, lets the caller attach the view while bind still receives
      // the layout root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMediaPreviewFragmentLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child the block is left and its id is reported.
    int id;
    missingId: {
      // The lookup order is fixed: iv_btn_play, media_pager, photo_bottom_view, preview_toolbar,
      // seek_bar, seek_bar_container, tv_author, tv_time, tv_video_timer. A failure at any step
      // leaves id at that step's value. For example, a layout without a toolbar is reported as
      // preview_toolbar even if later views are also absent.
      id = R.id.iv_btn_play;
      ImageView ivBtnPlay = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBtnPlay == null) {
        break missingId;
      }

      id = R.id.media_pager;
      // The cast assumes the view under media_pager is a ViewPagerForZoom. A view of another class
      // there raises ClassCastException rather than a missing-view report.
      ViewPagerForZoom mediaPager = (ViewPagerForZoom) ViewBindings.findChildViewById(rootView, id);
      if (mediaPager == null) {
        break missingId;
      }

      id = R.id.photo_bottom_view;
      RelativeLayout photoBottomView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (photoBottomView == null) {
        break missingId;
      }

      id = R.id.preview_toolbar;
      Toolbar previewToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (previewToolbar == null) {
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

      id = R.id.tv_author;
      TextView tvAuthor = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_video_timer;
      TextView tvVideoTimer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTimer == null) {
        break missingId;
      }

      // Runs only after all nine lookups succeed. The root is cast to ConstraintLayout.
      return new ChatMediaPreviewFragmentLayoutBinding((ConstraintLayout) rootView, ivBtnPlay,
          mediaPager, photoBottomView, previewToolbar, seekBar, seekBarContainer, tvAuthor, tvTime,
          tvVideoTimer);
    }
    // The message names only the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
