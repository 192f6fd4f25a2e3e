/*
 * Gives typed access to the eleven views of the pro status description popup layout: two images, a
 * root ConstraintLayout, and eight text views. Its static factories inflate or bind that layout
 * and cast the ViewDataBinding result to this type without a check. Each shorter overload fills in
 * a null component or a null parent and then calls the component-taking variant, so every path
 * ends in either the library's bind or inflateInternal. Because the fields are final and public,
 * callers can set text and click listeners directly on them.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

public abstract class UserProfileProDescriptionPopupBinding extends ViewDataBinding {

  public final ImageView background;

  public final ImageView ivClose;

  public final ConstraintLayout popupRootLayout;

  public final TextView proStatusPopupHeader;

  public final TextView proStatusPopupStatus;

  public final TextView proStatusPopupStatusDescription;

  public final TextView proStatusPopupText1;

  public final TextView proStatusPopupText2;

  public final TextView proStatusPopupText3;

  public final TextView tvProLicenceTitle;

  public final TextView tvRequestLicence;

  /**
   * Only assigns the references handed in by a subclass. The argument order here is what the
   * subclass has to match when it casts its slot array.
   */
  protected UserProfileProDescriptionPopupBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView background, ImageView ivClose,
      ConstraintLayout popupRootLayout, TextView proStatusPopupHeader, TextView proStatusPopupStatus,
      TextView proStatusPopupStatusDescription, TextView proStatusPopupText1,
      TextView proStatusPopupText2, TextView proStatusPopupText3, TextView tvProLicenceTitle,
      TextView tvRequestLicence) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.ivClose = ivClose;
    this.popupRootLayout = popupRootLayout;
    this.proStatusPopupHeader = proStatusPopupHeader;
    this.proStatusPopupStatus = proStatusPopupStatus;
    this.proStatusPopupStatusDescription = proStatusPopupStatusDescription;
    this.proStatusPopupText1 = proStatusPopupText1;
    this.proStatusPopupText2 = proStatusPopupText2;
    this.proStatusPopupText3 = proStatusPopupText3;
    this.tvProLicenceTitle = tvProLicenceTitle;
    this.tvRequestLicence = tvRequestLicence;
  }

  @Deprecated
  public static UserProfileProDescriptionPopupBinding bind(View view, Object component) {
    // Passes this popup's layout id so the view is bound as that layout.
    return (UserProfileProDescriptionPopupBinding)bind(component, view, R.layout.user_profile_pro_description_popup);
  }

  @Deprecated
  public static UserProfileProDescriptionPopupBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflates with no parent and no attachment, so the popup root gets no layout params from a
    // container.
    return (UserProfileProDescriptionPopupBinding)ViewDataBinding.inflateInternal(inflater, R.layout.user_profile_pro_description_popup, null, false, component);
  }

  public static UserProfileProDescriptionPopupBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static UserProfileProDescriptionPopupBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (UserProfileProDescriptionPopupBinding)ViewDataBinding.inflateInternal(inflater, R.layout.user_profile_pro_description_popup, root, attachToRoot, component);
  }

  public static UserProfileProDescriptionPopupBinding inflate(LayoutInflater inflater) {
    // Takes the null-component path: parent is null and attachment is false.
    return inflate(inflater, null);
  }

  public static UserProfileProDescriptionPopupBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // If attachToRoot is true, root must be a real ViewGroup for the layout to be added to it.
    return inflate(inflater, root, attachToRoot, null);
  }
}
