/*
 * Abstract data binding for the conference actions fragment layout, exposing its buttons, icons,
 * labels, join field and guideline as public fields. Every static inflate and bind overload ends
 * in ViewDataBinding.inflateInternal or ViewDataBinding.bind with the fragment_conference_actions
 * layout id. The data binding library then creates the concrete subclass for the layout variant in
 * use, such as the portrait Impl or the landscape LandImpl. That subclass fills these fields from
 * its own map of view slots.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.prilavel.videochat.R;

public abstract class FragmentConferenceActionsBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final MaterialCardView btnPlanConf;

  @NonNull
  public final MaterialCardView btnQrCode;

  @NonNull
  public final MaterialCardView btnQuickConf;

  @NonNull
  public final MaterialCardView btnVirtualRooms;

  @NonNull
  public final TextInputEditText etJoinToConference;

  /**
   * Filled by subclasses from their mapped views; the landscape subclass passes null here.
   */
  @NonNull
  public final Guideline guidelineVerticalMiddle;

  @NonNull
  public final ImageView ivPlanConf;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final ImageView ivQuickConf;

  @NonNull
  public final ImageView ivVirtualRooms;

  @NonNull
  public final TextInputLayout tfJoinToConference;

  @NonNull
  public final TextView titleNewConference;

  @NonNull
  public final TextView tvPlanConf;

  @NonNull
  public final TextView tvQrCode;

  @NonNull
  public final TextView tvQuickConf;

  @NonNull
  public final TextView tvVirtualRooms;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks, and both subclasses
   * in this package pass 0.
   */
  protected FragmentConferenceActionsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout background, MaterialCardView btnPlanConf,
      MaterialCardView btnQrCode, MaterialCardView btnQuickConf, MaterialCardView btnVirtualRooms,
      TextInputEditText etJoinToConference, Guideline guidelineVerticalMiddle, ImageView ivPlanConf,
      ImageView ivQrCode, ImageView ivQuickConf, ImageView ivVirtualRooms,
      TextInputLayout tfJoinToConference, TextView titleNewConference, TextView tvPlanConf,
      TextView tvQrCode, TextView tvQuickConf, TextView tvVirtualRooms) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.btnPlanConf = btnPlanConf;
    this.btnQrCode = btnQrCode;
    this.btnQuickConf = btnQuickConf;
    this.btnVirtualRooms = btnVirtualRooms;
    this.etJoinToConference = etJoinToConference;
    this.guidelineVerticalMiddle = guidelineVerticalMiddle;
    this.ivPlanConf = ivPlanConf;
    this.ivQrCode = ivQrCode;
    this.ivQuickConf = ivQuickConf;
    this.ivVirtualRooms = ivVirtualRooms;
    this.tfJoinToConference = tfJoinToConference;
    this.titleNewConference = titleNewConference;
    this.tvPlanConf = tvPlanConf;
    this.tvQrCode = tvQrCode;
    this.tvQuickConf = tvQuickConf;
    this.tvVirtualRooms = tvVirtualRooms;
  }

  @NonNull
  public static FragmentConferenceActionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the deprecated component overload with a null component, so the view is created
    // with no parent and is not attached.
    return inflate(inflater, null);
  }

  @NonNull
  public static FragmentConferenceActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A null component means no custom binding component is supplied.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static FragmentConferenceActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentConferenceActionsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_conference_actions, null, false, component);
  }

  @NonNull
  @Deprecated
  public static FragmentConferenceActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and creates the matching binding. The cast relies on
    // that binding extending this class.
    return (FragmentConferenceActionsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_conference_actions, root, attachToRoot, component);
  }

  public static FragmentConferenceActionsBinding bind(@NonNull View view) {
    // Passes a null component to the two-argument form.
    return bind(view, null);
  }

  @Deprecated
  public static FragmentConferenceActionsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // No new views are created; the binding wraps the given tree, which must come from this
    // layout.
    return (FragmentConferenceActionsBinding)ViewDataBinding.bind(component, view, R.layout.fragment_conference_actions);
  }
}
