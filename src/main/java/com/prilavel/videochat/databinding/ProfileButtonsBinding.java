/*
 * Declares the typed holder for the profile_buttons layout: five MaterialButtons, two constraint
 * Groups and one buttons variable of type ProfileButtons. setButtons is left to a subclass, which
 * applies the value to the views; this base keeps the last value in mButtons for getButtons. Each
 * inflate and bind overload leads to ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * this layout id, using a null component when none is passed.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.prilavel.gui.profile.model.items.ProfileButtons;
import com.prilavel.videochat.R;

public abstract class ProfileButtonsBinding extends ViewDataBinding {

  protected ProfileButtons mButtons;

  public final MaterialButton btnAudioCall;

  public final MaterialButton btnChat;

  public final MaterialButton btnInvToConfOpenChat;

  public final MaterialButton btnInviteToConf;

  public final MaterialButton btnVideoCall;

  /**
   * A constraint Group lets one visibility change apply to every view it references.
   */
  public final Group callButtonsGroup;

  public final Group inviteToConfGroup;

  protected ProfileButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnAudioCall, MaterialButton btnChat, MaterialButton btnInvToConfOpenChat,
      MaterialButton btnInviteToConf, MaterialButton btnVideoCall, Group callButtonsGroup,
      Group inviteToConfGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAudioCall = btnAudioCall;
    this.btnChat = btnChat;
    this.btnInvToConfOpenChat = btnInvToConfOpenChat;
    this.btnInviteToConf = btnInviteToConf;
    this.btnVideoCall = btnVideoCall;
    this.callButtonsGroup = callButtonsGroup;
    this.inviteToConfGroup = inviteToConfGroup;
  }

  /**
   * Left to a subclass; getButtons only returns what mButtons holds.
   */
  public abstract void setButtons(ProfileButtons buttons);

  public ProfileButtons getButtons() {
    return mButtons;
  }

  public static ProfileButtonsBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  public static ProfileButtonsBinding inflate(LayoutInflater inflater) {
    // Inflates with a null parent, without attaching and with a null component.
    return inflate(inflater, null);
  }

  @Deprecated
  @SuppressWarnings("unchecked")
  public static ProfileButtonsBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (ProfileButtonsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.profile_buttons, root, attachToRoot, component);
  }

  @Deprecated
  @SuppressWarnings("unchecked")
  public static ProfileButtonsBinding inflate(LayoutInflater inflater,
      Object component) {
    return (ProfileButtonsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.profile_buttons, null, false, component);
  }

  public static ProfileButtonsBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static ProfileButtonsBinding bind(View view, Object component) {
    // Binds an already inflated view of this layout; the cast assumes the layout maps to this
    // type.
    return (ProfileButtonsBinding)bind(component, view, R.layout.profile_buttons);
  }
}
