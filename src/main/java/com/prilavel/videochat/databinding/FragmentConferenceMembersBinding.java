/*
 * Declares the six view references shared by bindings of the conference-members layout, together
 * with the static methods that create such a binding. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.fragment_conference_members. Those calls return the concrete binding for that layout,
 * and its constructor fills these fields through the protected constructor. Overloads without a
 * component argument pass null. The one-argument inflate uses no parent and does not attach.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

public abstract class FragmentConferenceMembersBinding extends androidx.databinding.ViewDataBinding {

  /**
   * _localFieldCount is forwarded unchanged to ViewDataBinding; the members Impl passes 0.
   */
  protected FragmentConferenceMembersBinding(Object _bindingComponent, View _root,
      int _localFieldCount, com.google.android.material.button.MaterialButton buttonAdd
      , com.google.android.material.button.MaterialButton buttonLink
      , com.google.android.material.floatingactionbutton.FloatingActionButton fabDialer
      , androidx.recyclerview.widget.RecyclerView rvMembers, android.widget.Space spacer
      , com.google.android.material.appbar.MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
      this.buttonAdd = buttonAdd;
      this.buttonLink = buttonLink;
      this.fabDialer = fabDialer;
      this.rvMembers = rvMembers;
      this.spacer = spacer;
      this.toolbar = toolbar;
  }

	/**
	 * Assigned once in the constructor from views found in the inflated layout.
	 */
	public final com.google.android.material.button.MaterialButton buttonAdd;
	public final com.google.android.material.button.MaterialButton buttonLink;
	public final com.google.android.material.floatingactionbutton.FloatingActionButton fabDialer;
	public final androidx.recyclerview.widget.RecyclerView rvMembers;
	public final android.widget.Space spacer;
	public final com.google.android.material.appbar.MaterialToolbar toolbar;

    @Deprecated
    @NonNull
    public static FragmentConferenceMembersBinding bind(@NonNull View view, @Nullable Object component) {
          // The component is accepted as a plain Object, and the library result is cast to this
          // type.
          return (FragmentConferenceMembersBinding) ViewDataBinding.bind(component, view, R.layout.fragment_conference_members);
    }

    @Deprecated
    @NonNull
    public static FragmentConferenceMembersBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and attachToRoot false.
        return (FragmentConferenceMembersBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_conference_members,
                null, false, component);
    }

    @NonNull
    public static FragmentConferenceMembersBinding bind(@NonNull View view) {
	        // Uses a null component and is not marked deprecated.
	        return bind(view, null);
	    }

    @Deprecated
    @NonNull
    public static FragmentConferenceMembersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentConferenceMembersBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_conference_members,
                root, attachToRoot, component);
    }


        @NonNull
        public static FragmentConferenceMembersBinding inflate(@NonNull LayoutInflater inflater) {
            // Goes through the deprecated two-argument inflate with a null component, so the
            // result is detached and has no parent.
            return inflate(inflater, null);
        }


    @NonNull
    public static FragmentConferenceMembersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes root and attachToRoot through and fills in a null component.
        return inflate(inflater, root, attachToRoot, null);
    }
}
