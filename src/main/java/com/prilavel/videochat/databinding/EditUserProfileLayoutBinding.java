/*
 * Abstract binding for edit_user_profile_layout that exposes eleven of its views, from the two
 * AvatarViews and photo controls to the toolbar, scroll view and info RecyclerView. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with this layout ID, and every bind overload
 * ends in ViewDataBinding.bind. The data binding library then constructs the concrete subclass,
 * which supplies the views to the protected constructor. Overloads that omit the component
 * argument pass null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.prilavel.videochat.R;
import com.vc.gui.views.AvatarView;

public abstract class EditUserProfileLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AvatarView avAvatar;
  @NonNull
  public final AvatarView avBackground;
  @NonNull
  public final CardView bgAvatar;
  @NonNull
  public final ImageView btnTakePhoto;
  @NonNull
  public final ConstraintLayout content;
  @NonNull
  public final ImageView ivSetAvatar;
  @NonNull
  public final RecyclerView rvInfo;
  @NonNull
  public final NestedScrollView scrollView;
  @NonNull
  public final MaterialToolbar toolbar;
  @NonNull
  public final TextView tvAvatar;
  @NonNull
  public final TextView tvInfo;
  /**
   * _localFieldCount is the number of observable fields the subclass tracks, and the subclass
   * passes 0. Each view argument is stored exactly as received.
   */
  protected EditUserProfileLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AvatarView avAvatar, AvatarView avBackground, CardView bgAvatar, ImageView btnTakePhoto,
      ConstraintLayout content, ImageView ivSetAvatar, RecyclerView rvInfo,
      NestedScrollView scrollView, MaterialToolbar toolbar, TextView tvAvatar, TextView tvInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avAvatar = avAvatar;
    this.avBackground = avBackground;
    this.bgAvatar = bgAvatar;
    this.btnTakePhoto = btnTakePhoto;
    this.content = content;
    this.ivSetAvatar = ivSetAvatar;
    this.rvInfo = rvInfo;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.tvAvatar = tvAvatar;
    this.tvInfo = tvInfo;
  }
  @NonNull
  public static EditUserProfileLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static EditUserProfileLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With null as the second argument, this call resolves to the (inflater, Object component)
    // overload, so the view is inflated with no parent and is not attached.
    return inflate(inflater, null);
  }
  @Deprecated
  @NonNull
  public static EditUserProfileLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ((EditUserProfileLayoutBinding)ViewDataBinding
        .inflateInternal(inflater, R.layout.edit_user_profile_layout, root, attachToRoot, component));
  }

  @Deprecated
  @NonNull
  public static EditUserProfileLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ((EditUserProfileLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.edit_user_profile_layout, null, false, component));
  }

  public static EditUserProfileLayoutBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  public static EditUserProfileLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passes the view and layout ID to the library, which builds the subclass around that existing
    // view rather than inflating a new one.
    return ((EditUserProfileLayoutBinding)ViewDataBinding.bind(component, view, R.layout.edit_user_profile_layout));
  }
}
