/*
 * Binds the poll attach layout: a ConstraintLayout root with two MaterialButtons,
 * send_survey_button and survey_manager_button. inflate builds the view tree and hands it to bind,
 * which finds both buttons in a fixed order and only then constructs the holder. A missing button
 * stops the search at that point, so its id is the one named in the report.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PollAttachLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton sendSurveyButton;

  @NonNull
  public final MaterialButton surveyManagerButton;

  private PollAttachLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton sendSurveyButton, @NonNull MaterialButton surveyManagerButton) {
    this.rootView = rootView;
    this.sendSurveyButton = sendSurveyButton;
    this.surveyManagerButton = surveyManagerButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PollAttachLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PollAttachLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.poll_attach_layout, parent, false);
    // parent is dereferenced only here, so a null parent is accepted as long as attachToParent is
    // false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is rewritten before each lookup so that, on a break, it still holds the id that failed. For
   * example, if send_survey_button is found but survey_manager_button is not, the message ends
   * with the resource name of survey_manager_button.
   */
  public static PollAttachLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.send_survey_button;
      MaterialButton sendSurveyButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (sendSurveyButton == null) {
        break missingId;
      }

      id = R.id.survey_manager_button;
      MaterialButton surveyManagerButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (surveyManagerButton == null) {
        break missingId;
      }

      return new PollAttachLayoutBinding((ConstraintLayout) rootView, sendSurveyButton,
          surveyManagerButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
