/*
 * Wraps the dialog_show_fullscreen_image layout, whose RelativeLayout root is the only view the
 * binding keeps; there are no child lookups. inflate creates the view and hands it to bind, which
 * casts the root into the binding.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class DialogShowFullscreenImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private DialogShowFullscreenImageBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShowFullscreenImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShowFullscreenImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent here only sets layout params; attaching is left to the addView call below.
    View root = inflater.inflate(R.layout.dialog_show_fullscreen_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShowFullscreenImageBinding bind(@NonNull View rootView) {
    // With no child ids to check, a null root is the one case routed to BindingErrorReporter. A
    // non-null view that is not a RelativeLayout fails at the cast instead.
    if (rootView == null) {
      BindingErrorReporter.reportMissingView("rootView");
      return null;
    }


    return new DialogShowFullscreenImageBinding((RelativeLayout) rootView);
  }
}
