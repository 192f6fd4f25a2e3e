/*
 * Declares the typed data binding for a conference participant row, plus one bound variable
 * holding a ParticipantItem. The row has a header, a delimiter, an avatar, status icons, a role
 * icon, a reaction icon, and title and subtitle texts. The view fields are filled once by the
 * constructor. The participant is set through the abstract setParticipant, which the concrete
 * subclass implements to store it and schedule a rebind. The inflate and bind overloads all route
 * to ViewDataBinding with the conference_member_connected layout id, passing a null component
 * unless one is given.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;
import com.vc.data.conference.ParticipantItem;

public abstract class ConferenceMemberConnectedBinding extends ViewDataBinding {

  /**
   * The current participant backing the bound expressions; it is null until setParticipant runs,
   * and getParticipant returns it as is.
   */
  protected ParticipantItem mParticipant;

  public final View delimiter;

  public final TextView header;

  public final ImageView ivAudioReceiveStatus;

  public final ImageView ivAvatar;

  public final ImageView ivCameraStatus;

  public final ImageView ivMicStatus;

  public final ImageView ivReaction;

  public final ImageView ivRoleInGroupChat;

  public final ImageView ivVideoReceiveStatus;

  public final TextView tvSubtitle;

  public final TextView tvTitle;

  protected ConferenceMemberConnectedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View delimiter, TextView header, ImageView ivAudioReceiveStatus,
      ImageView ivAvatar, ImageView ivCameraStatus, ImageView ivMicStatus, ImageView ivReaction,
      ImageView ivRoleInGroupChat, ImageView ivVideoReceiveStatus, TextView tvSubtitle,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.delimiter = delimiter;
    this.header = header;
    this.ivAudioReceiveStatus = ivAudioReceiveStatus;
    this.ivAvatar = ivAvatar;
    this.ivCameraStatus = ivCameraStatus;
    this.ivMicStatus = ivMicStatus;
    this.ivReaction = ivReaction;
    this.ivRoleInGroupChat = ivRoleInGroupChat;
    this.ivVideoReceiveStatus = ivVideoReceiveStatus;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  public abstract void setParticipant(@androidx.annotation.Nullable ParticipantItem participant);

  @androidx.annotation.Nullable
  public ParticipantItem getParticipant() {
    return mParticipant;
  }

  public static ConferenceMemberConnectedBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  public static ConferenceMemberConnectedBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return ViewDataBinding.<ConferenceMemberConnectedBinding>inflateInternal(inflater, R.layout.conference_member_connected, root, attachToRoot, bindingComponent);
  }

  public static ConferenceMemberConnectedBinding inflate(LayoutInflater inflater) {
    // Picks the two-argument overload with an Object component, so the row is inflated with no
    // parent and left unattached.
    return inflate(inflater, null);
  }

  @Deprecated
  public static ConferenceMemberConnectedBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    return ViewDataBinding.<ConferenceMemberConnectedBinding>inflateInternal(inflater, R.layout.conference_member_connected, null, false, bindingComponent);
  }

  public static ConferenceMemberConnectedBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static ConferenceMemberConnectedBinding bind(View view, Object bindingComponent) {
    // The layout id selects which binding the base class builds; the cast fails unless the view
    // came from this layout.
    return (ConferenceMemberConnectedBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.conference_member_connected);
  }
}
