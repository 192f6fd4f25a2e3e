/*
 * Binds the children of the chat_item_map_out layout to typed final fields, so callers reach each
 * one without repeated lookups. Both inflate methods inflate that layout resource and pass the
 * root to bind. bind looks up every required child by id, casts it and hands all of them to the
 * private constructor. Unlike the incoming map binding, this one has no avatar or author text,
 * adds ivState, guideline and view, and types tail as ImageView. If a required child is absent,
 * bind reports the resource name of the first missing id through BindingErrorReporter.report and
 * returns null if that call returns.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.prilavel.gui.views.TCLinkMovementTextView;
import com.prilavel.videochat.R;
import com.vc.gui.views.ChatItemStatusView;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatItemMapOutBinding implements ViewBinding {
  /**
   * Private and exposed only by getRoot; bind also stores this same object in chatItemView.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View addressCloud;

  @NonNull
  public final ImageView buttonPinMessage;

  @NonNull
  public final CheckBox cbSelect;

  @NonNull
  public final ImageView chatItemReplyView;

  /**
   * Assigned from the root layout itself rather than found by id, so it is the same instance that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout chatItemView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AppCompatImageView imageViewQuote;

  @NonNull
  public final ConstraintLayout itemCloud;

  @NonNull
  public final View itemModeVerticalView;

  @NonNull
  public final FrameLayout itemModeView;

  /**
   * Typed as ChatItemStatusView, so the child with id iv_state must be that class or bind fails
   * its cast.
   */
  @NonNull
  public final ChatItemStatusView ivState;

  @NonNull
  public final ImageView tail;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TCLinkMovementTextView tvForwardFrom;

  @NonNull
  public final TextView tvItemTime;

  @NonNull
  public final TextView tvNoPreviewDesc;

  @NonNull
  public final TextView tvReplyItemText;

  @NonNull
  public final View view;

  /**
   * Called only from bind, once every lookup has returned a non-null view; it stores each argument
   * unchanged.
   */
  private ChatItemMapOutBinding(@NonNull ConstraintLayout rootView, @NonNull View addressCloud,
      @NonNull ImageView buttonPinMessage, @NonNull CheckBox cbSelect,
      @NonNull ImageView chatItemReplyView, @NonNull ConstraintLayout chatItemView,
      @NonNull Guideline guideline, @NonNull ImageView imageView,
      @NonNull AppCompatImageView imageViewQuote, @NonNull ConstraintLayout itemCloud,
      @NonNull View itemModeVerticalView, @NonNull FrameLayout itemModeView,
      @NonNull ChatItemStatusView ivState, @NonNull ImageView tail, @NonNull TextView tvAddress,
      @NonNull TCLinkMovementTextView tvForwardFrom, @NonNull TextView tvItemTime,
      @NonNull TextView tvNoPreviewDesc, @NonNull TextView tvReplyItemText, @NonNull View view) {
    this.rootView = rootView;
    this.addressCloud = addressCloud;
    this.buttonPinMessage = buttonPinMessage;
    this.cbSelect = cbSelect;
    this.chatItemReplyView = chatItemReplyView;
    this.chatItemView = chatItemView;
    this.guideline = guideline;
    this.imageView = imageView;
    this.imageViewQuote = imageViewQuote;
    this.itemCloud = itemCloud;
    this.itemModeVerticalView = itemModeVerticalView;
    this.itemModeView = itemModeView;
    this.ivState = ivState;
    this.tail = tail;
    this.tvAddress = tvAddress;
    this.tvForwardFrom = tvForwardFrom;
    this.tvItemTime = tvItemTime;
    this.tvNoPreviewDesc = tvNoPreviewDesc;
    this.tvReplyItemText = tvReplyItemText;
    this.view = view;
  }

  /**
   * Satisfies ViewBinding by returning the root passed to bind, held as a ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a parent and stays detached.
   */
  @NonNull
  public static ChatItemMapOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Never lets the inflater attach. The root is added to parent by hand when attachToParent is
   * true, so parent must then be non-null. Otherwise a non-null parent is used only to build
   * LayoutParams for the root.
   */
  @NonNull
  public static ChatItemMapOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the inflated root instead of parent, and bind needs
    // that root.
    View root = inflater.inflate(R.layout.chat_item_map_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the root of chat_item_map_out. A root that is not a ConstraintLayout throws
   * ClassCastException at the chatItemView cast. A child of the wrong class throws at its own cast
   * instead of being reported.
   */
  @NonNull
  public static ChatItemMapOutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to be reported.
    int id;
    // Each lookup first stores its id, so when a check breaks out, id names the missing view. The
    // order is fixed: if both guideline and view are absent, the id reported is guideline's.
    missingId: {
      id = R.id.address_cloud;
      // findChildViewById looks only among the descendants of rootView, not at rootView itself,
      // and gives null if rootView is not a ViewGroup.
      View addressCloud = ViewBindings.findChildViewById(rootView, id);
      if (addressCloud == null) {
        break missingId;
      }

      id = R.id.button_pin_message;
      ImageView buttonPinMessage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (buttonPinMessage == null) {
        break missingId;
      }

      id = R.id.cb_select;
      CheckBox cbSelect = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      id = R.id.chat_item_reply_view;
      ImageView chatItemReplyView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (chatItemReplyView == null) {
        break missingId;
      }

      // No lookup and no null check here, because the root is reused as chatItemView; a wrong root
      // type throws instead of being reported.
      ConstraintLayout chatItemView = (ConstraintLayout) rootView;

      id = R.id.guideline;
      Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.image_view_quote;
      AppCompatImageView imageViewQuote = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewQuote == null) {
        break missingId;
      }

      id = R.id.item_cloud;
      ConstraintLayout itemCloud = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemCloud == null) {
        break missingId;
      }

      id = R.id.item_mode_vertical_view;
      View itemModeVerticalView = ViewBindings.findChildViewById(rootView, id);
      if (itemModeVerticalView == null) {
        break missingId;
      }

      id = R.id.item_mode_view;
      FrameLayout itemModeView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemModeView == null) {
        break missingId;
      }

      id = R.id.iv_state;
      ChatItemStatusView ivState = (ChatItemStatusView) ViewBindings.findChildViewById(rootView, id);
      if (ivState == null) {
        break missingId;
      }

      id = R.id.tail;
      // Cast to ImageView here, so a layout whose tail is some other View subclass fails this
      // cast.
      ImageView tail = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tail == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_forward_from;
      TCLinkMovementTextView tvForwardFrom = (TCLinkMovementTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvForwardFrom == null) {
        break missingId;
      }

      id = R.id.tv_item_time;
      TextView tvItemTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvItemTime == null) {
        break missingId;
      }

      id = R.id.tv_no_preview_desc;
      TextView tvNoPreviewDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoPreviewDesc == null) {
        break missingId;
      }

      id = R.id.tv_reply_item_text;
      TextView tvReplyItemText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvReplyItemText == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only after all 18 lookups succeed; rootView is cast again for the rootView field.
      return new ChatItemMapOutBinding((ConstraintLayout) rootView, addressCloud, buttonPinMessage,
          cbSelect, chatItemReplyView, chatItemView, guideline, imageView, imageViewQuote, itemCloud,
          itemModeVerticalView, itemModeView, ivState, tail, tvAddress, tvForwardFrom, tvItemTime,
          tvNoPreviewDesc, tvReplyItemText, view);
    }
    // getResourceName expands the numeric id to package:type/entry; for example, a missing
    // iv_state yields a name ending in id/iv_state.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    // Reached only if report returns normally; no binding was built, so the method returns null.
    return null;
  }
}
