/*
 * Landscape TV activity that hosts a TvAddUsersToConferenceFragment for choosing conference
 * participants. The launch intent's extras supply the conference type, create mode and
 * autoselector flags, and they also set the peer limit on the shared SelectedPeersIdsHolder
 * singleton. onCreateImpl then copies these values into the fragment's arguments under its own
 * keys. Remote keys on key-down start conference setup, or show and hide the fragment's headers.
 * Back first collapses visible headers in create mode; otherwise it clears the shared selection
 * and finishes.
 */
package com.prilavel.tv.gui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.prilavel.tv.gui.fragments.TvAddUsersToConferenceFragment;
import com.prilavel.tv.utils.PermissionsManagerDelegate;
import com.prilavel.tv.utils.SelectedPeersIdsHolder;
import com.prilavel.videochat.R;
import com.vc.gui.logic.OnBackPressedActivityAction;
import com.vc.gui.logic.OnBackPressedForActivity;
import com.vc.model.session_manager.instances.SessionInfo;
import com.vc.utils.KeyEventRemapHelper;
import com.vc.utils.LibUtils;

import androidx.activity.OnBackPressedCallback;

public class AddUsersTvActivity extends TvBaseActivity implements OnBackPressedActivityAction {


  private TvAddUsersToConferenceFragment fragment;

  private boolean isCreateConferenceMode;

  /**
   * Keeps -1 only if the intent has no extras. A bundle without "mConference_type" makes getInt
   * return 0.
   */
  private int conferenceType = -1;

  /**
   * Stays true only when there are no extras at all. A bundle lacking "isAutoselector" sets it to
   * false.
   */
  private boolean isAutoSelector = true;


  @SuppressLint("RestrictedApi")
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Remapping first means every check below and the super dispatch see the translated key.
    event = KeyEventRemapHelper.remap(event);

    if (event.getAction() == KeyEvent.ACTION_DOWN) {

      // The call key starts conference configuration only once the fragment exists and no session
      // is active.
      if (event.getKeyCode() == KeyEvent.KEYCODE_CALL/*Создание конференции*/
              && fragment != null
              && !SessionInfo.isActive()) {

        fragment.configureConference();
      }

      // Right hides the headers and left restores them, so moving right into the list collapses
      // the side headers.
      if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {

        if (fragment.getHeadersVisibility() == View.VISIBLE)
          fragment.configureHeadersVisibility(View.GONE);
      }

      if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {

        if (fragment.getHeadersVisibility() == View.GONE)
          fragment.configureHeadersVisibility(View.VISIBLE);

        /*
         * Переводим фокус на кнопку "Создать" в самое лево
         * */
        fragment.focusCreateButton();
      }


    }

    // Events are always passed on, so the framework still handles focus movement for the D-pad
    // keys checked above.
    return super.dispatchKeyEvent(event);
  }


  /**
   * Called from onCreateImpl and from onNewIntent. On a new intent only these fields and the
   * holder's limit change, and the fragment keeps the arguments it was created with.
   */
  public void handleIntent(Intent intent) {

    Bundle b = intent.getExtras();
    if (b != null) {

      conferenceType = b.getInt("mConference_type");
      // Stores the peer limit that LibUtils gives for this conference type on the singleton
      // holder, which is shared beyond this activity.
      SelectedPeersIdsHolder.getInstance().setConferenceLimit(LibUtils.getInstance().getConferencePeerLimit(conferenceType));
      isCreateConferenceMode = b.getBoolean("isCreateConferenceMode");
      isAutoSelector = b.getBoolean("isAutoselector");
    }
  }

  @Override
  public void onBackPressedAction(OnBackPressedCallback callback) {
    // In create mode the first back press collapses visible headers and leaves the activity open.
    if (isCreateConferenceMode && fragment.getHeadersVisibility() == View.VISIBLE) {
      fragment.configureHeadersVisibility(View.GONE);
      return;
    }
    // Clears the singleton's selected ids before finishing, so choices made here do not remain for
    // the next time the screen opens.
    SelectedPeersIdsHolder.getInstance().getSelectedItemsIds().clear();
    finish();
  }

  @Override
  protected void onCreateImpl(Bundle savedInstanceState) {
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    setContentView(R.layout.add_users_to_conference_tv_activity);

    OnBackPressedForActivity.setOnBackPressed(this);

    // Must run before the arguments below are built, because they read the fields that
    // handleIntent sets.
    if (getIntent() != null)
      handleIntent(getIntent());

    fragment = new TvAddUsersToConferenceFragment();

    Bundle args = new Bundle();
    // The fragment's keys differ from the intent's: "mConference_type" becomes "conference_type",
    // and "isCreateConferenceMode" becomes "is_create_mode".
    args.putInt("conference_type", conferenceType);
    args.putBoolean("isAutoselector", isAutoSelector);
    args.putBoolean("is_create_mode", isCreateConferenceMode);
    fragment.setArguments(args);

    FragmentTransaction fTrans = getSupportFragmentManager().beginTransaction();
    fTrans.add(R.id.fragment_container, fragment);
    fTrans.commit();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    handleIntent(intent);
  }

  @SuppressLint("MissingSuperCall")
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Hands every permission result to PermissionsManagerDelegate.
    PermissionsManagerDelegate.onRequestingPermissionsResult(permissions, grantResults);

    for (int i = 0; i < permissions.length; i++) {
      if (permissions[i].equals(Manifest.permission.RECORD_AUDIO) && grantResults[i] == PackageManager.PERMISSION_DENIED) {
        break;
      }
    }
  }

}
