/*
 * Gives typed access to the views of the dialog_select_avatar layout: an AvatarView preview and
 * four option rows, each with its text and, for two of them, an icon. inflate builds the view tree
 * from the layout resource and delegates to bind. bind resolves eleven children by id in
 * declaration order and takes the root itself as the main dialog layout. It returns a binding only
 * when every lookup succeeds; otherwise it reports the first missing id and returns null. All
 * fields are final and set once in the private constructor, so a binding always mirrors the tree
 * it was made from.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.videochat.R;
import com.vc.gui.views.AvatarView;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogSelectAvatarBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout changeAvatarClayout;

  public final TextView changeGroupChatAvatar;

  public final TextView deleteAPhoto;

  public final ConstraintLayout deletePhotoClayout;

  /**
   * Cast to AvatarView from the lookup result, so the layout must place that custom view type at
   * groupChatAvatarView or bind throws ClassCastException.
   */
  public final AvatarView groupChatAvatarView;

  public final TextView loadAGroupChatAvatar;

  public final ConstraintLayout loadPhotoClayout;

  /**
   * The same object as rootView, because bind casts the root itself into this field; getRoot() and
   * this field are interchangeable.
   */
  public final ConstraintLayout mainChangePhotoDialogLayout;

  public final TextView takeAPhoto;

  public final ConstraintLayout takeAPhotoClayout;

  public final ImageView takePhotoImage;

  public final ImageView uploadPhotoImage;

  private DialogSelectAvatarBinding(ConstraintLayout rootView,
      ConstraintLayout changeAvatarClayout, TextView changeGroupChatAvatar,
      TextView deleteAPhoto, ConstraintLayout deletePhotoClayout,
      AvatarView groupChatAvatarView, TextView loadAGroupChatAvatar,
      ConstraintLayout loadPhotoClayout,
      ConstraintLayout mainChangePhotoDialogLayout, TextView takeAPhoto,
      ConstraintLayout takeAPhotoClayout, ImageView takePhotoImage,
      ImageView uploadPhotoImage) {
    this.rootView = rootView;
    this.changeAvatarClayout = changeAvatarClayout;
    this.changeGroupChatAvatar = changeGroupChatAvatar;
    this.deleteAPhoto = deleteAPhoto;
    this.deletePhotoClayout = deletePhotoClayout;
    this.groupChatAvatarView = groupChatAvatarView;
    this.loadAGroupChatAvatar = loadAGroupChatAvatar;
    this.loadPhotoClayout = loadPhotoClayout;
    this.mainChangePhotoDialogLayout = mainChangePhotoDialogLayout;
    this.takeAPhoto = takeAPhoto;
    this.takeAPhotoClayout = takeAPhotoClayout;
    this.takePhotoImage = takePhotoImage;
    this.uploadPhotoImage = uploadPhotoImage;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogSelectAvatarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogSelectAvatarBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params; when attachToParent is false the
    // returned root stays detached and the caller must add it.
    View root = inflater.inflate(R.layout.dialog_select_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogSelectAvatarBinding bind(View rootView) {
    // Each lookup leaves the block on the first missing view, keeping its id for the error.
    int id;
    missingId: {
      id = R.id.change_avatar_clayout;
      // The clayout containers are looked up separately from the texts and icons inside them, so a
      // caller can set click handling or visibility on a whole row.
      ConstraintLayout changeAvatarClayout =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (changeAvatarClayout == null) {
        break missingId;
      }

      id = R.id.change_group_chat_avatar;
      TextView changeGroupChatAvatar = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (changeGroupChatAvatar == null) {
        break missingId;
      }

      id = R.id.delete_a_photo;
      TextView deleteAPhoto = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deleteAPhoto == null) {
        break missingId;
      }

      id = R.id.delete_photo_clayout;
      ConstraintLayout deletePhotoClayout =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (deletePhotoClayout == null) {
        break missingId;
      }

      id = R.id.groupChatAvatarView;
      AvatarView groupChatAvatarView = (AvatarView) ViewBindings.findChildViewById(rootView, id);
      if (groupChatAvatarView == null) {
        break missingId;
      }

      id = R.id.load_a_group_chat_avatar;
      TextView loadAGroupChatAvatar = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loadAGroupChatAvatar == null) {
        break missingId;
      }

      id = R.id.load_photo_clayout;
      ConstraintLayout loadPhotoClayout =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadPhotoClayout == null) {
        break missingId;
      }

      // This cast replaces a lookup: the root is the main layout, and no id is assigned to id, so
      // a failure after this point still reports a child's id.
      ConstraintLayout mainChangePhotoDialogLayout = (ConstraintLayout) rootView;

      id = R.id.take_a_photo;
      TextView takeAPhoto = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (takeAPhoto == null) {
        break missingId;
      }

      id = R.id.take_a_photo_clayout;
      ConstraintLayout takeAPhotoClayout =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (takeAPhotoClayout == null) {
        break missingId;
      }

      id = R.id.take_photo_image;
      ImageView takePhotoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (takePhotoImage == null) {
        break missingId;
      }

      id = R.id.upload_photo_image;
      ImageView uploadPhotoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (uploadPhotoImage == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as mainChangePhotoDialogLayout,
      // matching the cast above.
      return new DialogSelectAvatarBinding(mainChangePhotoDialogLayout, changeAvatarClayout,
          changeGroupChatAvatar, deleteAPhoto, deletePhotoClayout, groupChatAvatarView,
          loadAGroupChatAvatar, loadPhotoClayout, mainChangePhotoDialogLayout, takeAPhoto,
          takeAPhotoClayout, takePhotoImage, uploadPhotoImage);
    }
    // id holds the last id assigned before the break. For example, if all views up to
    // load_photo_clayout exist but take_a_photo is missing, the message names take_a_photo.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingView("Missing required view with ID: ".concat(missingId));
    // Null reaches callers of both inflate overloads whenever reportMissingView returns normally,
    // so those callers must check it.
    return null;
  }
}
