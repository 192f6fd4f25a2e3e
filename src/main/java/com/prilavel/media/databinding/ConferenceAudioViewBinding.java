/*
 * Binds the conference_audio_view layout: a RelativeLayout root holding one required ListView.
 * Both inflate overloads pass the inflated views to bind, which builds the binding once the list
 * is found.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;

public final class ConferenceAudioViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView audioList;

  private ConferenceAudioViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView audioList) {
    this.rootView = rootView;
    this.audioList = audioList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConferenceAudioViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConferenceAudioViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is done below, so a true attachToParent needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.conference_audio_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConferenceAudioViewBinding bind(@NonNull View rootView) {
    int audioList = R.id.audio_list;

    // The lookup runs before the RelativeLayout cast, so a missing audio_list is reported before
    // the root type is checked.
    ListView audioList1 = (ListView) ViewBindings.findChildViewById(rootView, audioList);
    // On a miss, the full resource name of audio_list goes into the message for
    // BindingErrorReporter and null is returned.
    if (audioList1 == null) {
      String missingId = rootView.getResources().getResourceName(audioList);
      BindingErrorReporter.reportError("Missing required view with ID: " + missingId);
      return null;
    }

    return new ConferenceAudioViewBinding((RelativeLayout) rootView, audioList1);
  }
}
