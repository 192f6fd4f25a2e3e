/*
 * Binds the chat_item_action_layout layout, whose views are added directly into a parent the
 * caller supplies. It exposes six required children: one FrameLayout container, three ImageViews
 * and two TextViews. inflate needs a non-null parent; it inflates into that parent and then binds
 * the parent, so the children are searched for under the parent and getRoot returns the parent.
 * bind looks up the ids in a fixed order and builds the binding only if all six exist. Otherwise
 * it reports the first id it could not find.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilavel.media.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatItemActionLayoutBinding implements ViewBinding {
  /**
   * Typed as a plain View because bind accepts any View here and performs no cast on the root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout chatItemActionContainer;

  @NonNull
  public final ImageView imageViewVertical;

  @NonNull
  public final ImageView ivItemAction;

  @NonNull
  public final ImageView ivItemActionClosed;

  @NonNull
  public final TextView tvItemActionSubTitle;

  @NonNull
  public final TextView tvItemActionTitle;

  private ChatItemActionLayoutBinding(@NonNull View rootView,
      @NonNull FrameLayout chatItemActionContainer, @NonNull ImageView imageViewVertical,
      @NonNull ImageView ivItemAction, @NonNull ImageView ivItemActionClosed,
      @NonNull TextView tvItemActionSubTitle, @NonNull TextView tvItemActionTitle) {
    this.rootView = rootView;
    this.chatItemActionContainer = chatItemActionContainer;
    this.imageViewVertical = imageViewVertical;
    this.ivItemAction = ivItemAction;
    this.ivItemActionClosed = ivItemActionClosed;
    this.tvItemActionSubTitle = tvItemActionSubTitle;
    this.tvItemActionTitle = tvItemActionTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemActionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is reported by name and no inflation is attempted.
    if (parent == null) {
      BindingErrorReporter.report("parent");
      return null;
    }
    // Attaches the layout's views to parent; parent is then the view that bind searches.
    inflater.inflate(R.layout.chat_item_action_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ChatItemActionLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child the block is left and its id is reported.
    int id;
    missingId: {
      // Lookups run in this order: container, vertical image, action image, closed image,
      // subtitle, title. For example, if the first three are found and iv_item_action_closed is
      // not, id holds that id when the block is left, and the two TextViews are never searched.
      id = R.id.chat_item_action_container;
      FrameLayout chatItemActionContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (chatItemActionContainer == null) {
        break missingId;
      }

      id = R.id.image_view_vertical;
      ImageView imageViewVertical = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewVertical == null) {
        break missingId;
      }

      id = R.id.iv_item_action;
      ImageView ivItemAction = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivItemAction == null) {
        break missingId;
      }

      id = R.id.iv_item_action_closed;
      ImageView ivItemActionClosed = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivItemActionClosed == null) {
        break missingId;
      }

      id = R.id.tv_item_action_sub_title;
      TextView tvItemActionSubTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvItemActionSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_item_action_title;
      TextView tvItemActionTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvItemActionTitle == null) {
        break missingId;
      }

      // Runs only after all six lookups succeed. The root is stored as it was passed, without a
      // cast.
      return new ChatItemActionLayoutBinding(rootView, chatItemActionContainer, imageViewVertical,
          ivItemAction, ivItemActionClosed, tvItemActionSubTitle, tvItemActionTitle);
    }
    // The message carries the resource name of the failed id, not its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
