/*
 * Binds tc_search_view: a RelativeLayout root with back, clear, directory-search and prefix-dialog
 * image buttons, a LinearLayout of buttons, an EditText and a hint TextView. inflate builds the
 * tree and hands it to bind, which checks seven required children in a fixed order and builds the
 * binding only when all are found. The root is exposed as both getRoot() and background.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.videochat.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class TcSearchViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout background;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnClear;

  @NonNull
  public final ImageView btnDirectorySearch;

  @NonNull
  public final ImageView btnPrefixDialog;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final TextView searchEditTextHint;

  private TcSearchViewBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout background,
      @NonNull ImageView btnBack, @NonNull ImageView btnClear, @NonNull ImageView btnDirectorySearch,
      @NonNull ImageView btnPrefixDialog, @NonNull LinearLayout buttonsContainer,
      @NonNull EditText searchEditText, @NonNull TextView searchEditTextHint) {
    this.rootView = rootView;
    this.background = background;
    this.btnBack = btnBack;
    this.btnClear = btnClear;
    this.btnDirectorySearch = btnDirectorySearch;
    this.btnPrefixDialog = btnPrefixDialog;
    this.buttonsContainer = buttonsContainer;
    this.searchEditText = searchEditText;
    this.searchEditTextHint = searchEditTextHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TcSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TcSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; the root is attached explicitly below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.tc_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TcSearchViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is taken by a cast before any lookup, because findChildViewById never matches the
      // root itself. A root that is not a RelativeLayout fails here with ClassCastException before
      // any id is checked.
      RelativeLayout background = (RelativeLayout) rootView;

      // The children are checked in the order btn_back, btnClear, btnDirectorySearch,
      // btnPrefixDialog, buttonsContainer, search_edit_text, search_edit_text_hint. id is set
      // before each check, so the first gap wins: with btnClear and search_edit_text both missing,
      // the block exits at btnClear and the later views are never looked up.
      id = R.id.btn_back;
      ImageView btnBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnClear;
      ImageView btnClear = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnDirectorySearch;
      ImageView btnDirectorySearch = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnDirectorySearch == null) {
        break missingId;
      }

      id = R.id.btnPrefixDialog;
      ImageView btnPrefixDialog = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnPrefixDialog == null) {
        break missingId;
      }

      id = R.id.buttonsContainer;
      LinearLayout buttonsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.search_edit_text;
      EditText searchEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.search_edit_text_hint;
      TextView searchEditTextHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (searchEditTextHint == null) {
        break missingId;
      }

      // Every reference is non-null by the time this runs, because each lookup exits the block on
      // null.
      return new TcSearchViewBinding((RelativeLayout) rootView, background, btnBack, btnClear,
          btnDirectorySearch, btnPrefixDialog, buttonsContainer, searchEditText, searchEditTextHint);
    }
    // The full resource name of the id that failed goes to BindingErrorReporter.report; if that
    // call returns, null is returned.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
