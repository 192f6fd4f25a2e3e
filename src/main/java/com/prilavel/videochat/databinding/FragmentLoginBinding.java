/*
 * Binds the login-screen layout to typed fields. inflate loads fragment_login, optionally attaches
 * it to a parent, and hands the view to bind, which looks up twelve child views by id in a fixed
 * order. bind builds the instance only when every lookup succeeds, and the private constructor
 * just stores what bind found, so each public field is non-null afterward. The first missing id
 * stops the search, its resource name goes to BindingErrorReporter, and bind returns null if that
 * call returns.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;
import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentLoginBinding implements ViewBinding {
  /**
   * Kept as a plain View, so bind accepts a root of any view class without a cast.
   */
  private final View rootView;

  /**
   * Typed as a plain View, so the layout may use any widget class for this id.
   */
  public final View btnNext;

  public final AutoCompleteTextView editText;

  public final MaterialCardView error;

  public final ProgressBar loader;

  public final RecyclerView rvSocialNetworks;

  public final View space;

  public final TextInputLayout textInputLayout;

  public final TextView tvAuthDisabled;

  public final TextView tvError;

  public final TextView tvSignWith;

  public final TextView tvSubtitle;

  public final TextView tvTitle;

  private FragmentLoginBinding(View rootView, View btnNext,
      AutoCompleteTextView editText, MaterialCardView error,
      ProgressBar loader, RecyclerView rvSocialNetworks, View space,
      TextInputLayout textInputLayout, TextView tvAuthDisabled,
      TextView tvError, TextView tvSignWith, TextView tvSubtitle,
      TextView tvTitle) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.editText = editText;
    this.error = error;
    this.loader = loader;
    this.rvSocialNetworks = rvSocialNetworks;
    this.space = space;
    this.textInputLayout = textInputLayout;
    this.tvAuthDisabled = tvAuthDisabled;
    this.tvError = tvError;
    this.tvSignWith = tvSignWith;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the root passed to bind, which is the view inflate loaded, not the parent it may have
   * been added to.
   */
  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the result is detached and the caller must add getRoot() to a
   * hierarchy.
   */
  public static FragmentLoginBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentLoginBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root; passing true would
    // return the parent instead, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentLoginBinding bind(View rootView) {
    int id;
    // Each lookup sets id before searching, so on a break id still holds the id that was not
    // found; the labelled block lets every failure jump to one shared reporting path, and later
    // ids are not checked.
    missingId: {
      id = R.id.btnNext;
      View btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.editText;
      // The cast throws ClassCastException if a view with this id exists but is of another class;
      // only an absent view leads to the null path.
      AutoCompleteTextView editText = (AutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.error;
      MaterialCardView error = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.rvSocialNetworks;
      RecyclerView rvSocialNetworks = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvSocialNetworks == null) {
        break missingId;
      }

      id = R.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.tvAuthDisabled;
      TextView tvAuthDisabled = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAuthDisabled == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvSignWith;
      TextView tvSignWith = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSignWith == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null views.
      return new FragmentLoginBinding(rootView, btnNext, editText, error, loader, rvSocialNetworks,
          space, textInputLayout, tvAuthDisabled, tvError, tvSignWith, tvSubtitle, tvTitle);
    }
    // getResourceName turns the int id into a readable name, so a layout lacking editText yields
    // "Missing required view with ID: " followed by a name of the form package:id/editText.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingView("Missing required view with ID: "
            .concat(missingId));
    // Reached only if the reporter returns normally, so callers must not assume a non-null
    // binding.
    return null;
  }
}
