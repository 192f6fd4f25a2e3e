/*
 * Binding type for the conference login layout. It holds the toolbar, the input field with its
 * TextInputLayout, the error card, the social network list, the next button, a spacer and a set of
 * text views. Every inflate overload goes through ViewDataBinding.inflateInternal and every bind
 * overload through ViewDataBinding.bind, both with R.layout.fragment_conference_login. The result
 * is cast to this abstract type, whose fields are set once through the protected constructor.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;
import com.prilavel.videochat.R;

public abstract class FragmentConferenceLoginBinding extends ViewDataBinding {

  /**
   * Typed as plain View, so the layout may use any view class for it; callers get only View
   * methods without a cast.
   */
  public final View btnNext;

  public final AutoCompleteTextView editText;

  /**
   * Named error but holds a MaterialCardView, separate from the tvError text view.
   */
  public final MaterialCardView error;

  public final RecyclerView rvSocialNetworks;

  public final View space;

  public final TextInputLayout textInputLayout;

  public final Toolbar toolbar;

  public final TextView tvAuthDisabled;

  public final TextView tvConferenceName;

  public final TextView tvError;

  public final TextView tvJoinConference;

  public final TextView tvServerName;

  public final TextView tvSignWith;

  public final TextView tvSubtitle;

  /**
   * Fourteen views in alphabetical order follow the binding component, root and local field count.
   * A subclass must pass them in exactly this order, because seven of them share the TextView type
   * and a swap among those would still compile.
   */
  protected FragmentConferenceLoginBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View btnNext, AutoCompleteTextView editText, MaterialCardView error,
      RecyclerView rvSocialNetworks, View space, TextInputLayout textInputLayout, Toolbar toolbar,
      TextView tvAuthDisabled, TextView tvConferenceName, TextView tvError,
      TextView tvJoinConference, TextView tvServerName, TextView tvSignWith, TextView tvSubtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.editText = editText;
    this.error = error;
    this.rvSocialNetworks = rvSocialNetworks;
    this.space = space;
    this.textInputLayout = textInputLayout;
    this.toolbar = toolbar;
    this.tvAuthDisabled = tvAuthDisabled;
    this.tvConferenceName = tvConferenceName;
    this.tvError = tvError;
    this.tvJoinConference = tvJoinConference;
    this.tvServerName = tvServerName;
    this.tvSignWith = tvSignWith;
    this.tvSubtitle = tvSubtitle;
  }

  public static FragmentConferenceLoginBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // This local is unused; inflation forwards with a null binding component.
    // attachToRoot is passed straight to the inflater, so true adds the view to root.
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * Inflates unattached with a null component, through the two-argument overload.
   */
  public static FragmentConferenceLoginBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  @Deprecated
  public static FragmentConferenceLoginBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ((FragmentConferenceLoginBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_conference_login, root, attachToRoot, component));
  }

  @Deprecated
  public static FragmentConferenceLoginBinding inflate(LayoutInflater inflater,
      Object component) {
    return ((FragmentConferenceLoginBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_conference_login, null, false, component));
  }

  public static FragmentConferenceLoginBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static FragmentConferenceLoginBinding bind(View view,
      Object component) {
    // component is passed first and may be null, as the one-argument bind passes it.
    return (FragmentConferenceLoginBinding)ViewDataBinding.bind(component, view, R.layout.fragment_conference_login);
  }
}
