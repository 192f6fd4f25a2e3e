package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.prilavel.gui.views.TCTextField;
import com.prilavel.gui.views.conference.ConferenceModesList;
import com.prilavel.gui.views.conference.MembersButton;
import com.prilavel.gui.views.conference.RoleSchemeView;
import com.prilavel.videochat.R;

/**
 * Data-binding base for fragment_create_conference; unlike the plain view bindings, instances come
 * from ViewDataBinding and the generated Impl subclass.
 */
@SuppressWarnings("unchecked")
public abstract class FragmentCreateConferenceBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView btnAddMembers;

  @NonNull
  public final Button btnCreate;

  @NonNull
  public final View btnCreateBackground;

  @NonNull
  public final MembersButton btnMembers;

  @NonNull
  public final CheckBox cbAutoEntry;

  @NonNull
  public final CheckBox cbMuteParticipants;

  @NonNull
  public final CheckBox cbStopParticipantsVideo;

  @NonNull
  public final CheckBox cbWaitingRoom;

  @NonNull
  public final TCTextField etConfName;

  @NonNull
  public final Guideline guidelineMiddle;

  @NonNull
  public final ImageView ivAddMembers;

  @NonNull
  public final ConferenceModesList listConferenceModes;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final RoleSchemeView spinnerRoleScheme;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvConfMode;

  @NonNull
  public final TextView tvConfName;

  @NonNull
  public final TextView tvConfParameters;

  @NonNull
  public final TextView tvMembers;

  /**
   * _localFieldCount is passed straight to ViewDataBinding; the Impl passes 0, as it observes no
   * fields.
   */
  protected FragmentCreateConferenceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView btnAddMembers, Button btnCreate, View btnCreateBackground,
      MembersButton btnMembers, CheckBox cbAutoEntry, CheckBox cbMuteParticipants,
      CheckBox cbStopParticipantsVideo, CheckBox cbWaitingRoom, TCTextField etConfName,
      Guideline guidelineMiddle, ImageView ivAddMembers, ConferenceModesList listConferenceModes,
      ScrollView scrollView, RoleSchemeView spinnerRoleScheme, MaterialToolbar toolbar,
      TextView tvConfMode, TextView tvConfName, TextView tvConfParameters, TextView tvMembers) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddMembers = btnAddMembers;
    this.btnCreate = btnCreate;
    this.btnCreateBackground = btnCreateBackground;
    this.btnMembers = btnMembers;
    this.cbAutoEntry = cbAutoEntry;
    this.cbMuteParticipants = cbMuteParticipants;
    this.cbStopParticipantsVideo = cbStopParticipantsVideo;
    this.cbWaitingRoom = cbWaitingRoom;
    this.etConfName = etConfName;
    this.guidelineMiddle = guidelineMiddle;
    this.ivAddMembers = ivAddMembers;
    this.listConferenceModes = listConferenceModes;
    this.scrollView = scrollView;
    this.spinnerRoleScheme = spinnerRoleScheme;
    this.toolbar = toolbar;
    this.tvConfMode = tvConfMode;
    this.tvConfName = tvConfName;
    this.tvConfParameters = tvConfParameters;
    this.tvMembers = tvMembers;
  }

  @Deprecated
  public static FragmentCreateConferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation goes through ViewDataBinding.inflateInternal, which picks the binding class from
    // the layout id.
    return ViewDataBinding.<FragmentCreateConferenceBinding>inflateInternal(inflater, R.layout.fragment_create_conference, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCreateConferenceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the deprecated overload with a null component, so the default component is not
    // passed on.
    return inflate(inflater, null);
  }

  @NonNull
  public static FragmentCreateConferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static FragmentCreateConferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCreateConferenceBinding>inflateInternal(inflater, R.layout.fragment_create_conference, null, false, component);
  }

  @NonNull
  public static FragmentCreateConferenceBinding bind(@NonNull View view) {
    // Binds with a null component through the deprecated overload.
    return bind(view, null);
  }

  @Deprecated
  public static FragmentCreateConferenceBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind is keyed on the layout id, so view must be the root of
    // fragment_create_conference.
    return ViewDataBinding.<FragmentCreateConferenceBinding>bind(component, view, R.layout.fragment_create_conference);
  }
}
