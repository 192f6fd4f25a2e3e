/*
 * Wraps only the root of the tv_onboarding layout, which has no child views bound by id, so bind
 * just checks the root for null. inflate inflates the layout detached and adds it to the parent
 * when asked, then binds it.
 */
package com.prilavel.videochat.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilavel.videochat.R;

public final class TvOnboardingBinding implements ViewBinding {
  /**
   * Typed as plain View, so the layout root may be any view class.
   */
  private final View rootView;

  private TvOnboardingBinding(View rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static TvOnboardingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TvOnboardingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tv_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TvOnboardingBinding bind(View rootView) {
    if (rootView == null) {
      // The only check bind makes, since there are no child ids to look up.
      throw new NullPointerException("rootView");
    }

    return new TvOnboardingBinding(rootView);
  }
}
