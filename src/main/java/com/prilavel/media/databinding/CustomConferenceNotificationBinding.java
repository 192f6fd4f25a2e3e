/*
 * Gives typed access to the custom_conference_notification layout, a LinearLayout root holding
 * fifteen named views. These are containers for avatars, texts and buttons; three button rows
 * (end, end sharing, pip), each with its own image and text; a status text; a user avatar; and a
 * user name. Both inflate overloads inflate the layout and pass the root to bind, which looks up
 * all fifteen ids in alphabetical order. The constructor runs only when every id is found.
 * Otherwise the first missing id is reported by its resource name through BindingErrorReporter and
 * bind returns null, so no partly filled binding is ever built.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CustomConferenceNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout avatarsContainer;

  /**
   * buttonEnd, buttonEndSharing and buttonPip are LinearLayouts rather than Button widgets; each
   * one's image and text are held in separate fields below.
   */
  @NonNull
  public final LinearLayout buttonEnd;

  @NonNull
  public final LinearLayout buttonEndSharing;

  @NonNull
  public final LinearLayout buttonPip;

  @NonNull
  public final LinearLayout confButtonsContainer;

  @NonNull
  public final TextView conferenceStatus;

  @NonNull
  public final ImageView endImage;

  @NonNull
  public final ImageView endSharingImage;

  @NonNull
  public final TextView endSharingText;

  @NonNull
  public final TextView endText;

  @NonNull
  public final ImageView pipImage;

  @NonNull
  public final TextView pipText;

  @NonNull
  public final LinearLayout textsContainer;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final TextView userName;

  /**
   * Parameter order matches the field order and the argument order in bind. Swapping two arguments
   * of the same type, such as endImage and endSharingImage, would still compile but bind the wrong
   * views.
   */
  private CustomConferenceNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout avatarsContainer, @NonNull LinearLayout buttonEnd,
      @NonNull LinearLayout buttonEndSharing, @NonNull LinearLayout buttonPip,
      @NonNull LinearLayout confButtonsContainer, @NonNull TextView conferenceStatus,
      @NonNull ImageView endImage, @NonNull ImageView endSharingImage,
      @NonNull TextView endSharingText, @NonNull TextView endText, @NonNull ImageView pipImage,
      @NonNull TextView pipText, @NonNull LinearLayout textsContainer, @NonNull ImageView userAvatar,
      @NonNull TextView userName) {
    this.rootView = rootView;
    this.avatarsContainer = avatarsContainer;
    this.buttonEnd = buttonEnd;
    this.buttonEndSharing = buttonEndSharing;
    this.buttonPip = buttonPip;
    this.confButtonsContainer = confButtonsContainer;
    this.conferenceStatus = conferenceStatus;
    this.endImage = endImage;
    this.endSharingImage = endSharingImage;
    this.endSharingText = endSharingText;
    this.endText = endText;
    this.pipImage = pipImage;
    this.pipText = pipText;
    this.textsContainer = textsContainer;
    this.userAvatar = userAvatar;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @Nullable
  public static CustomConferenceNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Nullable
  public static CustomConferenceNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to true would return parent, so the layout is inflated detached
    // and added by hand, keeping root as the notification's own LinearLayout.
    View root = inflater.inflate(R.layout.custom_conference_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static CustomConferenceNotificationBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // Lookups run in a fixed order and stop at the first failure. For example, an absent end_text
    // is reported only if the nine ids before it were all found.
    missingId: {
      id = R.id.avatars_container;
      RelativeLayout avatarsContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (avatarsContainer == null) {
        break missingId;
      }

      id = R.id.button_end;
      LinearLayout buttonEnd = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonEnd == null) {
        break missingId;
      }

      id = R.id.button_end_sharing;
      LinearLayout buttonEndSharing = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonEndSharing == null) {
        break missingId;
      }

      id = R.id.button_pip;
      LinearLayout buttonPip = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonPip == null) {
        break missingId;
      }

      id = R.id.conf_buttons_container;
      LinearLayout confButtonsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (confButtonsContainer == null) {
        break missingId;
      }

      id = R.id.conference_status;
      TextView conferenceStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (conferenceStatus == null) {
        break missingId;
      }

      id = R.id.end_image;
      ImageView endImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (endImage == null) {
        break missingId;
      }

      id = R.id.end_sharing_image;
      ImageView endSharingImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (endSharingImage == null) {
        break missingId;
      }

      id = R.id.end_sharing_text;
      TextView endSharingText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (endSharingText == null) {
        break missingId;
      }

      id = R.id.end_text;
      TextView endText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (endText == null) {
        break missingId;
      }

      id = R.id.pip_image;
      ImageView pipImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (pipImage == null) {
        break missingId;
      }

      id = R.id.pip_text;
      TextView pipText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pipText == null) {
        break missingId;
      }

      id = R.id.texts_container;
      LinearLayout textsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (textsContainer == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      ImageView userAvatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // All fifteen lookups succeeded at this point; the root cast still requires the layout's top
      // element to be a LinearLayout.
      return new CustomConferenceNotificationBinding((LinearLayout) rootView, avatarsContainer,
          buttonEnd, buttonEndSharing, buttonPip, confButtonsContainer, conferenceStatus, endImage,
          endSharingImage, endSharingText, endText, pipImage, pipText, textsContainer, userAvatar,
          userName);
    }
    // id holds the failed lookup, and getResourceName turns it into its package:type/entry form.
    // For example, if that child is absent, the name reported is the one for R.id.pip_text.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
