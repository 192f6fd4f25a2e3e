/*
 * Holds direct references to the named children of the chat_action_bar_custom_view layout, so
 * callers can reach them without repeated findViewById calls. The inflate overloads build the view
 * tree and hand its root to bind. bind looks up each of the 27 child views by id and calls the
 * private constructor only after every lookup has succeeded, so a binding never exists with a view
 * missing. When an id is not found, it is reported through BindingErrorReporter and bind returns
 * null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.prilavel.media.R;
import com.vc.gui.views.AvatarView;
import com.vc.gui.views.StatusView;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and set once, and each public view field is non-null in any instance that
 * bind builds.
 */
public final class ChatActionBarCustomViewBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  private final LinearLayout rootView;

  public final AvatarView avatar;

  public final RelativeLayout baseView;

  public final ImageButton btnChatAdd;

  public final ImageButton btnChatCall;

  public final ImageView btnClear;

  public final ImageButton btnMore;

  public final ImageView btnMsgCopy;

  public final ImageView btnMsgDel;

  public final ImageView btnMsgEdit;

  public final ImageView btnMsgForward;

  public final ImageView btnMsgReply;

  public final ImageButton btnSearch;

  public final LinearLayout buttonsContainer;

  public final ImageView ivAvatarRightCorner;

  public final LinearLayout menuBtnsContainer;

  public final LinearLayout multiselectView;

  public final ImageView muteIcon;

  /**
   * Typed as AppCompatImageView, so the view with this id must be that class or a subclass for the
   * cast in bind to succeed.
   */
  public final AppCompatImageView navigationIcon;

  public final EditText searchEditText;

  public final RelativeLayout searchView;

  public final TextView selectedMsgCount;

  public final TextView showPinnedTextView;

  public final RelativeLayout showPinnedView;

  public final StatusView status;

  public final TextView subtitle;

  public final TextView title;

  public final TextView titleEmoji;

  /**
   * Private, so bind is the only way to get an instance. Arguments arrive in field order and are
   * stored unchanged. There are no checks here because bind has already rejected any null lookup.
   */
  private ChatActionBarCustomViewBinding(LinearLayout rootView, AvatarView avatar,
      RelativeLayout baseView, ImageButton btnChatAdd,
      ImageButton btnChatCall, ImageView btnClear, ImageButton btnMore,
      ImageView btnMsgCopy, ImageView btnMsgDel, ImageView btnMsgEdit,
      ImageView btnMsgForward, ImageView btnMsgReply,
      ImageButton btnSearch, LinearLayout buttonsContainer,
      ImageView ivAvatarRightCorner, LinearLayout menuBtnsContainer,
      LinearLayout multiselectView, ImageView muteIcon,
      AppCompatImageView navigationIcon, EditText searchEditText,
      RelativeLayout searchView, TextView selectedMsgCount,
      TextView showPinnedTextView, RelativeLayout showPinnedView,
      StatusView status, TextView subtitle, TextView title,
      TextView titleEmoji) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.baseView = baseView;
    this.btnChatAdd = btnChatAdd;
    this.btnChatCall = btnChatCall;
    this.btnClear = btnClear;
    this.btnMore = btnMore;
    this.btnMsgCopy = btnMsgCopy;
    this.btnMsgDel = btnMsgDel;
    this.btnMsgEdit = btnMsgEdit;
    this.btnMsgForward = btnMsgForward;
    this.btnMsgReply = btnMsgReply;
    this.btnSearch = btnSearch;
    this.buttonsContainer = buttonsContainer;
    this.ivAvatarRightCorner = ivAvatarRightCorner;
    this.menuBtnsContainer = menuBtnsContainer;
    this.multiselectView = multiselectView;
    this.muteIcon = muteIcon;
    this.navigationIcon = navigationIcon;
    this.searchEditText = searchEditText;
    this.searchView = searchView;
    this.selectedMsgCount = selectedMsgCount;
    this.showPinnedTextView = showPinnedTextView;
    this.showPinnedView = showPinnedView;
    this.status = status;
    this.subtitle = subtitle;
    this.title = title;
    this.titleEmoji = titleEmoji;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attaching. Because there is no parent to build layout params from, the
   * root's layout_ attributes are not applied, and a caller that adds the root later must supply
   * its own params.
   */
  public static ChatActionBarCustomViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ChatActionBarCustomViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so parent only supplies layout params
    // here. The add is done explicitly below, which keeps the returned view as the new root rather
    // than the parent.
    View root = inflater.inflate(R.layout.chat_action_bar_custom_view, parent, false);
    // Requires a non-null parent when attachToParent is true; with null, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any add, so a missing id is found only once the root is already inside
    // parent, and a null result leaves it attached.
    return bind(root);
  }

  /**
   * The final cast requires rootView to be a LinearLayout. Each child cast requires the found view
   * to have the declared class; otherwise a ClassCastException is thrown.
   */
  public static ChatActionBarCustomViewBinding bind(View rootView) {
    // Holds the id of the lookup being tried. After a break it still names the view that was not
    // found, which is what the error message reports.
    int id;
    // Labeled block: any failed lookup breaks out to the error path below, and only falling
    // through every check reaches the return inside.
    missingId: {
      id = R.id.avatar;
      // ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself,
      // and returns null when nothing matches.
      AvatarView avatar = (AvatarView) ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.base_view;
      RelativeLayout baseView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (baseView == null) {
        break missingId;
      }

      id = R.id.btn_chat_add;
      ImageButton btnChatAdd = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnChatAdd == null) {
        break missingId;
      }

      id = R.id.btn_chat_call;
      ImageButton btnChatCall = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnChatCall == null) {
        break missingId;
      }

      id = R.id.btnClear;
      ImageView btnClear = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_more;
      ImageButton btnMore = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btn_msg_copy;
      ImageView btnMsgCopy = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnMsgCopy == null) {
        break missingId;
      }

      id = R.id.btn_msg_del;
      ImageView btnMsgDel = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnMsgDel == null) {
        break missingId;
      }

      id = R.id.btn_msg_edit;
      ImageView btnMsgEdit = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnMsgEdit == null) {
        break missingId;
      }

      id = R.id.btn_msg_forward;
      ImageView btnMsgForward = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnMsgForward == null) {
        break missingId;
      }

      id = R.id.btn_msg_reply;
      ImageView btnMsgReply = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnMsgReply == null) {
        break missingId;
      }

      id = R.id.btn_search;
      ImageButton btnSearch = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.buttonsContainer;
      LinearLayout buttonsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.iv_avatar_right_corner;
      ImageView ivAvatarRightCorner = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarRightCorner == null) {
        break missingId;
      }

      id = R.id.menu_btns_container;
      LinearLayout menuBtnsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (menuBtnsContainer == null) {
        break missingId;
      }

      id = R.id.multiselect_view;
      LinearLayout multiselectView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (multiselectView == null) {
        break missingId;
      }

      id = R.id.muteIcon;
      ImageView muteIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (muteIcon == null) {
        break missingId;
      }

      id = R.id.navigation_icon;
      AppCompatImageView navigationIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (navigationIcon == null) {
        break missingId;
      }

      id = R.id.search_edit_text;
      EditText searchEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.search_view;
      RelativeLayout searchView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.selected_msg_count;
      TextView selectedMsgCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (selectedMsgCount == null) {
        break missingId;
      }

      id = R.id.show_pinned_text_view;
      TextView showPinnedTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (showPinnedTextView == null) {
        break missingId;
      }

      id = R.id.show_pinned_view;
      RelativeLayout showPinnedView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (showPinnedView == null) {
        break missingId;
      }

      id = R.id.status;
      StatusView status = (StatusView) ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleEmoji;
      TextView titleEmoji = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleEmoji == null) {
        break missingId;
      }

      // Reached only when all 27 lookups returned non-null. This cast of rootView is what lets
      // getRoot return a LinearLayout.
      return new ChatActionBarCustomViewBinding((LinearLayout) rootView, avatar, baseView,
          btnChatAdd, btnChatCall, btnClear, btnMore, btnMsgCopy, btnMsgDel, btnMsgEdit,
          btnMsgForward, btnMsgReply, btnSearch, buttonsContainer, ivAvatarRightCorner,
          menuBtnsContainer, multiselectView, muteIcon, navigationIcon, searchEditText, searchView,
          selectedMsgCount, showPinnedTextView, showPinnedView, status, subtitle, title, titleEmoji);
    }
    // getResourceName turns the numeric id into its package:type/entry form. For example, if
    // btn_chat_call were absent, id would still hold R.id.btn_chat_call and the message would end
    // in id/btn_chat_call.
    String missingId = rootView.getResources().getResourceName(id);
    // The checks run in a fixed order starting at avatar, so when several ids are missing only the
    // first one in that order is reported.
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    // Null comes back only if BindingErrorReporter.report returns normally, so callers must handle
    // a null binding in that case.
    return null;
  }
}
