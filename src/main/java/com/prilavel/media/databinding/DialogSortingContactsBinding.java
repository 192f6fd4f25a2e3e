/*
 * Binds the dialog_sorting_contacts layout. The ConstraintLayout root holds a title, a RadioGroup
 * with name and status RadioButtons, a separator view, and a checkbox row made of a LinearLayout,
 * a CheckBox and a label. bind looks up the eight child ids in field order and stops at the first
 * absent one, reporting it by resource name. Otherwise it returns a binding with every field
 * filled. The inflate overloads create the view tree and end in bind.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import unnamed.BindingErrorReporter;

public final class DialogSortingContactsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final LinearLayout checkboxRoot;

  /**
   * Same view as rootView, filled by casting the root rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RadioButton radioName;

  @NonNull
  public final RadioButton radioStatus;

  /**
   * Typed as a plain View, so any view class with this id is accepted.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final RadioGroup sortingMode;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvCheckBoxText;

  private DialogSortingContactsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkbox, @NonNull LinearLayout checkboxRoot,
      @NonNull ConstraintLayout container, @NonNull RadioButton radioName,
      @NonNull RadioButton radioStatus, @NonNull View separator, @NonNull RadioGroup sortingMode,
      @NonNull TextView title, @NonNull TextView tvCheckBoxText) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.checkboxRoot = checkboxRoot;
    this.container = container;
    this.radioName = radioName;
    this.radioStatus = radioStatus;
    this.separator = separator;
    this.sortingMode = sortingMode;
    this.title = title;
    this.tvCheckBoxText = tvCheckBoxText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSortingContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSortingContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent only supplies layout params. addView below attaches the
    // view on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_sorting_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSortingContactsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can report which one is missing.
    int id;
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.checkbox_root;
      LinearLayout checkboxRoot = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (checkboxRoot == null) {
        break missingId;
      }

      // The root needs no lookup, so this step cannot break and leaves id unchanged at
      // R.id.checkbox_root.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.radio_name;
      RadioButton radioName = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioName == null) {
        break missingId;
      }

      id = R.id.radio_status;
      RadioButton radioStatus = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioStatus == null) {
        break missingId;
      }

      id = R.id.separator;
      // There is no cast here, so the separator check can fail only when the id is absent.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.sorting_mode;
      // The group and its buttons are each resolved from rootView by their own ids, so the binding
      // does not depend on how they are nested.
      RadioGroup sortingMode = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (sortingMode == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_check_box_text;
      TextView tvCheckBoxText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCheckBoxText == null) {
        break missingId;
      }

      return new DialogSortingContactsBinding((ConstraintLayout) rootView, checkbox, checkboxRoot,
          container, radioName, radioStatus, separator, sortingMode, title, tvCheckBoxText);
    }
    // Example: a layout missing sorting_mode passes the five earlier lookups, so id is
    // R.id.sorting_mode at the break, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrorReporter.reportMissingView("Missing required view with ID: " + missingId);
    return null;
  }
}
