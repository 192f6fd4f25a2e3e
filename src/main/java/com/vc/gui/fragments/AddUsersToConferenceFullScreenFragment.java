/*
 * Presents the contact list full screen for adding users to a conference. setupUI configures the
 * action bar with up navigation and a title, hides the activity's floating button, runs the base
 * setup and pushes the list below the action bar. It then polls the online contacts every two
 * seconds and refreshes the adapter when they change. onPause copies the adapter's selection into
 * CreateConferenceFragment.mSelected, and onStop cancels the pending poll, which setupUI must have
 * created first.
 */
package com.vc.gui.fragments;

import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.vc.data.contacts.PeerDescription;
import com.vc.utils.contacts.ContactsManager;
import com.prilavel.videochat.R;

import java.util.List;

public class AddUsersToConferenceFullScreenFragment extends AddUsersToConferenceAbstractFragment {

    private Handler mHandler;
    private Runnable mRunnable;
    private List<PeerDescription> oldUsersList;

    public static AddUsersToConferenceFullScreenFragment newInstance() {
        Bundle args = new Bundle();

        AddUsersToConferenceFullScreenFragment fragment = new AddUsersToConferenceFullScreenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupUI(View view) {
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(R.string.add_users);
        setHasOptionsMenu(true);

        FloatingActionButton floatingActionButton = (FloatingActionButton) getActivity().findViewById(R.id.btn_floating);
        floatingActionButton.hide();

        super.setupUI(view);

        getAdapter().setItemClickBehavior(1);

        // The list gets a top margin equal to the action bar height so its first rows start below
        // the bar; if the theme attribute does not resolve, the margin stays 0.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mContactList.getLayoutParams();

        TypedValue tv = new TypedValue();
        int actionBarHeight = 0;
        if (getActivity().getTheme().resolveAttribute(R.attr.actionBarSize, tv, true))
        {
            // Converts the theme's dimension to pixels, e.g. 56dp at a density of 3.0 gives 168
            // px.
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        mlp.setMargins(0, actionBarHeight, 0, 0);

        updateUsersList();
    }

    // Polls the online contacts every two seconds and refreshes the list when it changes.
    private void updateUsersList() {
        mHandler = new Handler();

        // This snapshot is the baseline for the first comparison; if it is null, the runnable does
        // nothing and never reposts itself, so polling ends after one tick.
        oldUsersList = ContactsManager.getAvailableOnline();

        mRunnable = new Runnable() {

            @Override
            public void run() {
                List<PeerDescription> newUsersList = ContactsManager.getAvailableOnline();
                if (oldUsersList != null) {

                    // Refreshes when the sizes differ or neither list contains the other: old
                    // [A,B] and new [A,C] refresh, while [A,B] and [B,A] do not, nor do [A,A,B]
                    // and [A,B,B].
                    if ((newUsersList.containsAll(oldUsersList) != true
                            && oldUsersList.containsAll(newUsersList) != true)
                            || newUsersList.size() != oldUsersList.size()) {

                        // The baseline is replaced before the refresh so the next tick compares
                        // against what is now shown.
                        oldUsersList = newUsersList;

                        getAdapter().updateContacts();

                        getAdapter().notifyDataSetChanged();
                    }

                    // schedule the next check
                    mHandler.postDelayed(this, 2000);
                }
            }
        };

        // The first check runs two seconds after setup; later checks are rescheduled by the
        // runnable itself.
        mHandler.postDelayed(mRunnable, 2000);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onPause() {
        // The selection is handed over on every pause, before the base class pauses.
        CreateConferenceFragment.mSelected = getAdapter().getSelected();

        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Removes any queued poll so it stops running once the fragment is no longer visible; a
        // later restart does not resume polling unless setupUI runs again.
        mHandler.removeCallbacks(mRunnable);
    }
}
