/*
 * Provides the screen for starting a new conference, planning one through a web page, or joining
 * one by typed ID. After the view is created, onViewCreatedImpl binds the views and calls setupUI,
 * which installs click and editor listeners based on the current client rights and schedule URL,
 * then applies theme colors through setTheme. When the user's rights change, onEventMainThread
 * reruns setupUI so the create label, its click handler and its text color stay consistent. Both
 * join paths, the arrow button and the keyboard's Go action, pass the trimmed text from
 * getConferenceId to the conference manager's search.
 */
package com.prilavel.gui.fragments;

import com.prilavel.videochat.R;

import core.ConferenceManagerHolder;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.vc.gui.activities.ActivityConferenceActions;
import com.vc.gui.activities.UserProfile;
import com.vc.gui.activities.WebActivity;
import com.vc.gui.logic.StateDrawablesHelper;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.views.TextInputEditTextWithoutHandle;
import com.vc.intent.CustomIntent;
import com.vc.events.EventUserRightUpdated;
import com.vc.model.ClientRights;
import com.vc.model.PropertiesChecker;

public class FragmentConferenceActions extends com.vc.gui.fragments.FragmentConferenceActions implements ThemeChangeListener {
  private ActivityConferenceActions activity;
  private View btnCreateConference;
  private View btnPlanConference;
  private TextView tvCreateConference;
  private TextView tvPlanConference;
  private ImageView imageCreateConference;
  private ImageView imagePlanConference;
  private View background;
  private Toolbar mToolbar;
  private TextView tvTitleNewConference;
  private TextView tvTitleJoinConference;
  private TextInputEditTextWithoutHandle editTextJoin;
  private ImageView btnJoinConf;


  private void hideKeyboard(View v, Context context) {
    if (v != null) {
      InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
  }

  /**
   * Shown in place of the create action when the user lacks multiconference rights, so the row
   * stays clickable but only explains why nothing happens.
   */
  private void onCreateConferenceDenied(View view) {
    Toast.makeText(requireActivity(), R.string.txt_noRightsToCreateConference, Toast.LENGTH_LONG).show();
  }

  private void onCreateConferenceClick(View view) {
    activity.showCreateConferenceFragment(true, "");
  }

  /**
   * Starts WebActivity only when a schedule URL is configured; the window title comes from the
   * plan-conference string and the URL passes through UserProfile.prepareUrl first.
   */
  private void onPlanConferenceClick(View view) {
    Context context = btnPlanConference.getContext();
    String conferenceScheduleUrl = PropertiesChecker.getConferenceScheduleUrl();
    if (conferenceScheduleUrl != null) {
      Intent myIntent = new Intent(context, WebActivity.class);
      myIntent.putExtra(CustomIntent.EXTRA_WINDOW_NAME, context.getResources().getString(R.string.txt_planConf));
      myIntent.putExtra(CustomIntent.EXTRA_URL, UserProfile.prepareUrl(conferenceScheduleUrl));
      context.startActivity(myIntent);
    }
  }

  /**
   * Hides the soft keyboard before starting the search so it does not stay over the screen that
   * follows.
   */
  private void onJoinConferenceClick(View view) {
    hideKeyboard(view, view.getContext());
    ConferenceManagerHolder.getInstance().searchByConferenceId(requireActivity(), getConferenceId());
  }

  /**
   * Strips leading and trailing whitespace, so "  4821 " becomes "4821" and a blank field gives an
   * empty string.
   */
  public String getConferenceId() {
    return editTextJoin.getText().toString().trim();
  }

  /**
   * Supplies no creation extras, so view models built through this fragment's default factory
   * receive no arguments from it.
   */
  @Override
  public CreationExtras getDefaultViewModelCreationExtras() {
    return CreationExtras.Empty.INSTANCE;
  }

  @Override
  protected View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_conference_actions, container, false);
  }

  /**
   * Every view must be looked up before setupUI runs, because setupUI and setTheme use these
   * fields directly. The host must be an ActivityConferenceActions or the cast throws, since the
   * toolbar and create-fragment calls depend on it. The superclass hook runs last, after the UI is
   * ready.
   */
  @Override
  protected void onViewCreatedImpl(View view, Bundle savedInstanceState) {
    mToolbar = view.findViewById(R.id.toolbar);

    background = view.findViewById(R.id.layout_ConfActions);
    imageCreateConference = view.findViewById(R.id.imageCreateConference);
    imagePlanConference = view.findViewById(R.id.imagePlanConference);
    tvCreateConference = view.findViewById(R.id.tvCreateConference);
    tvPlanConference = view.findViewById(R.id.tvPlanConference);
    tvTitleNewConference = view.findViewById(R.id.tvTitleNewConference);
    tvTitleJoinConference = view.findViewById(R.id.tvTitleJoinConference);
    btnCreateConference = view.findViewById(R.id.layoutCreateConference);
    btnPlanConference =  view.findViewById(R.id.layoutPlanConference);
    editTextJoin = view.findViewById(R.id.btnJoinConferenceText);
    btnJoinConf = view.findViewById(R.id.btnJoinConf);

    activity = (ActivityConferenceActions) requireActivity();
    activity.setSupportActionBar(mToolbar);
    activity.getSupportActionBar().u();
    activity.getSupportActionBar().r(true);

    setupUI();

    super.onViewCreatedImpl(view, savedInstanceState);
  }

  @Override
  protected void onStartImpl() {
    super.onStartImpl();
    // Paired with unregister in onStopImpl so registration only spans the started period.
    register(true);
  }

  @Override
  protected void onStopImpl() {
    super.onStopImpl();
    unregister();
  }

  /**
   * A rights update reruns the whole setup, so the create label, click handler and text color
   * switch together.
   */
  public void onEventMainThread(EventUserRightUpdated eventUser) {
    setupUI();
  }

  /**
   * With createMulticonference false, the label gets the deny suffix and the click shows a toast.
   * With it true, the plain label opens the create fragment. setTheme is called last because the
   * create text color also depends on the rights.
   */
  public void setupUI() {
    if (!ClientRights.currentRights().createMulticonference) {
      String disableTitle = getString(R.string.txt_createConference) + " (" + getString(R.string.txt_contactlistAdmin_deny) + ")";
      tvCreateConference.setText(disableTitle);
      btnCreateConference.setOnClickListener(this::onCreateConferenceDenied);
    } else {
      tvCreateConference.setText(getString(R.string.txt_createConference));
      btnCreateConference.setOnClickListener(this::onCreateConferenceClick);
    }
    // The plan row is hidden entirely when the schedule URL is empty, rather than left visible and
    // inert.
    if (!PropertiesChecker.getConferenceScheduleUrl().isEmpty()) {
      btnPlanConference.setVisibility(View.VISIBLE);
    } else {
      btnPlanConference.setVisibility(View.GONE);
    }
    btnPlanConference.setOnClickListener(this::onPlanConferenceClick);
    editTextJoin.addTextChangedListener(new ConferenceIdTextWatcher());
    // The Go key runs the same search as the join button. It returns false so the event is still
    // passed on to default handling, and unlike the button path it does not hide the keyboard
    // here.
    editTextJoin.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_GO) {
        ConferenceManagerHolder.getInstance().searchByConferenceId(requireActivity(), getConferenceId());
      }
      return false;
    });
    btnJoinConf.setOnClickListener(this::onJoinConferenceClick);
    setTheme();
  }

  /**
   * Reads the colors from theme attributes, so calling it again after a theme change recolors the
   * screen. Both row backgrounds must be StateListDrawable instances or the casts below fail.
   */
  @Override
  public void setTheme() {
    mToolbar.setBackgroundColor(getColorAttr(R.attr.myColorPrimary));
    imagePlanConference.getDrawable().setColorFilter(new PorterDuffColorFilter(getColorAttr(R.attr.myTextOnRegular), PorterDuff.Mode.SRC_IN));
    imageCreateConference.getDrawable().setColorFilter(new PorterDuffColorFilter(getColorAttr(R.attr.myTextOnRegular), PorterDuff.Mode.SRC_IN));
    tvTitleNewConference.setTextColor(getColorAttr(R.attr.myColorPrimary));
    tvTitleJoinConference.setTextColor(getColorAttr(R.attr.myColorPrimary));
    editTextJoin.setTextColor(getColorAttr(R.attr.myTextColorPrimary));
    // A user without rights gets the tertiary color, matching the deny suffix set in setupUI.
    if (ClientRights.currentRights().createMulticonference) {
      tvCreateConference.setTextColor(getColorAttr(R.attr.myTextColorPrimary));
    } else {
      tvCreateConference.setTextColor(getColorAttr(R.attr.myTextColorTertiary));
    }
    tvPlanConference.setTextColor(getColorAttr(R.attr.myTextColorPrimary));
    background.setBackgroundColor(getColorAttr(R.attr.myWindowBackground));
    new StateDrawablesHelper((StateListDrawable)btnCreateConference.getBackground(), getColorAttr(R.attr.myWindowBackground), getColorAttr(R.attr.myWindowBackground), getColorAttr(R.attr.myTextColorTertiary)).applyColors();
    new StateDrawablesHelper((StateListDrawable)btnPlanConference.getBackground(), getColorAttr(R.attr.myWindowBackground), getColorAttr(R.attr.myWindowBackground), getColorAttr(R.attr.myTextColorTertiary)).applyColors();
  }

  // Tints the join button depending on whether a conference ID has been entered.
  private class ConferenceIdTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Checks the raw text, so a field holding only spaces tints the button primary even though
     * getConferenceId would trim it to "".
     */
    @Override
    public void afterTextChanged(Editable s) {
      if (s.toString().isEmpty()) {
        btnJoinConf.getDrawable().setColorFilter(new PorterDuffColorFilter(getColorAttr(R.attr.myTextColorTertiary), PorterDuff.Mode.SRC_IN));
      } else {
        btnJoinConf.getDrawable().setColorFilter(new PorterDuffColorFilter(getColorAttr(R.attr.myColorPrimary), PorterDuff.Mode.SRC_IN));
      }
    }
  }
}
