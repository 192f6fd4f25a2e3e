/*
 * View binding for the edit-color layout, holding typed references to the picker frame, the
 * preview panel, the toolbar and its title. inflate builds the view tree unattached and hands it
 * to bind. bind looks up each child once and either returns the full binding or throws with the
 * resource name of the first view it could not find.
 */
package com.prilavel.videochat.databinding;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.videochat.R;

/**
 * EditColorActivityBinding encapsulates all View binding and findViewById into a single class.
 * Using the generated Binding instead of findViewById makes references to Views type-safe.
 */
public final class EditColorActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because the root also serves as the background.
   */
  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final FrameLayout contentPicker;

  @NonNull
  public final LinearLayout contentPreview;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  private EditColorActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout background, @NonNull FrameLayout contentPicker,
      @NonNull LinearLayout contentPreview, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.background = background;
    this.contentPicker = contentPicker;
    this.contentPreview = contentPreview;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditColorActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditColorActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps root as the layout itself. Adding it to parent by hand requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.edit_color_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditColorActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so breaking out leaves id pointing at the missing view
    // for the message below.
    missingId: {
      // Throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout background = (ConstraintLayout) rootView;

      id = R.id.contentPicker;
      // Lookups run in the order contentPicker, contentPreview, toolbar, toolbar_title. A child of
      // the wrong widget type fails its cast instead of the null check.
      FrameLayout contentPicker = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentPicker == null) {
        break missingId;
      }

      id = R.id.contentPreview;
      LinearLayout contentPreview = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentPreview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new EditColorActivityBinding((ConstraintLayout) rootView, background, contentPicker,
          contentPreview, toolbar, toolbarTitle);
    }
    // For example, if contentPreview is absent, the block exits at that lookup and the exception
    // names the contentPreview resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
