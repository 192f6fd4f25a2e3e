package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;
import com.vc.data.contacts.abitems.ABPeerItem;

/**
 * The type Search result list item binding.
 */
public abstract class SearchResultListItemBinding extends ViewDataBinding {
  /**
   * Every view below is required, so the layout must always contain it.
   */
  @NonNull
    public final ImageView btnAdd;

  @NonNull
  public final ImageView btnCall;

  @NonNull
  public final ConstraintLayout buttonsContainer;

  @NonNull
  public final View disabledView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivMentioned;

  @NonNull
  public final ImageView ivMissedCall;

  @NonNull
  public final ImageView ivMute;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final ImageView ivStatusBg;

  @NonNull
  public final LinearLayout layoutAdditionalInfo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleSort;
  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnreadMsgCount;

  /**
   * Peer shown by this row; null is allowed and leaves all item-driven views at their defaults.
   */
  @androidx.databinding.Bindable
  protected ABPeerItem mSearchResultItem;

  /**
   * Instantiates a new Search result list item binding.
   *
   * @param _bindingComponent the binding component
   * @param _root             the root
   * @param _localFieldCount  the local field count
   * @param btnAdd            the bt add
   * @param btnCall           the bt call
   * @param buttonsContainer  the buttons container
   * @param disabledView      the disabled view
   * @param ivAvatar          the iv avatar
   * @param ivMentioned       the iv mentioned
   * @param ivMissedCall      the iv missed call
   */
  protected SearchResultListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnAdd, ImageView btnCall,
      ConstraintLayout buttonsContainer, View disabledView, ImageView ivAvatar,
      ImageView ivMentioned, ImageView ivMissedCall, ImageView ivMute, ImageView ivSelected,
      ImageView ivState, ImageView ivStatus, ImageView ivStatusBg,
      LinearLayout layoutAdditionalInfo, ProgressBar progressBar, TextView titleSort,
      TextView tvDate, TextView tvSubtitle, TextView tvTitle, TextView tvUnreadMsgCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAdd = btnAdd;
    this.btnCall = btnCall;
    this.buttonsContainer = buttonsContainer;
    this.disabledView = disabledView;
    this.ivAvatar = ivAvatar;
    this.ivMentioned = ivMentioned;
    this.ivMissedCall = ivMissedCall;
    this.ivMute = ivMute;
    this.ivSelected = ivSelected;
    this.ivState = ivState;
    this.ivStatus = ivStatus;
    this.ivStatusBg = ivStatusBg;
    this.layoutAdditionalInfo = layoutAdditionalInfo;
    this.progressBar = progressBar;
    this.titleSort = titleSort;
    this.tvDate = tvDate;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.tvUnreadMsgCount = tvUnreadMsgCount;
  }

  /**
   * Sets search result item.
   *
   * @param searchResultItem the search result item
   */
  public abstract void setSearchResultItem(@Nullable ABPeerItem searchResultItem);

  /**
   * Returns the last value given to setSearchResultItem, which may be null.
   */
  public ABPeerItem getSearchResultItem() {
    return this.mSearchResultItem;
  }

  /**
   * Inflate search result list item binding.
   *
   * @param inflater the inflater
   * @return the search result list item binding
   */
  @NonNull
  public static SearchResultListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  /**
   * Inflate search result list item binding.
   *
   * @param inflater        the inflater
   * @param component       the component
   * @return the search result list item binding
   */
  @NonNull
  @Deprecated
  public static SearchResultListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SearchResultListItemBinding>inflateInternal(inflater, R.layout.search_result_list_item, null, false, component);
  }

  /**
   * Inflate search result list item binding.
   *
   * @param inflater the inflater
   * @param root     the root
   * @param attachToRoot set or not root as parent
   * @return the search result list item binding
   */
  @NonNull
  public static SearchResultListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * Inflate search result list item binding.
   *
   * @param inflater        the inflater
   * @param root            the root
   * @param attachToRoot    the attach to root
   * @param component       the component
   * @return the search result list item binding
   */
  @NonNull
  @Deprecated
  public static SearchResultListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SearchResultListItemBinding>inflateInternal(inflater, R.layout.search_result_list_item, root, attachToRoot, component);
  }

  /**
   * Bind search result list item binding.
   *
   * @param view the view
   * @return the search result list item binding
   */
  @NonNull
  public static SearchResultListItemBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  /**
   * Bind search result list item binding.
   *
   * @param view            the view
   * @param component       the component
   * @return the search result list item binding
   */
  @NonNull
  @Deprecated
  public static SearchResultListItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (SearchResultListItemBinding)bind(component, view, R.layout.search_result_list_item);
  }
}
