/*
 * Wraps the root of R.layout.activity_invite_friends as a plain View with no child references, so
 * any root type is accepted and bind cannot fail on missing children.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;

public final class ActivityInviteFriendsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ActivityInviteFriendsBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null here. It is needed only when attachToParent is true, since addView is
    // called on it.
    View root = inflater.inflate(R.layout.activity_invite_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteFriendsBinding bind(@NonNull View rootView) {
    // Checked explicitly because no lookup would otherwise touch rootView. If reportError returns,
    // the caller gets null.
    if (rootView == null) {
      BindingErrorReporter.reportError("rootView");
      return null;
    }

    return new ActivityInviteFriendsBinding((View) rootView);
  }
}
