/*
 * Binds the action_bar_audio_call layout, with a RelativeLayout root, to typed fields. inflate
 * creates the tree and passes its root to bind. bind takes the root as actionBarParent, then finds
 * the call-type image, the toggle button and the title text by id. It returns the binding when all
 * are present, or reports the first missing id and returns null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class ActionBarAudioCallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the same object as the root view; bind fills it from rootView rather than by lookup.
   */
  @NonNull
  public final RelativeLayout actionBarParent;

  @NonNull
  public final ImageView ivCallType;

  @NonNull
  public final ToggleButton toggleCameraBtn;

  @NonNull
  public final TextView tvActionBarTitle;

  private ActionBarAudioCallBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout actionBarParent, @NonNull ImageView ivCallType,
      @NonNull ToggleButton toggleCameraBtn, @NonNull TextView tvActionBarTitle) {
    this.rootView = rootView;
    this.actionBarParent = actionBarParent;
    this.ivCallType = ivCallType;
    this.toggleCameraBtn = toggleCameraBtn;
    this.tvActionBarTitle = tvActionBarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarAudioCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarAudioCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With the attach flag false, inflate returns the layout root; when attachToParent is true it
    // is added to parent afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.action_bar_audio_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarAudioCallBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error report below.
    int id;
    // actionBarParent is cast first and needs no check, so only the three looked-up views can
    // trigger a break; id then names the first missing one.
    missingId: {
      RelativeLayout actionBarParent = (RelativeLayout) rootView;

      id = R.id.iv_call_type;
      ImageView ivCallType = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCallType == null) {
        break missingId;
      }

      id = R.id.toggle_camera_btn;
      ToggleButton toggleCameraBtn = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (toggleCameraBtn == null) {
        break missingId;
      }

      id = R.id.tv_action_bar_title;
      TextView tvActionBarTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvActionBarTitle == null) {
        break missingId;
      }

      return new ActionBarAudioCallBinding((RelativeLayout) rootView, actionBarParent, ivCallType,
          toggleCameraBtn, tvActionBarTitle);
    }
    // For example, if toggle_camera_btn is absent the message names that id, since iv_call_type
    // passed and the block broke before tv_action_bar_title was tried.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
