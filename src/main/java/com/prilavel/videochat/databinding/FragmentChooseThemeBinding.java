/*
 * View binding for the theme picker: it inflates the layout and collects the colour list, the
 * Christmas switch, the radio group and its three radio buttons into final fields. bind looks each
 * one up under the root in a fixed order. The first view that is absent ends the search, its
 * resource name is reported, and null is returned instead of a binding.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FragmentChooseThemeBinding implements ViewBinding {

  private final ConstraintLayout rootView;

  /**
   * Points to the same view as rootView, since bind takes it from the root rather than looking it
   * up by id.
   */
  public final ConstraintLayout container;

  public final RecyclerView recyclerColors;

  public final SwitchCompat swChristmas;

  public final RadioButton themeDarkRB;

  public final RadioButton themeLightRB;

  public final RadioGroup themeRG;

  public final RadioButton themeSystemRB;

  private FragmentChooseThemeBinding(ConstraintLayout rootView,
      ConstraintLayout container, RecyclerView recyclerColors,
      SwitchCompat swChristmas, RadioButton themeDarkRB,
      RadioButton themeLightRB, RadioGroup themeRG,
      RadioButton themeSystemRB) {
    this.rootView = rootView;
    this.container = container;
    this.recyclerColors = recyclerColors;
    this.swChristmas = swChristmas;
    this.themeDarkRB = themeDarkRB;
    this.themeLightRB = themeLightRB;
    this.themeRG = themeRG;
    this.themeSystemRB = themeSystemRB;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentChooseThemeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentChooseThemeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater so it returns the inflated root, then adds that root to parent
    // only when asked; parent must not be null in that case.
    View root = inflater.inflate(R.layout.fragment_choose_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentChooseThemeBinding bind(View rootView) {
    int id;
    missingId: {
      // The root is the container, and findChildViewById looks only below the root, so the
      // container is taken by cast. A root that is not a ConstraintLayout throws
      // ClassCastException here, before any lookup.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.recyclerColors;
      RecyclerView recyclerColors = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerColors == null) {
        break missingId;
      }

      id = R.id.sw_christmas;
      SwitchCompat swChristmas = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (swChristmas == null) {
        break missingId;
      }

      id = R.id.themeDarkRB;
      RadioButton themeDarkRB = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (themeDarkRB == null) {
        break missingId;
      }

      id = R.id.themeLightRB;
      RadioButton themeLightRB = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (themeLightRB == null) {
        break missingId;
      }

      // The radio group is looked up after the dark and light buttons, so a layout missing both
      // themeDarkRB and themeRG reports themeDarkRB.
      id = R.id.themeRG;
      RadioGroup themeRG = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (themeRG == null) {
        break missingId;
      }

      id = R.id.themeSystemRB;
      RadioButton themeSystemRB = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (themeSystemRB == null) {
        break missingId;
      }

      return new FragmentChooseThemeBinding((ConstraintLayout) rootView, container, recyclerColors,
          swChristmas, themeDarkRB, themeLightRB, themeRG, themeSystemRB);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing name, for example one ending in id/sw_christmas when the switch is
    // absent, then returns null.
    BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
