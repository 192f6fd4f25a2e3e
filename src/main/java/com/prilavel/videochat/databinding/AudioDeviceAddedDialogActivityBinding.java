/*
 * View binding for the audio device added dialog layout. inflate builds the view tree, and bind
 * looks up the container, guideline and settings image by ID, failing at once if any is absent.
 */
package com.prilavel.videochat.databinding;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.prilavel.videochat.R;

public final class AudioDeviceAddedDialogActivityBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ConstraintLayout container;

  public final Guideline guideline;

  public final ImageView settingImg;

  private AudioDeviceAddedDialogActivityBinding(FrameLayout rootView,
      ConstraintLayout container, Guideline guideline,
      ImageView settingImg) {
    this.rootView = rootView;
    this.container = container;
    this.guideline = guideline;
    this.settingImg = settingImg;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static AudioDeviceAddedDialogActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AudioDeviceAddedDialogActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. The view is added to parent afterwards only when
    // attachToParent is true, and in that case parent must not be null.
    View root = inflater.inflate(R.layout.audio_device_added_dialog_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AudioDeviceAddedDialogActivityBinding bind(View rootView) {
    // Holds the ID looked up last, so when a lookup returns null and the labelled block is left,
    // the error message names exactly that view.
    int id;
    missingId: {
      id = R.id.container;
      ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.setting_img;
      ImageView settingImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (settingImg == null) {
        break missingId;
      }

      // The root itself is not looked up; it must be a FrameLayout or this cast throws
      // ClassCastException.
      return new AudioDeviceAddedDialogActivityBinding((FrameLayout) rootView, container, guideline,
          settingImg);
    }
    // Reached only through a break; it turns the missing ID into its resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
