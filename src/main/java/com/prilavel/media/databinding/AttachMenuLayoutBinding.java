/*
 * Binds the attach menu layout, a FrameLayout root with a survey AttachMenuButton, a
 * LinearLayoutCompat for buttons and a scroll indicator view; bind succeeds only when all three
 * exist.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.prilavel.media.R;
import com.vc.gui.views.attach_menu.AttachMenuButton;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class AttachMenuLayoutBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final AttachMenuButton btnSurvey;

  public final LinearLayoutCompat buttonsContainer;

  /**
   * Typed as plain View, so its lookup needs no cast and any kind of view with
   * R.id.scroll_indicator is accepted.
   */
  public final View scrollIndicator;

  private AttachMenuLayoutBinding(FrameLayout rootView,
      AttachMenuButton btnSurvey, LinearLayoutCompat buttonsContainer,
      View scrollIndicator) {
    this.rootView = rootView;
    this.btnSurvey = btnSurvey;
    this.buttonsContainer = buttonsContainer;
    this.scrollIndicator = scrollIndicator;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static AttachMenuLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AttachMenuLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToParent true a null parent throws at addView; otherwise parent may be null.
    View root = inflater.inflate(R.layout.attach_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AttachMenuLayoutBinding bind(View rootView) {
    int id;
    // Unlike the other two lookups, a wrong type cannot fail for scroll_indicator; misses are
    // reported for the first id absent in the order btn_survey, buttons_container,
    // scroll_indicator.
    missingId: {
      id = R.id.btn_survey;
      AttachMenuButton btnSurvey = (AttachMenuButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSurvey == null) {
        break missingId;
      }

      id = R.id.buttons_container;
      LinearLayoutCompat buttonsContainer = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.scroll_indicator;
      View scrollIndicator = ViewBindings.findChildViewById(rootView, id);
      if (scrollIndicator == null) {
        break missingId;
      }

      // The root cast requires a FrameLayout; binding a tree with another root type throws
      // ClassCastException.
      return new AttachMenuLayoutBinding((FrameLayout) rootView, btnSurvey, buttonsContainer,
          scrollIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
