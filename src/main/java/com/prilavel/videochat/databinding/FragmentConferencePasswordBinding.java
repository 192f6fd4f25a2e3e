/*
 * Declares the ten view references shared by bindings of the conference-password layout, together
 * with the static methods that create one. Every bind and inflate overload reaches
 * ViewDataBinding.bind or inflateInternal with R.layout.fragment_conference_password. The concrete
 * binding for that layout then fills these fields through the protected constructor. The portrait
 * and landscape Impl classes both pass views in this parameter order, even though they read them
 * from different array slots.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

public abstract class FragmentConferencePasswordBinding extends androidx.databinding.ViewDataBinding {

  /**
   * btnNext is typed only as View, so callers get no button-specific methods without a cast.
   */
  protected FragmentConferencePasswordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View btnNext, com.google.android.material.textfield.TextInputEditText editText
      , com.google.android.material.card.MaterialCardView error
      , com.google.android.material.textfield.TextInputLayout textInputLayout
      , androidx.appcompat.widget.Toolbar toolbar, android.widget.TextView tvError
      , android.widget.TextView tvLink, android.widget.TextView tvServerName
      , android.widget.TextView tvSubtitle, android.widget.TextView tvTitle) {
    // The local field count goes straight to ViewDataBinding; both password Impls pass 0.
    super(_bindingComponent, _root, _localFieldCount);
      this.btnNext = btnNext;
      this.editText = editText;
      this.error = error;
      this.textInputLayout = textInputLayout;
      this.toolbar = toolbar;
      this.tvError = tvError;
      this.tvLink = tvLink;
      this.tvServerName = tvServerName;
      this.tvSubtitle = tvSubtitle;
      this.tvTitle = tvTitle;
  }

	/**
	 * Final fields, set once from the inflated layout's views.
	 */
	public final View btnNext;
	public final com.google.android.material.textfield.TextInputEditText editText;
	public final com.google.android.material.card.MaterialCardView error;
	public final com.google.android.material.textfield.TextInputLayout textInputLayout;
	public final androidx.appcompat.widget.Toolbar toolbar;
	public final android.widget.TextView tvError;
	public final android.widget.TextView tvLink;
	public final android.widget.TextView tvServerName;
	public final android.widget.TextView tvSubtitle;
	public final android.widget.TextView tvTitle;

    @Deprecated
    @NonNull
    public static FragmentConferencePasswordBinding bind(@NonNull View view, @Nullable Object component) {
          // Deprecated overload taking the component as an Object; the result is cast to this
          // type.
          return (FragmentConferencePasswordBinding) ViewDataBinding.bind(component, view, R.layout.fragment_conference_password);
    }

    @Deprecated
    @NonNull
    public static FragmentConferencePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attachment.
        return (FragmentConferencePasswordBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_conference_password,
                null, false, component);
    }

    @NonNull
    public static FragmentConferencePasswordBinding bind(@NonNull View view) {
	        // Supplies a null component and is the non-deprecated entry point for an existing
	        // view.
	        return bind(view, null);
	    }

    @Deprecated
    @NonNull
    public static FragmentConferencePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflation honors root and attachToRoot as given.
        return (FragmentConferencePasswordBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_conference_password,
                root, attachToRoot, component);
    }


        @NonNull
        public static FragmentConferencePasswordBinding inflate(@NonNull LayoutInflater inflater) {
            // Uses the deprecated two-argument form with a null component.
            return inflate(inflater, null);
        }


    @NonNull
    public static FragmentConferencePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Adds a null component and otherwise keeps the caller's parent and attach choice.
        return inflate(inflater, root, attachToRoot, null);
    }
}
