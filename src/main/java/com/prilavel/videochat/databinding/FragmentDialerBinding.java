/*
 * Exposes the ten views of the dialer layout as final fields and offers static factories that
 * either inflate R.layout.fragment_dialer or attach to a view that already holds it. Every factory
 * ends in a ViewDataBinding helper, either inflateInternal or the protected bind, and passes it
 * the layout id. A concrete subclass then fills the fields through the protected constructor.
 * Because the class is abstract, instances come only from those helpers, and the fields never
 * change once the constructor returns.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prilavel.videochat.R;

public abstract class FragmentDialerBinding extends ViewDataBinding {

  public final FloatingActionButton btnFloating;

  public final ConstraintLayout container;

  public final FrameLayout fragmentContainer;

  public final TextView noResultTV;

  public final ImageView noSearchResultsImageView;

  public final RelativeLayout noSearchResultsLayout;

  public final RecyclerView phonesList;

  public final ProgressBar progressBar;

  public final Toolbar toolbarDialer;

  public final TextView toolbarTitle;

  /**
   * Passes the component, root and observed-field count up to ViewDataBinding, then stores each
   * view. Subclasses decide which mapped slot supplies which argument, so the argument order here
   * is the contract they must follow.
   */
  protected FragmentDialerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton btnFloating, ConstraintLayout container, FrameLayout fragmentContainer,
      TextView noResultTV, ImageView noSearchResultsImageView,
      RelativeLayout noSearchResultsLayout, RecyclerView phonesList, ProgressBar progressBar,
      Toolbar toolbarDialer, TextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFloating = btnFloating;
    this.container = container;
    this.fragmentContainer = fragmentContainer;
    this.noResultTV = noResultTV;
    this.noSearchResultsImageView = noSearchResultsImageView;
    this.noSearchResultsLayout = noSearchResultsLayout;
    this.phonesList = phonesList;
    this.progressBar = progressBar;
    this.toolbarDialer = toolbarDialer;
    this.toolbarTitle = toolbarTitle;
  }

  /**
   * With two arguments only the (LayoutInflater, Object) overload fits. This call therefore
   * inflates with a null component, no parent and no attaching.
   */
  public static FragmentDialerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  public static FragmentDialerBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  public static FragmentDialerBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ((FragmentDialerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_dialer, root, attachToRoot, component));
  }

  @Deprecated
  public static FragmentDialerBinding inflate(LayoutInflater inflater,
      Object component) {
    // A null parent with attachToRoot false means the returned root is added to no view group, so
    // the caller has to place it.
    return ((FragmentDialerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_dialer, null, false, component));
  }

  /**
   * Binds to a view that already holds the dialer layout, using no binding component.
   */
  public static FragmentDialerBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static FragmentDialerBinding bind(View view, Object component) {
    return ((FragmentDialerBinding)bind(component, view, R.layout.fragment_dialer));
  }
}
