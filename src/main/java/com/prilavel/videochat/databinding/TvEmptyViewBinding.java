/*
 * Wraps an inflated tv_empty_view layout and exposes its four required child views as final
 * fields. inflate builds the view tree from the layout and hands its root to bind. bind looks up
 * each child by ID, in a fixed order, beneath that root. Only when all four are found does bind
 * call the private constructor; otherwise it reports the first missing ID and returns null.
 * Instances only hold the references and never change after construction.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.tv.gui.widget.ButtonWithFrame;
import com.prilavel.videochat.R;
import com.vc.gui.views.AvatarView;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvEmptyViewBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the view it receives to LinearLayout, so a root of any other
   * class fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonWithFrame actionBtn;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final ImageView emptyRowIcon;

  @NonNull
  public final TextView emptyRowText;

  private TvEmptyViewBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonWithFrame actionBtn, @NonNull AvatarView avatarView,
      @NonNull ImageView emptyRowIcon, @NonNull TextView emptyRowText) {
    this.rootView = rootView;
    this.actionBtn = actionBtn;
    this.avatarView = avatarView;
    this.emptyRowIcon = emptyRowIcon;
    this.emptyRowText = emptyRowText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from parent
    // without adding the view; addView below then attaches it, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.tv_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static TvEmptyViewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to that view's ID;
    // e.g. if action_btn is found but avatar_view is not, id is R.id.avatar_view and the two later
    // lookups never run.
    missingId: {
      id = R.id.action_btn;
      ButtonWithFrame actionBtn = (ButtonWithFrame) ViewBindings.findChildViewById(rootView, id);
      if (actionBtn == null) {
        break missingId;
      }

      id = R.id.avatar_view;
      AvatarView avatarView = (AvatarView) ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.empty_row_icon;
      ImageView emptyRowIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (emptyRowIcon == null) {
        break missingId;
      }

      id = R.id.empty_row_text;
      TextView emptyRowText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyRowText == null) {
        break missingId;
      }

      return new TvEmptyViewBinding((LinearLayout) rootView, actionBtn, avatarView, emptyRowIcon,
          emptyRowText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingView("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
