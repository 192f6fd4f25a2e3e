/*
 * Declares the binding for the social network card row: a MaterialCardView that is the row's root,
 * an icon and a name text, plus one SocialNetwork variable. Subclasses supply setSocialNetwork,
 * and getSocialNetwork returns whatever was last stored in mSocialNetwork. The inflate overloads
 * all reach the library inflate with the item_social_network layout, defaulting to no parent, no
 * attaching and a null component; the bind overloads wrap a view already inflated from that
 * layout.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.prilavel.login.domain.socials.SocialNetwork;
import com.prilavel.videochat.R;

public abstract class ItemSocialNetworkBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvName;

  /**
   * Null until a subclass stores a network.
   */
  protected SocialNetwork mSocialNetwork;

  protected ItemSocialNetworkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView card, ImageView ivIcon, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.card = card;
    this.ivIcon = ivIcon;
    this.tvName = tvName;
  }

  public abstract void setSocialNetwork(@Nullable SocialNetwork socialNetwork);

  @Nullable
  public SocialNetwork getSocialNetwork() {
    return mSocialNetwork;
  }

  @NonNull
  public static ItemSocialNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * Uses the deprecated two-argument overload with a null component, so no parent is given and
   * nothing is attached.
   */
  @NonNull
  public static ItemSocialNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static ItemSocialNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSocialNetworkBinding>inflateInternal(inflater, R.layout.item_social_network, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemSocialNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSocialNetworkBinding>inflateInternal(inflater, R.layout.item_social_network, null, false, component);
  }

  /**
   * Wraps a view inflated from item_social_network, passing a null component.
   */
  public static ItemSocialNetworkBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  public static ItemSocialNetworkBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSocialNetworkBinding)bind(component, view, R.layout.item_social_network);
  }
}
