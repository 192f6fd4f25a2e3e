/*
 * Binds the audio_player_view layout. Its FrameLayout root contains a ConstraintLayout player
 * area, cancel and play images, a speed text, a LinearLayout info area, a SeekBar for progress,
 * and display-name and send-time texts. inflate creates the tree and delegates to bind, which
 * resolves the eight children in declaration order. Only when all of them exist does bind build
 * the binding, whose public fields give direct access to the children. A missing child ends the
 * lookup early: its resource name is reported and null is returned.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class AudioPlayerViewBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * Looked up by id beneath the root like the other fields, so it is a descendant of the
   * FrameLayout rather than the root itself.
   */
  public final ConstraintLayout audioPlayerView;

  public final ImageView buttonCancel;

  public final ImageView buttonPlay;

  public final TextView buttonSpeed;

  public final LinearLayout infoContainer;

  public final SeekBar progressBar;

  public final TextView textViewDisplayName;

  public final TextView textViewSendTime;

  private AudioPlayerViewBinding(FrameLayout rootView,
      ConstraintLayout audioPlayerView, ImageView buttonCancel,
      ImageView buttonPlay, TextView buttonSpeed,
      LinearLayout infoContainer, SeekBar progressBar,
      TextView textViewDisplayName, TextView textViewSendTime) {
    this.rootView = rootView;
    this.audioPlayerView = audioPlayerView;
    this.buttonCancel = buttonCancel;
    this.buttonPlay = buttonPlay;
    this.buttonSpeed = buttonSpeed;
    this.infoContainer = infoContainer;
    this.progressBar = progressBar;
    this.textViewDisplayName = textViewDisplayName;
    this.textViewSendTime = textViewSendTime;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static AudioPlayerViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AudioPlayerViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the parent only supplies layout parameters. The addView below needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.audio_player_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AudioPlayerViewBinding bind(View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // id is reassigned before each lookup, so on break it holds the first id whose view is absent.
    // If, say, button_speed is missing, the later ids are never checked and the report names
    // button_speed.
    missingId: {
      id = R.id.audio_player_view;
      ConstraintLayout audioPlayerView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerView == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      ImageView buttonCancel = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_play;
      ImageView buttonPlay = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (buttonPlay == null) {
        break missingId;
      }

      id = R.id.button_speed;
      TextView buttonSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (buttonSpeed == null) {
        break missingId;
      }

      id = R.id.info_container;
      LinearLayout infoContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // The view at progress_bar must be a SeekBar. A different widget type there fails with
      // ClassCastException rather than taking the missing-view path.
      SeekBar progressBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text_view_display_name;
      TextView textViewDisplayName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewDisplayName == null) {
        break missingId;
      }

      id = R.id.text_view_send_time;
      TextView textViewSendTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewSendTime == null) {
        break missingId;
      }

      return new AudioPlayerViewBinding((FrameLayout) rootView, audioPlayerView, buttonCancel,
          buttonPlay, buttonSpeed, infoContainer, progressBar, textViewDisplayName,
          textViewSendTime);
    }
    // Reached only through a break; the failing id is resolved to its resource name for the
    // report, and null is returned once report returns.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
