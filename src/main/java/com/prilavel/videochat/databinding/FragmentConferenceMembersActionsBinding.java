/*
 * Holds direct references to five views of the members-actions layout, whose root is a
 * LinearLayout. inflate builds the view tree from R.layout.fragment_conference_members_actions,
 * adds it to the parent only when asked, and passes it to bind. bind looks each view up by ID in a
 * fixed order: actionsList, avatar, menuDialogHeader, subTitleTV, titleTV. If any lookup returns
 * null, bind reports the first missing ID through BindingErrorReporter and returns null, so
 * callers of inflate and bind may get null back.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.videochat.R;
import com.vc.gui.views.AvatarView;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentConferenceMembersActionsBinding implements ViewBinding {
    /**
     * The inflated root, returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;
  @NonNull
  public final ListView actionsList;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final RelativeLayout menuDialogHeader;

  @NonNull
  public final TextView subTitleTV;

  @NonNull
  public final TextView titleTV;

  /**
   * Only bind calls this, and only after all five lookups have succeeded.
   */
  private FragmentConferenceMembersActionsBinding(@NonNull LinearLayout rootView,
      @NonNull ListView actionsList, @NonNull AvatarView avatar,
      @NonNull RelativeLayout menuDialogHeader, @NonNull TextView subTitleTV,
      @NonNull TextView titleTV) {
    this.rootView = rootView;
    this.actionsList = actionsList;
    this.avatar = avatar;
    this.menuDialogHeader = menuDialogHeader;
    this.subTitleTV = subTitleTV;
    this.titleTV = titleTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
	    return rootView;
  }

  @NonNull
  public static FragmentConferenceMembersActionsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConferenceMembersActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; attaching happens only through addView below.
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_conference_members_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
	    return bind(root);
  }

  @NonNull
  public static FragmentConferenceMembersActionsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path while id still
    // holds the ID that was not found. For example, if avatar is absent, id is R.id.avatar and
    // that resource's name is reported.
    missingId: {
      id = R.id.actionsList;
      // findChildViewById searches below rootView for the ID.
      ListView actionsList = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (actionsList == null) {
        break missingId;
      }

      id = R.id.avatar;
      AvatarView avatar = (AvatarView) ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.menuDialogHeader;
      RelativeLayout menuDialogHeader = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (menuDialogHeader == null) {
        break missingId;
      }

      id = R.id.subTitleTV;
      TextView subTitleTV = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subTitleTV == null) {
        break missingId;
      }

      id = R.id.titleTV;
      TextView titleTV = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTV == null) {
        break missingId;
      }

	      // rootView is cast to LinearLayout, so a root of any other type throws
	      // ClassCastException.
	      return new FragmentConferenceMembersActionsBinding((LinearLayout) rootView, actionsList,
          avatar, menuDialogHeader, subTitleTV, titleTV);
    }
    // Turns the numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    // Reached only after a lookup failed, so no binding is built.
    return null;
  }
}
