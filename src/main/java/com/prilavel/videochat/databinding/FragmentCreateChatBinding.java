/*
 * Binds the create-chat layout, rooted in a RelativeLayout, to sixteen typed fields. They cover
 * the avatar card and photo button, the chat-name field, the member buttons, the create button and
 * its background, a constraint barrier and several labels. Callers get an instance from inflate,
 * which inflates the layout and hands its root to bind, or from bind on an existing tree. bind
 * resolves the sixteen ids one after another and constructs the object only after the last
 * succeeds. The first null result ends the search, and the missing id's resource name goes to
 * BindingErrorReporter.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.prilavel.gui.views.TCTextField;
import com.prilavel.gui.views.conference.MembersButton;
import com.prilavel.videochat.R;
import com.vc.gui.views.AvatarView;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Unlike the conference-recorders binding, no public field here aliases the root; all sixteen
 * public views come from child lookups.
 */
public final class FragmentCreateChatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bgAvatar and ivAvatar share the AvatarView type but are distinct views found under separate
   * ids.
   */
  @NonNull
  public final AvatarView bgAvatar;

  @NonNull
  public final MaterialButton btnAddMembers;

  @NonNull
  public final MaterialButton btnCreate;

  /**
   * Typed as a plain View, so any view class placed under the btnCreateBackground id is accepted.
   */
  @NonNull
  public final View btnCreateBackground;

  @NonNull
  public final MembersButton btnMembers;

  @NonNull
  public final ImageView btnTakePhoto;

  @NonNull
  public final CardView cardAvatar;

  @NonNull
  public final TCTextField etChatName;

  @NonNull
  public final AvatarView ivAvatar;

  @NonNull
  public final ImageView ivStup;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * A Barrier is a ConstraintLayout helper, yet it is looked up like the other children and must
   * be present for bind to succeed.
   */
  @NonNull
  public final Barrier topBarrier;

  @NonNull
  public final TextView tvChatAvatar;

  @NonNull
  public final TextView tvChatName;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvMembers;

  private FragmentCreateChatBinding(@NonNull RelativeLayout rootView, @NonNull AvatarView bgAvatar,
      @NonNull MaterialButton btnAddMembers, @NonNull MaterialButton btnCreate,
      @NonNull View btnCreateBackground, @NonNull MembersButton btnMembers,
      @NonNull ImageView btnTakePhoto, @NonNull CardView cardAvatar,
      @NonNull TCTextField etChatName, @NonNull AvatarView ivAvatar, @NonNull ImageView ivStup,
      @NonNull MaterialToolbar toolbar, @NonNull Barrier topBarrier,
      @NonNull TextView tvChatAvatar, @NonNull TextView tvChatName, @NonNull TextView tvError,
      @NonNull TextView tvMembers) {
    this.rootView = rootView;
    this.bgAvatar = bgAvatar;
    this.btnAddMembers = btnAddMembers;
    this.btnCreate = btnCreate;
    this.btnCreateBackground = btnCreateBackground;
    this.btnMembers = btnMembers;
    this.btnTakePhoto = btnTakePhoto;
    this.cardAvatar = cardAvatar;
    this.etChatName = etChatName;
    this.ivAvatar = ivAvatar;
    this.ivStup = ivStup;
    this.toolbar = toolbar;
    this.topBarrier = topBarrier;
    this.tvChatAvatar = tvChatAvatar;
    this.tvChatName = tvChatName;
    this.tvError = tvError;
    this.tvMembers = tvMembers;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateChatBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container layout params and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps root equal to the inflated layout root whatever parent is
    // given. If attachToParent is true and parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.fragment_create_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateChatBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are missing. bg_avatar is
      // checked first, so it is reported ahead of any later missing id.
      id = R.id.bg_avatar;
      AvatarView bgAvatar = (AvatarView) ViewBindings.findChildViewById(rootView, id);
      if (bgAvatar == null) {
        break missingId;
      }

      id = R.id.btnAddMembers;
      MaterialButton btnAddMembers = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnAddMembers == null) {
        break missingId;
      }

      id = R.id.btnCreate;
      MaterialButton btnCreate = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.btnCreateBackground;
      // The only lookup without a cast, matching the View-typed field, so any view type with this
      // id passes.
      View btnCreateBackground = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateBackground == null) {
        break missingId;
      }

      id = R.id.btnMembers;
      MembersButton btnMembers = (MembersButton) ViewBindings.findChildViewById(rootView, id);
      if (btnMembers == null) {
        break missingId;
      }

      id = R.id.btn_take_photo;
      ImageView btnTakePhoto = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnTakePhoto == null) {
        break missingId;
      }

      id = R.id.card_avatar;
      CardView cardAvatar = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardAvatar == null) {
        break missingId;
      }

      id = R.id.etChatName;
      // The view under etChatName must be a TCTextField; otherwise the cast throws
      // ClassCastException instead of reaching the missing-view report.
      TCTextField etChatName = (TCTextField) ViewBindings.findChildViewById(rootView, id);
      if (etChatName == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AvatarView ivAvatar = (AvatarView) ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_stup;
      ImageView ivStup = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivStup == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topBarrier;
      // The barrier is found through the same descendant search as ordinary views, so it must
      // carry the topBarrier id in the inflated tree.
      Barrier topBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (topBarrier == null) {
        break missingId;
      }

      id = R.id.tvChatAvatar;
      TextView tvChatAvatar = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvChatAvatar == null) {
        break missingId;
      }

      id = R.id.tvChatName;
      TextView tvChatName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvChatName == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvMembers;
      TextView tvMembers = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMembers == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all sixteen lookups, so a root of
      // another type throws ClassCastException at this point.
      return new FragmentCreateChatBinding((RelativeLayout) rootView, bgAvatar, btnAddMembers,
          btnCreate, btnCreateBackground, btnMembers, btnTakePhoto, cardAvatar, etChatName,
          ivAvatar, ivStup, toolbar, topBarrier, tvChatAvatar, tvChatName, tvError, tvMembers);
    }
    // Example: if every view up to etChatName is found but iv_avatar is not, the break leaves id
    // at R.id.iv_avatar. The message then ends with that name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
