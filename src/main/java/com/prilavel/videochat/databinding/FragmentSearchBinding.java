/*
 * Declares the typed view fields of the fragment_search layout on top of the data-binding base
 * class, and the static entry points that create or attach a binding for that layout. Every
 * inflate path ends in ViewDataBinding.inflateInternal and every bind path in
 * ViewDataBinding.bind, both with R.layout.fragment_search. The object they return is cast or
 * inferred to this abstract type, and a concrete subclass supplies the field values through the
 * protected constructor. searchDirectoryBtn is itself a binding, for a layout nested in this one,
 * not a plain view.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.prilavel.gui.views.chip.chat.ChatChipsGroup;
import com.prilavel.gui.views.chip.contact.ContactChipsGroup;
import com.prilavel.videochat.R;

public abstract class FragmentSearchBinding extends ViewDataBinding {
  public final ConstraintLayout addUsersListLayout;

  public final Button addUsersSaveBtn;

  public final ChatChipsGroup chipsChatSelected;

  public final ContactChipsGroup chipsContactSelected;

  public final ScrollView containerChatSelected;

  public final ConstraintLayout containerChipsSelected;

  public final ScrollView containerContactSelected;

  public final TextView membersBeyondLimit;

  public final ImageView notFoundImage;

  public final ConstraintLayout notFoundLayout;

  public final SearchDirectoryBtnBinding searchDirectoryBtn;

  public final RecyclerView searchRecyclerView;

  public final Switch switchShowHistory;

  public final MaterialToolbar toolbar;

  public final ImageView transferManualArrow;

  public final MaterialCardView transferManualCard;

  public final ImageView transferManualIcon;

  public final LinearLayout transferManualLayout;

  public final TextView transferManualText;

  public final TextView tvSelectUsers;

  /**
   * _bindingComponent, _root and _localFieldCount go to the base class, where _localFieldCount is
   * the number of observed local fields; the remaining arguments become the final view fields as
   * given.
   */
  protected FragmentSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout addUsersListLayout, Button addUsersSaveBtn,
      ChatChipsGroup chipsChatSelected, ContactChipsGroup chipsContactSelected,
      ScrollView containerChatSelected, ConstraintLayout containerChipsSelected,
      ScrollView containerContactSelected, TextView membersBeyondLimit, ImageView notFoundImage,
      ConstraintLayout notFoundLayout, SearchDirectoryBtnBinding searchDirectoryBtn,
      RecyclerView searchRecyclerView, Switch switchShowHistory, MaterialToolbar toolbar,
      ImageView transferManualArrow, MaterialCardView transferManualCard,
      ImageView transferManualIcon, LinearLayout transferManualLayout, TextView transferManualText,
      TextView tvSelectUsers) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addUsersListLayout = addUsersListLayout;
    this.addUsersSaveBtn = addUsersSaveBtn;
    this.chipsChatSelected = chipsChatSelected;
    this.chipsContactSelected = chipsContactSelected;
    this.containerChatSelected = containerChatSelected;
    this.containerChipsSelected = containerChipsSelected;
    this.containerContactSelected = containerContactSelected;
    this.membersBeyondLimit = membersBeyondLimit;
    this.notFoundImage = notFoundImage;
    this.notFoundLayout = notFoundLayout;
    this.searchDirectoryBtn = searchDirectoryBtn;
    this.searchRecyclerView = searchRecyclerView;
    this.switchShowHistory = switchShowHistory;
    this.toolbar = toolbar;
    this.transferManualArrow = transferManualArrow;
    this.transferManualCard = transferManualCard;
    this.transferManualIcon = transferManualIcon;
    this.transferManualLayout = transferManualLayout;
    this.transferManualText = transferManualText;
    this.tvSelectUsers = tvSelectUsers;
  }

  public static FragmentSearchBinding inflate(LayoutInflater inflater) {
    // The null resolves to the two-argument overload taking an Object component. The layout is
    // therefore inflated with no parent, left unattached, and given a null component.
    return inflate(inflater, null);
  }

  public static FragmentSearchBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Forwards with a null component; the root is added to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  public static FragmentSearchBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal takes its return type from this method, so the result is typed as
    // FragmentSearchBinding without an explicit cast.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search, root, attachToRoot, component);
  }

  @Deprecated
  public static FragmentSearchBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search, null, false, component);
  }

  public static FragmentSearchBinding bind(View view) {
    // Forwards with a null component, like the single-argument inflate.
    return bind(view, null);
  }

  @Deprecated
  public static FragmentSearchBinding bind(View view, Object component) {
    // The base bind returns a general ViewDataBinding for the layout id, and the cast narrows it.
    // The view needs to be the root of a fragment_search layout for the result to be this type.
    return (FragmentSearchBinding)bind(component, view, R.layout.fragment_search);
  }
}
