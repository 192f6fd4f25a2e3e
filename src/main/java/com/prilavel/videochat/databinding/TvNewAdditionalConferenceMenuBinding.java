/*
 * Binds the tv_new_additional_conference_menu layout. inflate builds the view tree without
 * attaching it, attaches it to the parent only when asked, and passes the root to bind. bind finds
 * the additional_menu RecyclerView and reuses the root FrameLayout as additionalMenuContainer.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.videochat.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class TvNewAdditionalConferenceMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView additionalMenu;

  /**
   * Same object as rootView, taken by casting the root, so the layout's root must be a FrameLayout
   * or bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout additionalMenuContainer;

  private TvNewAdditionalConferenceMenuBinding(@NonNull FrameLayout rootView,
                                               @NonNull RecyclerView additionalMenu,
                                               @NonNull FrameLayout additionalMenuContainer) {
    this.rootView = rootView;
    this.additionalMenu = additionalMenu;
    this.additionalMenuContainer = additionalMenuContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvNewAdditionalConferenceMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvNewAdditionalConferenceMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater returns the layout's own root rather than the parent, and bind
    // needs that root; a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.tv_new_additional_conference_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvNewAdditionalConferenceMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.additional_menu;
      RecyclerView additionalMenu = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (additionalMenu == null) {
        break missingId;
      }

      FrameLayout additionalMenuContainer = (FrameLayout) rootView;

      return new TvNewAdditionalConferenceMenuBinding((FrameLayout) rootView, additionalMenu,
          additionalMenuContainer);
    }
    // Reached only through break, with id still holding additional_menu, the one lookup that can
    // fail here.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
