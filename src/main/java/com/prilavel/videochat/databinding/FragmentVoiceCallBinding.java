/*
 * Gives typed access to the views of the fragment_voice_call layout. Its root RelativeLayout is
 * exposed both through getRoot and as the background field. inflate builds the layout and passes
 * the root to bind. bind looks up the four other children by ID, in order, and builds the binding
 * only if each is present. Otherwise it reports the missing ID's resource name and returns null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FragmentVoiceCallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView audioCallSplashText;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final RelativeLayout background;

  @NonNull
  public final RelativeLayout goToVideoCallButton;

  @NonNull
  public final RelativeLayout voiceCallIcon;

  private FragmentVoiceCallBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView audioCallSplashText, @NonNull ImageView avatar,
      @NonNull RelativeLayout background, @NonNull RelativeLayout goToVideoCallButton,
      @NonNull RelativeLayout voiceCallIcon) {
    this.rootView = rootView;
    this.audioCallSplashText = audioCallSplashText;
    this.avatar = avatar;
    this.background = background;
    this.goToVideoCallButton = goToVideoCallButton;
    this.voiceCallIcon = voiceCallIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching, so the returned root is
   * detached.
   */
  public static FragmentVoiceCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentVoiceCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater. When attachToParent is true the root is added
    // afterward, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_voice_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentVoiceCallBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before searching, so a break leaves id naming the first
    // child not found. For example, it names avatar when only audio_call_splash_text exists.
    missingId: {
      id = R.id.audio_call_splash_text;
      TextView audioCallSplashText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (audioCallSplashText == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // background is the root itself rather than a child, so it needs no lookup and can never be
      // the missing view.
      RelativeLayout background = (RelativeLayout) rootView;

      id = R.id.go_to_video_call_button;
      RelativeLayout goToVideoCallButton = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (goToVideoCallButton == null) {
        break missingId;
      }

      id = R.id.voice_call_icon;
      RelativeLayout voiceCallIcon = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (voiceCallIcon == null) {
        break missingId;
      }

      return new FragmentVoiceCallBinding((RelativeLayout) rootView, audioCallSplashText, avatar,
          background, goToVideoCallButton, voiceCallIcon);
    }
    // Reached only after a break; the message carries the full resource name of the ID that was
    // last set.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
