/*
 * Wraps the login fragment's RelativeLayout root and keeps typed references to its button, id
 * field and text view, so callers need no repeated findViewById lookups. Both inflate overloads
 * end in bind. bind looks up the three children by id in a fixed order and builds the binding only
 * when all are present; otherwise it reports the first missing id and returns null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPrilavelLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the same object as rootView under the layout's own id name, since bind sets both from
   * one cast of the root.
   */
  @NonNull
  public final RelativeLayout RelativeLayout1;

  @NonNull
  public final Button btnLoginLl;

  @NonNull
  public final EditText etPrilavelId;

  @NonNull
  public final TextView text;

  private FragmentPrilavelLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout RelativeLayout1, @NonNull Button btnLoginLl,
      @NonNull EditText etPrilavelId, @NonNull TextView text) {
    this.rootView = rootView;
    this.RelativeLayout1 = RelativeLayout1;
    this.btnLoginLl = btnLoginLl;
    this.etPrilavelId = etPrilavelId;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FragmentPrilavelLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentPrilavelLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from the
    // parent without adding the view. Attaching is done by hand below, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_prilavel_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentPrilavelLoginBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a RelativeLayout throws
    // ClassCastException instead of reaching the missing-view report.
    RelativeLayout RelativeLayout1 = (RelativeLayout) rootView;

    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_login_ll;
      Button btnLoginLl = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnLoginLl == null) {
        break missingId;
      }

      id = R.id.et_prilavel_id;
      EditText etPrilavelId = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etPrilavelId == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new FragmentPrilavelLoginBinding((RelativeLayout) rootView, RelativeLayout1, btnLoginLl,
          etPrilavelId, text);
    }
    // For example, if the button is found but et_prilavel_id is not, id still holds
    // R.id.et_prilavel_id here. The text view is never searched, and the message carries the full
    // package:type/entry name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
