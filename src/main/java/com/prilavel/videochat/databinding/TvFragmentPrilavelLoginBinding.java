/*
 * Binds the tv_fragment_prilavel_login layout: inflate builds the view tree and passes its root to
 * bind. bind fetches a button, an edit field and a text view by ID and returns a binding that
 * holds them. The root is stored twice, as rootView for getRoot and as the public RelativeLayout1
 * field. A missing child makes bind report its ID and return null instead of a binding.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of R.layout.tv_fragment_prilavel_login; RelativeLayout1 is the root view itself,
 * not a separate child.
 */
public final class TvFragmentPrilavelLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout RelativeLayout1;

  @NonNull
  public final Button btnLoginLl;

  @NonNull
  public final EditText etPrilavelId;

  @NonNull
  public final TextView text;

  private TvFragmentPrilavelLoginBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout RelativeLayout1, @NonNull Button btnLoginLl,
      @NonNull EditText etPrilavelId, @NonNull TextView text) {
    this.rootView = rootView;
    this.RelativeLayout1 = RelativeLayout1;
    this.btnLoginLl = btnLoginLl;
    this.etPrilavelId = etPrilavelId;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvFragmentPrilavelLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvFragmentPrilavelLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The single-argument inflate forwards here with a null parent and false, so the result stays
    // detached and has no layout params taken from a parent.
    View root = inflater.inflate(R.layout.tv_fragment_prilavel_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Nullable
  public static TvFragmentPrilavelLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches only the root's children, never the root itself,
      // so the root is taken directly rather than looked up by ID; this step cannot lead to the
      // missing-view path.
      LinearLayout RelativeLayout1 = (LinearLayout) rootView;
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

      return new TvFragmentPrilavelLoginBinding((LinearLayout) rootView, RelativeLayout1,
          btnLoginLl, etPrilavelId, text);
    }
    // id holds the lookup that failed; getResourceName turns it into package:type/entry text
    // ending in, for example, id/et_prilavel_id for the message. If reportMissingView returns
    // normally, bind yields null.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingView("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
