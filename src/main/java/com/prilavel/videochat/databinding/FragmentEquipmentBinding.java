/*
 * Exposes the twelve views of the equipment layout as final fields: camera, microphone, devices
 * and next buttons, a GFXSelfviewSurface with its card placeholder and avatar, a
 * ConferenceAudioView, and the toolbar, logo, title and video frame. Static factories either
 * inflate R.layout.fragment_equipment or attach to an existing view through ViewDataBinding
 * helpers. A subclass then fills the fields through the protected constructor. Because the class
 * is abstract, instances come only from those helpers.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.prilavel.login.presentation.views.TextProgressButton;
import com.prilavel.videochat.R;
import com.vc.gui.views.ConferenceAudioView;
import com.vc.gui.views.opengl.GFXSelfviewSurface;

public abstract class FragmentEquipmentBinding extends ViewDataBinding {

  public final MaterialButton btnCamera;

  public final MaterialButton btnDevices;

  public final MaterialButton btnMic;

  public final TextProgressButton btnNext;

  public final ImageView ivAvatar;

  public final ImageView ivLogo;

  public final ConferenceAudioView listAudioDevices;

  public final MaterialCardView placeholder;

  public final GFXSelfviewSurface selfviewSurface;

  public final Toolbar toolbar;

  public final TextView tvTitle;

  public final FrameLayout videoLayout;

  /**
   * Subclasses must pass views in this argument order, which is alphabetical by field name and
   * unrelated to the slot numbers the subclass maps.
   */
  protected FragmentEquipmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnCamera, MaterialButton btnDevices, MaterialButton btnMic,
      TextProgressButton btnNext, ImageView ivAvatar, ImageView ivLogo,
      ConferenceAudioView listAudioDevices, MaterialCardView placeholder,
      GFXSelfviewSurface selfviewSurface, Toolbar toolbar, TextView tvTitle,
      FrameLayout videoLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCamera = btnCamera;
    this.btnDevices = btnDevices;
    this.btnMic = btnMic;
    this.btnNext = btnNext;
    this.ivAvatar = ivAvatar;
    this.ivLogo = ivLogo;
    this.listAudioDevices = listAudioDevices;
    this.placeholder = placeholder;
    this.selfviewSurface = selfviewSurface;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.videoLayout = videoLayout;
  }

  /**
   * Resolves to the (LayoutInflater, Object) overload with a null component, so the view is
   * inflated without a parent and is not attached.
   */
  public static FragmentEquipmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  public static FragmentEquipmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  public static FragmentEquipmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ((FragmentEquipmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_equipment, root, attachToRoot, component));
  }

  @Deprecated
  public static FragmentEquipmentBinding inflate(LayoutInflater inflater,
      Object component) {
    return ((FragmentEquipmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_equipment, null, false, component));
  }

  public static FragmentEquipmentBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static FragmentEquipmentBinding bind(View view, Object component) {
    // Casts the result of ViewDataBinding.bind for the equipment layout id to this type.
    return ((FragmentEquipmentBinding)bind(component, view, R.layout.fragment_equipment));
  }
}
