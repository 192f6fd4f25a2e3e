/*
 * Wraps the inflated fragment_login_second layout and exposes its views as typed fields, so
 * callers avoid repeated findViewById calls. Either inflate overload builds the view tree and
 * hands it to bind, which finds each child by ID and then creates the instance. bind can also be
 * called directly on a tree inflated elsewhere. All fields are final and set once in the private
 * constructor, so a binding always refers to one fixed tree.
 */
package com.prilavel.videochat.databinding;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.videochat.R;
import com.vc.gui.dialogs.tc_dialogs.TCTextField;
import com.vc.gui.views.ExpandableHeightGridView;

public final class FragmentLoginSecondBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself rather than searching for it.
   */
  public final ConstraintLayout background;

  public final Button btnLoginLl;

  public final LinearLayout errorMessageContainer;

  public final TextView errorText;

  public final TCTextField etEmail;

  public final ExpandableHeightGridView gvOtherSocialButtons;

  public final RelativeLayout loginContainer;

  public final TextView text;

  private FragmentLoginSecondBinding(ConstraintLayout rootView,
      ConstraintLayout background, Button btnLoginLl,
      LinearLayout errorMessageContainer, TextView errorText,
      TCTextField etEmail, ExpandableHeightGridView gvOtherSocialButtons,
      RelativeLayout loginContainer, TextView text) {
    this.rootView = rootView;
    this.background = background;
    this.btnLoginLl = btnLoginLl;
    this.errorMessageContainer = errorMessageContainer;
    this.errorText = errorText;
    this.etEmail = etEmail;
    this.gvOtherSocialButtons = gvOtherSocialButtons;
    this.loginContainer = loginContainer;
    this.text = text;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached.
   */
  public static FragmentLoginSecondBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false for attachment and adds the view afterwards, so the parent still
   * supplies layout params when present. The parent must be non-null when attachToParent is true,
   * or addView throws.
   */
  public static FragmentLoginSecondBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_login_second, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentLoginSecondBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Every failed lookup breaks out of this labelled block with id still holding the ID just
    // tried, which the code after the block turns into the error message.
    missingId: {
      // This is a cast, not a lookup: it throws ClassCastException if the given root is not a
      // ConstraintLayout.
      ConstraintLayout background = (ConstraintLayout) rootView;

      id = R.id.btn_login_ll;
      Button btnLoginLl = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnLoginLl == null) {
        break missingId;
      }

      id = R.id.error_message_container;
      LinearLayout errorMessageContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (errorMessageContainer == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.et_email;
      TCTextField etEmail = (TCTextField) ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.gv_other_social_buttons;
      ExpandableHeightGridView gvOtherSocialButtons = (ExpandableHeightGridView) ViewBindings.findChildViewById(rootView, id);
      if (gvOtherSocialButtons == null) {
        break missingId;
      }

      id = R.id.login_container;
      RelativeLayout loginContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (loginContainer == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new FragmentLoginSecondBinding((ConstraintLayout) rootView, background, btnLoginLl,
          errorMessageContainer, errorText, etEmail, gvOtherSocialButtons, loginContainer, text);
    }
    // Example: if error_text is absent, id equals R.id.error_text here and the message ends with
    // the full resource name in package:id/error_text form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
