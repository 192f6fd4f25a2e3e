/*
 * Binds the tv_text_input_activity layout: a LinearLayout root, also exposed as content, holding a
 * conference id EditText and a TextProgressButton. bind looks up btn_join_conference, takes the
 * root as content, then looks up et_conference_id. The binding is built only when both are found.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.login.presentation.views.TextProgressButton;
import com.prilavel.videochat.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class TvTextInputActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextProgressButton btnJoinConference;

  /**
   * Same object as rootView; the layout root must be a LinearLayout for bind to succeed.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final EditText etConferenceId;

  private TvTextInputActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextProgressButton btnJoinConference, @NonNull LinearLayout content,
      @NonNull EditText etConferenceId) {
    this.rootView = rootView;
    this.btnJoinConference = btnJoinConference;
    this.content = content;
    this.etConferenceId = etConferenceId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvTextInputActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvTextInputActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value; when attachToParent is true, the
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.tv_text_input_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvTextInputActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_join_conference;
      TextProgressButton btnJoinConference =
          (TextProgressButton) ViewBindings.findChildViewById(rootView, id);
      if (btnJoinConference == null) {
        break missingId;
      }

      // This root cast sits between the lookups and does not touch id, so a missing
      // et_conference_id is still reported by its own name. A root that is not a LinearLayout
      // throws here only when the button was found.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.et_conference_id;
      EditText etConferenceId = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etConferenceId == null) {
        break missingId;
      }

      return new TvTextInputActivityBinding((LinearLayout) rootView, btnJoinConference, content,
          etConferenceId);
    }
    // If both views are absent, id still names btn_join_conference, because the break happens
    // before id is set again.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
