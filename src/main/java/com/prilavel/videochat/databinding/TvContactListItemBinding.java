/*
 * Wraps one inflated tv_contact_list_item layout and holds typed references to sixteen of its
 * views, so a caller can reach them without its own findViewById calls. Both inflate overloads
 * build the view tree and pass its root to bind. bind looks up each required child by resource id,
 * in a fixed order, and only calls the private constructor once every lookup has succeeded. The
 * fields are final and set once, so a binding always refers to the same views it was created with.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.tv.gui.widget.TvStatusView;
import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvContactListItemBinding implements ViewBinding {
  /**
   * Kept private and returned only through getRoot; every public field below is a view found by
   * searching under this root in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout addButtonContainer;

  @NonNull
  public final ImageView addButtonImage;

  @NonNull
  public final ImageButton addButtonPseudoContact;

  @NonNull
  public final TextView addButtonText;

  @NonNull
  public final ImageButton callButtonPseudoContact;

  @NonNull
  public final ImageButton chatButtonPseudoContact;

  @NonNull
  public final ImageView contactAvatar;

  @NonNull
  public final ConstraintLayout contactContainer;

  @NonNull
  public final TextView contactId;

  @NonNull
  public final ConstraintLayout contactView;

  @NonNull
  public final TextView displayName;

  @NonNull
  public final LinearLayout pseudoContactButtons;

  @NonNull
  public final ImageView selectedImage;

  @NonNull
  public final ProgressBar serverProgress;

  @NonNull
  public final TextView sortingLetter;

  @NonNull
  public final TvStatusView statusView;

  /**
   * Private, so the only route to an instance is bind, directly or through inflate, and bind
   * reaches this call only after all sixteen lookups returned non-null.
   */
  private TvContactListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout addButtonContainer, @NonNull ImageView addButtonImage,
      @NonNull ImageButton addButtonPseudoContact, @NonNull TextView addButtonText,
      @NonNull ImageButton callButtonPseudoContact, @NonNull ImageButton chatButtonPseudoContact,
      @NonNull ImageView contactAvatar, @NonNull ConstraintLayout contactContainer,
      @NonNull TextView contactId, @NonNull ConstraintLayout contactView,
      @NonNull TextView displayName, @NonNull LinearLayout pseudoContactButtons,
      @NonNull ImageView selectedImage, @NonNull ProgressBar serverProgress,
      @NonNull TextView sortingLetter, @NonNull TvStatusView statusView) {
    this.rootView = rootView;
    this.addButtonContainer = addButtonContainer;
    this.addButtonImage = addButtonImage;
    this.addButtonPseudoContact = addButtonPseudoContact;
    this.addButtonText = addButtonText;
    this.callButtonPseudoContact = callButtonPseudoContact;
    this.chatButtonPseudoContact = chatButtonPseudoContact;
    this.contactAvatar = contactAvatar;
    this.contactContainer = contactContainer;
    this.contactId = contactId;
    this.contactView = contactView;
    this.displayName = displayName;
    this.pseudoContactButtons = pseudoContactButtons;
    this.selectedImage = selectedImage;
    this.serverProgress = serverProgress;
    this.sortingLetter = sortingLetter;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is not attached; the
   * caller must add getRoot() to a view hierarchy itself.
   */
  @NonNull
  public static TvContactListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvContactListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching. The parent's layout params are still
    // applied to root, and inflate returns root itself rather than the parent, which is the view
    // bind has to search.
    View root = inflater.inflate(R.layout.tv_contact_list_item, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvContactListItemBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a break the code below the block can
    // name the view that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the constructor call. Lookups
    // stop at the first missing view, so only that one is named even if later ones are also
    // absent.
    missingId: {
      id = R.id.add_button_container;
      ConstraintLayout addButtonContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (addButtonContainer == null) {
        break missingId;
      }

      id = R.id.add_button_image;
      ImageView addButtonImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (addButtonImage == null) {
        break missingId;
      }

      id = R.id.add_button_pseudo_contact;
      ImageButton addButtonPseudoContact = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (addButtonPseudoContact == null) {
        break missingId;
      }

      id = R.id.add_button_text;
      TextView addButtonText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (addButtonText == null) {
        break missingId;
      }

      id = R.id.call_button_pseudo_contact;
      ImageButton callButtonPseudoContact = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (callButtonPseudoContact == null) {
        break missingId;
      }

      id = R.id.chat_button_pseudo_contact;
      ImageButton chatButtonPseudoContact = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (chatButtonPseudoContact == null) {
        break missingId;
      }

      // Example: if add_button_container through chat_button_pseudo_contact are all found but
      // contact_avatar is not, id is R.id.contact_avatar when the break happens, and the error
      // names that view.
      id = R.id.contact_avatar;
      ImageView contactAvatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (contactAvatar == null) {
        break missingId;
      }

      id = R.id.contact_container;
      ConstraintLayout contactContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contactContainer == null) {
        break missingId;
      }

      id = R.id.contact_id;
      TextView contactId = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contactId == null) {
        break missingId;
      }

      id = R.id.contact_view;
      ConstraintLayout contactView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contactView == null) {
        break missingId;
      }

      id = R.id.display_name;
      TextView displayName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (displayName == null) {
        break missingId;
      }

      id = R.id.pseudo_contact_buttons;
      LinearLayout pseudoContactButtons = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (pseudoContactButtons == null) {
        break missingId;
      }

      id = R.id.selected_image;
      ImageView selectedImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (selectedImage == null) {
        break missingId;
      }

      id = R.id.server_progress;
      ProgressBar serverProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (serverProgress == null) {
        break missingId;
      }

      id = R.id.sorting_letter;
      TextView sortingLetter = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sortingLetter == null) {
        break missingId;
      }

      id = R.id.status_view;
      // TvStatusView is cast like the framework widgets; the cast throws ClassCastException if the
      // view with this id in the layout has a different class.
      TvStatusView statusView = (TvStatusView) ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so bind must be given the root of this layout
      // and not some other view, or the cast throws.
      return new TvContactListItemBinding((ConstraintLayout) rootView, addButtonContainer,
          addButtonImage, addButtonPseudoContact, addButtonText, callButtonPseudoContact,
          chatButtonPseudoContact, contactAvatar, contactContainer, contactId, contactView,
          displayName, pseudoContactButtons, selectedImage, serverProgress, sortingLetter,
          statusView);
    }
    // getResourceName turns the numeric id into its full resource name, in the form
    // package:type/entry, so the message shows a readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    // Reached only if the report call returns normally; in that case bind yields null instead of a
    // binding.
    return null;
  }
}
