/*
 * Gives typed access to the views of the tv_conference_card_view resource: a title, a description,
 * a button and their containers, with the FrameLayout root also exposed as mainCardContainer.
 * inflate builds the tree and defers to bind, which looks up five children one at a time and stops
 * at the first that is absent. On success the five looked-up fields are non-null; otherwise the
 * absent id is passed to BindingErrorReporter.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvConferenceCardViewBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final TextView cardDescription;

  public final FrameLayout mainCardContainer;

  public final Button nextButton;

  public final FrameLayout nextButtonContainer;

  public final TextView title;

  public final FrameLayout titleContainer;

  private TvConferenceCardViewBinding(FrameLayout rootView,
      TextView cardDescription, FrameLayout mainCardContainer,
      Button nextButton, FrameLayout nextButtonContainer,
      TextView title, FrameLayout titleContainer) {
    this.rootView = rootView;
    this.cardDescription = cardDescription;
    this.mainCardContainer = mainCardContainer;
    this.nextButton = nextButton;
    this.nextButtonContainer = nextButtonContainer;
    this.title = title;
    this.titleContainer = titleContainer;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static TvConferenceCardViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TvConferenceCardViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent supply layout params; the tree is
    // added to parent only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.tv_conference_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TvConferenceCardViewBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name
    int id;
    missingId: {
      TextView cardDescription = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.cardDescription);
      if (cardDescription == null) {
        break missingId;
      }

      FrameLayout mainCardContainer = (FrameLayout) rootView;

      // Lookups run in this order and the first null ends the block, so if nextButton is missing,
      // the lookups of nextButtonContainer, title and titleContainer never run.
      Button nextButton = (Button) ViewBindings.findChildViewById(rootView, id = R.id.nextButton);
      if (nextButton == null) {
        break missingId;
      }

      FrameLayout nextButtonContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id = R.id.nextButtonContainer);
      if (nextButtonContainer == null) {
        break missingId;
      }

      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.title);
      if (title == null) {
        break missingId;
      }

      FrameLayout titleContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id = R.id.titleContainer);
      if (titleContainer == null) {
        break missingId;
      }

      // The root is passed twice, once as the value getRoot returns and once as mainCardContainer.
      return new TvConferenceCardViewBinding(mainCardContainer, cardDescription,
          mainCardContainer, nextButton, nextButtonContainer, title, titleContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
