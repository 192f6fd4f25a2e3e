/*
 * Keeps typed references to the views of the fragment_qr_scanner layout. inflate creates the
 * layout and passes its root to bind, which looks up thirteen child ids in a fixed order and stops
 * at the first one that is absent. Every view here is required, so no field can be null. On
 * success the root, cast to ConstraintLayout, and all children are stored in final fields. On
 * failure the full resource name of the missing id is passed to BindingErrorReporter and bind
 * returns null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.prilavel.gui.scanner.view.QrCodeView;
import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentQrScannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnFlashlight;

  @NonNull
  public final MaterialButton btnFlipCamera;

  @NonNull
  public final MaterialButton btnGallery;

  @NonNull
  public final MaterialCardView container;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final QrCodeView scanner;

  @NonNull
  public final MaterialCardView snackbar;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvDecodingResult;

  /**
   * Private, so only bind creates instances. There are three MaterialButton, two MaterialCardView
   * and three TextView parameters, and they depend on position, so swapping two of the same type
   * would compile and wire the wrong view.
   */
  private FragmentQrScannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnFlashlight, @NonNull MaterialButton btnFlipCamera,
      @NonNull MaterialButton btnGallery, @NonNull MaterialCardView container,
      @NonNull ConstraintLayout content, @NonNull ImageView ivError, @NonNull ProgressBar pbLoading,
      @NonNull QrCodeView scanner, @NonNull MaterialCardView snackbar, @NonNull TextView subtitle,
      @NonNull TextView title, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvDecodingResult) {
    this.rootView = rootView;
    this.btnFlashlight = btnFlashlight;
    this.btnFlipCamera = btnFlipCamera;
    this.btnGallery = btnGallery;
    this.container = container;
    this.content = content;
    this.ivError = ivError;
    this.pbLoading = pbLoading;
    this.scanner = scanner;
    this.snackbar = snackbar;
    this.subtitle = subtitle;
    this.title = title;
    this.toolbar = toolbar;
    this.tvDecodingResult = tvDecodingResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root passed to bind, without a new lookup.
    return rootView;
  }

  public static FragmentQrScannerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  public static FragmentQrScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when attaching, so the inflater returns the layout root for bind.
    // addView below does the attaching and throws NullPointerException if parent is null while
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_qr_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so on a null result the root may already be inside parent.
    return bind(root);
  }

  /**
   * Lookup order decides which id is reported: with both btnGallery and toolbar absent, only
   * btnGallery is named because its check comes first.
   */
  public static FragmentQrScannerBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each break skips the return and jumps to the error path, with id still set to
    // the view that was not found.
    missingId: {
      id = R.id.btnFlashlight;
      MaterialButton btnFlashlight = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnFlashlight == null) {
        break missingId;
      }

      id = R.id.btnFlipCamera;
      MaterialButton btnFlipCamera = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnFlipCamera == null) {
        break missingId;
      }

      id = R.id.btnGallery;
      MaterialButton btnGallery = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnGallery == null) {
        break missingId;
      }

      id = R.id.container;
      MaterialCardView container = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.ivError;
      ImageView ivError = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivError == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.scanner;
      QrCodeView scanner = (QrCodeView) ViewBindings.findChildViewById(rootView, id);
      if (scanner == null) {
        break missingId;
      }

      id = R.id.snackbar;
      MaterialCardView snackbar = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (snackbar == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDecodingResult;
      TextView tvDecodingResult = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDecodingResult == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new FragmentQrScannerBinding((ConstraintLayout) rootView, btnFlashlight, btnFlipCamera,
          btnGallery, container, content, ivError, pbLoading, scanner, snackbar, subtitle, title,
          toolbar, tvDecodingResult);
    }
    // getResourceName turns the failing id into its full package:type/entry name for the report.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    // The failure is reported, not thrown, so a caller using the result without a null check would
    // get NullPointerException.
    return null;
  }
}
