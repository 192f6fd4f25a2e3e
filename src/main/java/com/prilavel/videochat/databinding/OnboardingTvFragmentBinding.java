/*
 * Gives typed access to the onboarding_tv_fragment layout: a ConstraintLayout root with two image
 * views, an AppCompat image view, a text view and two buttons. Callers either inflate, which
 * builds the tree and passes it to bind, or call bind on an existing tree. bind finds the six
 * children one at a time and creates the binding only if none is missing. Otherwise it throws a
 * NullPointerException carrying the missing view's resource name.
 */
package com.prilavel.videochat.databinding;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.videochat.R;

public final class OnboardingTvFragmentBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Declared as AppCompatImageView, so the layout must supply that type or a subclass under this
   * ID, or the cast in bind fails.
   */
  public final AppCompatImageView backgroundElement;

  public final ImageView bottomContent;

  public final Button configureButton;

  public final TextView configureHardwareText;

  public final ImageView contentView;

  public final Button skipButton;

  private OnboardingTvFragmentBinding(ConstraintLayout rootView,
      AppCompatImageView backgroundElement, ImageView bottomContent,
      Button configureButton, TextView configureHardwareText,
      ImageView contentView, Button skipButton) {
    this.rootView = rootView;
    this.backgroundElement = backgroundElement;
    this.bottomContent = bottomContent;
    this.configureButton = configureButton;
    this.configureHardwareText = configureHardwareText;
    this.contentView = contentView;
    this.skipButton = skipButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload with a null parent and no attachment.
   */
  public static OnboardingTvFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static OnboardingTvFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.onboarding_tv_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the login bindings, no field here is the root itself; all six are searched for under
   * it.
   */
  public static OnboardingTvFragmentBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labelled block lets each failed lookup jump straight to the error path while id keeps
    // the last ID tried.
    missingId: {
      id = R.id.backgroundElement;
      AppCompatImageView backgroundElement = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (backgroundElement == null) {
        break missingId;
      }

      id = R.id.bottomContent;
      ImageView bottomContent = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bottomContent == null) {
        break missingId;
      }

      id = R.id.configureButton;
      Button configureButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (configureButton == null) {
        break missingId;
      }

      id = R.id.configureHardwareText;
      TextView configureHardwareText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (configureHardwareText == null) {
        break missingId;
      }

      id = R.id.contentView;
      ImageView contentView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.skipButton;
      Button skipButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has succeeded.
      return new OnboardingTvFragmentBinding((ConstraintLayout) rootView, backgroundElement,
          bottomContent, configureButton, configureHardwareText, contentView, skipButton);
    }
    // If skipButton is the only missing view, the five earlier lookups pass, id is
    // R.id.skipButton, and the message names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
