/*
 * Declares the contact popup's binding: public references to its nine views, a protected contact
 * field that a subclass fills through setContact, and static factories for the contact_popup
 * layout. The short factories add a null component and forward to the deprecated overloads, which
 * delegate to ViewDataBinding and cast the result.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;
import com.vc.data.contacts.abitems.ABPeerItem;

public abstract class ContactPopupBinding extends ViewDataBinding {
  public final TextView audioCallItem;

  public final View grayLine;

  public final TextView inviteToConfItem;

  public final TextView joinConference;

  public final TextView openChatItem;

  public final LinearLayout popupActionsLayout;

  public final TextView select;

  public final ConstraintLayout selectItemLayout;

  public final TextView videoCallItem;

  /**
   * Holds the last contact passed to setContact; getContact returns it as is, and it is null until
   * one is set.
   */
  protected ABPeerItem mContact;

  protected ContactPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView audioCallItem, View grayLine, TextView inviteToConfItem, TextView joinConference,
      TextView openChatItem, LinearLayout popupActionsLayout, TextView select,
      ConstraintLayout selectItemLayout, TextView videoCallItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioCallItem = audioCallItem;
    this.grayLine = grayLine;
    this.inviteToConfItem = inviteToConfItem;
    this.joinConference = joinConference;
    this.openChatItem = openChatItem;
    this.popupActionsLayout = popupActionsLayout;
    this.select = select;
    this.selectItemLayout = selectItemLayout;
    this.videoCallItem = videoCallItem;
  }

  public abstract void setContact(ABPeerItem contact);

  public ABPeerItem getContact() {
    return mContact;
  }

  /**
   * Adds a null component and calls the four-argument overload, which inflates
   * R.layout.contact_popup and casts the result.
   */
  public static ContactPopupBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // The value is not used.
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * Inflates with no parent, so the popup is not attached to any view group.
   */
  public static ContactPopupBinding inflate(LayoutInflater inflater) {
    // The value is not used.
    return inflate(inflater, null);
  }

  public static ContactPopupBinding bind(View view) {
    // The value is not used.
    return bind(view, null);
  }

  @Deprecated
  public static ContactPopupBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (ContactPopupBinding)ViewDataBinding.inflateInternal(inflater, R.layout.contact_popup, root, attachToRoot, component);
  }

  @Deprecated
  public static ContactPopupBinding inflate(LayoutInflater inflater,
      Object component) {
    return (ContactPopupBinding)ViewDataBinding.inflateInternal(inflater, R.layout.contact_popup, null, false, component);
  }

  @Deprecated
  public static ContactPopupBinding bind(View view, Object component) {
    // Binds an already inflated view; the cast assumes the view was inflated from contact_popup.
    return (ContactPopupBinding)ViewDataBinding.bind(component, view, R.layout.contact_popup);
  }
}
