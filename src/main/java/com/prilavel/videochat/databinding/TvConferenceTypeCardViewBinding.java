/*
 * Holds direct references to the views of a conference type card whose root is a leanback
 * NonOverlappingLinearLayout. The inflate overloads build the tree from
 * R.layout.tv_conference_type_card_view and pass its root to bind, which looks up each required
 * child by id and either returns a filled instance or throws naming the first id it could not
 * find.
 */
package com.prilavel.videochat.databinding;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.NonOverlappingLinearLayout;

import com.prilavel.videochat.R;

public final class TvConferenceTypeCardViewBinding implements ViewBinding {
  @NonNull
  private final NonOverlappingLinearLayout rootView;

  @NonNull
  public final FrameLayout cardHeader;

  @NonNull
  public final TextView conferenceDescription;

  @NonNull
  public final ImageView conferenceIcon;

  @NonNull
  public final TextView conferenceName;

  @NonNull
  public final FrameLayout cont;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView participantsCount;

  /**
   * Private, so instances come only from bind after every reference has been checked non-null.
   */
  private TvConferenceTypeCardViewBinding(@NonNull NonOverlappingLinearLayout rootView,
      @NonNull FrameLayout cardHeader, @NonNull TextView conferenceDescription,
      @NonNull ImageView conferenceIcon, @NonNull TextView conferenceName,
      @NonNull FrameLayout cont, @NonNull Button nextButton, @NonNull TextView participantsCount) {
    this.rootView = rootView;
    this.cardHeader = cardHeader;
    this.conferenceDescription = conferenceDescription;
    this.conferenceIcon = conferenceIcon;
    this.conferenceName = conferenceName;
    this.cont = cont;
    this.nextButton = nextButton;
    this.participantsCount = participantsCount;
  }

  @Override
  @NonNull
  public NonOverlappingLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvConferenceTypeCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvConferenceTypeCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the returned view is the card root, then attaches by hand;
    // attachToParent true with a null parent throws NullPointerException in addView.
    View root = inflater.inflate(R.layout.tv_conference_type_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvConferenceTypeCardViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.card_header;
      FrameLayout cardHeader = ViewBindings.findChildViewById(rootView, id);
      if (cardHeader == null) {
        break missingId;
      }

      id = R.id.conferenceDescription;
      TextView conferenceDescription = ViewBindings.findChildViewById(rootView, id);
      if (conferenceDescription == null) {
        break missingId;
      }

      id = R.id.conferenceIcon;
      ImageView conferenceIcon = ViewBindings.findChildViewById(rootView, id);
      if (conferenceIcon == null) {
        break missingId;
      }

      id = R.id.conferenceName;
      TextView conferenceName = ViewBindings.findChildViewById(rootView, id);
      if (conferenceName == null) {
        break missingId;
      }

      id = R.id.cont;
      FrameLayout cont = ViewBindings.findChildViewById(rootView, id);
      if (cont == null) {
        break missingId;
      }

      id = R.id.nextButton;
      // Typed as Button: a view with this id of another type would fail the assignment with
      // ClassCastException instead of being reported as missing.
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.participantsCount;
      TextView participantsCount = ViewBindings.findChildViewById(rootView, id);
      if (participantsCount == null) {
        break missingId;
      }

      // The root cast happens only here, after all lookups, so with a root of the wrong type a
      // missing child id is still reported first.
      return new TvConferenceTypeCardViewBinding((NonOverlappingLinearLayout) rootView,
          cardHeader, conferenceDescription, conferenceIcon, conferenceName, cont, nextButton,
          participantsCount);
    }
    // Reached only through a break, with id still set to the failing lookup, resolved to its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
