/*
 * Wraps the conference-recorders layout so callers reach its views through typed fields instead of
 * repeated id lookups. A caller either inflates the layout with one of the inflate methods, which
 * end in bind, or passes an existing view tree to bind directly. bind resolves nine required
 * children by id. Only when all nine are found does it build the instance, which holds the root
 * plus ten public view fields. If a child is missing, the search stops and the resource name of
 * that id is passed to BindingErrorReporter.report.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and set once by the private constructor, so an instance can only be
 * obtained through bind or inflate.
 */
public final class FragmentConferenceRecordersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, because bind casts the root itself instead of looking up a
   * child, so the layout root doubles as the background.
   */
  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final ImageView divider;

  @NonNull
  public final TextView recordAcceptHeader;

  @NonNull
  public final ImageView recordIndicator;

  @NonNull
  public final MaterialTextView recordRequestHeader;

  @NonNull
  public final LinearLayout requestAcceptedListContainer;

  @NonNull
  public final LinearLayout requestRecordListContainer;

  @NonNull
  public final ImageView serverRecordBackground;

  @NonNull
  public final TextView serverRecordText;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentConferenceRecordersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout background, @NonNull ImageView divider,
      @NonNull TextView recordAcceptHeader, @NonNull ImageView recordIndicator,
      @NonNull MaterialTextView recordRequestHeader,
      @NonNull LinearLayout requestAcceptedListContainer,
      @NonNull LinearLayout requestRecordListContainer, @NonNull ImageView serverRecordBackground,
      @NonNull TextView serverRecordText, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.background = background;
    this.divider = divider;
    this.recordAcceptHeader = recordAcceptHeader;
    this.recordIndicator = recordIndicator;
    this.recordRequestHeader = recordRequestHeader;
    this.requestAcceptedListContainer = requestAcceptedListContainer;
    this.requestRecordListContainer = requestRecordListContainer;
    this.serverRecordBackground = serverRecordBackground;
    this.serverRecordText = serverRecordText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConferenceRecordersBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root gets no layout params from a container and is left
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConferenceRecordersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attach so that inflate returns the layout's own root rather than parent,
    // with parent used only to build layout params. When attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_conference_recorders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConferenceRecordersBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException and never reaches the missing-view report.
      ConstraintLayout background = (ConstraintLayout) rootView;
      // id is reassigned before each lookup, so after a break it still names the view that was not
      // found.
      id = R.id.divider;
      // findChildViewById searches below the root, not the root itself. A view with this id but
      // another class fails the cast with ClassCastException instead of returning null.
      ImageView divider = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.record_accept_header;
      TextView recordAcceptHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recordAcceptHeader == null) {
        break missingId;
      }

      id = R.id.record_indicator;
      ImageView recordIndicator = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (recordIndicator == null) {
        break missingId;
      }

      id = R.id.record_request_header;
      MaterialTextView recordRequestHeader = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (recordRequestHeader == null) {
        break missingId;
      }

      id = R.id.request_accepted_list_container;
      LinearLayout requestAcceptedListContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (requestAcceptedListContainer == null) {
        break missingId;
      }

      id = R.id.request_record_list_container;
      LinearLayout requestRecordListContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (requestRecordListContainer == null) {
        break missingId;
      }

      id = R.id.server_record_background;
      ImageView serverRecordBackground = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (serverRecordBackground == null) {
        break missingId;
      }

      id = R.id.server_record_text;
      TextView serverRecordText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (serverRecordText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. rootView is passed twice: once as the
      // private root and once as background.
      return new FragmentConferenceRecordersBinding((ConstraintLayout) rootView, background,
          divider, recordAcceptHeader, recordIndicator, recordRequestHeader,
          requestAcceptedListContainer, requestRecordListContainer, serverRecordBackground,
          serverRecordText, toolbar);
    }
    // Example: if divider and record_accept_header are found but record_indicator is not, id still
    // equals R.id.record_indicator here. getResourceName then gives its full name in
    // package:type/entry form, ending in id/record_indicator, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
