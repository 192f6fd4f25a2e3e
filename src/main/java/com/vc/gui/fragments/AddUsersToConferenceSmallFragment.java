/*
 * Right-aligned side panel fragment that logs each lifecycle and menu callback through TraceHelper
 * before deferring to the base Fragment. Its width is half the real screen width, but never below
 * a minimum dimension, and two other dimensions set its top and bottom margins. setupUI applies
 * this sizing and onConfigurationChanged reapplies it. A private click handler debounces peer taps
 * and asks the JNI manager to invite the tapped contact. onResume ends by calling update, which
 * returns at once unless the fragment is resumed.
 */
package com.vc.gui.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.prilavel.media.R;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.hwlib.display.DeviceScreenInfo;
import com.vc.interfaces.ContactHolder;
import com.vc.model.VCEngine;
import com.vc.utils.convertvalues.MeasurementsHelper;
import com.vc.utils.log.TraceHelper;

public class AddUsersToConferenceSmallFragment extends Fragment implements ThemeChangeListener
{
    protected static final String TAG = "AddUsersToConferenceSmallFragment";
    /**
     * Used as the panel's top margin, converted from a dimension resource to pixels when the
     * instance is constructed.
     */
    final int mMagin = MeasurementsHelper.dimenToPx(R.dimen.conference_manage_button_width);
    /**
     * Bottom margin of the panel in pixels, converted the same way at construction.
     */
    final int mMaginBottom = MeasurementsHelper.dimenToPx(R.dimen.conference_add_list_bottom_margin);

    /**
     * Floor for the panel width: on narrow screens this value replaces the half-screen width.
     */
    private final int mMinWidth = MeasurementsHelper.dimenToPx(R.dimen.conference_min_add_user_list_width);
    /**
     * Time in ms of the previous tagged peer tap, whether accepted or ignored; it starts at 0, so
     * the first tap always passes the 500 ms check.
     */
    private long lastPeerClickTime;

    /**
     * Creates the fragment with an empty arguments bundle, so getArguments() is non-null even
     * though nothing is stored in it.
     */
    public static AddUsersToConferenceSmallFragment newInstance()
    {
        Bundle args = new Bundle();
        AddUsersToConferenceSmallFragment fragment = new AddUsersToConferenceSmallFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        TraceHelper.traceActivityLifeCycle();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        TraceHelper.printTraceMethodName(true);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        TraceHelper.printTraceMethodName(true);
        super.onConfigurationChanged(newConfig);
        // The screen size can change with the configuration, so the width rule is evaluated again
        // against the current root view.
        updateLayoutParams(getView());
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        TraceHelper.printTraceMethodName(true);
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        TraceHelper.traceActivityLifeCycle();
        super.onCreate(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim)
    {
        TraceHelper.printTraceMethodName(true);
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        TraceHelper.printTraceMethodName(true);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        TraceHelper.printTraceMethodName(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy()
    {
        TraceHelper.traceActivityLifeCycle();
        super.onDestroy();
    }

    @Override
    public void onDestroyOptionsMenu()
    {
        TraceHelper.printTraceMethodName(true);
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onDestroyView()
    {
        TraceHelper.traceActivityLifeCycle();
        super.onDestroyView();
    }

    @Override
    public void onDetach()
    {
        TraceHelper.traceActivityLifeCycle();
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        TraceHelper.printTraceMethodName(true);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onLowMemory()
    {
        TraceHelper.printTraceMethodName(true);
        super.onLowMemory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        TraceHelper.printTraceMethodName(true);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu)
    {
        TraceHelper.printTraceMethodName(true);
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public void onPause()
    {
        TraceHelper.traceActivityLifeCycle();
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        TraceHelper.printTraceMethodName(true);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume()
    {
        TraceHelper.traceActivityLifeCycle();
        super.onResume();
        // Refreshes the panel each time the fragment comes back to the foreground.
        update();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        TraceHelper.printTraceMethodName(true);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart()
    {
        TraceHelper.traceActivityLifeCycle();
        super.onStart();
    }

    @Override
    public void onStop()
    {
        TraceHelper.traceActivityLifeCycle();
        super.onStop();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState)
    {
        TraceHelper.traceActivityLifeCycle();
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Applies the panel layout params to the given root view.
     */
    protected void setupUI(View rootView)
    {
        updateLayoutParams(rootView);
    }

    private void processPeerClickAction(View view)
    {
        Object tag = view.getTag();

        // Views without a tag are ignored and do not move the click timestamp.
        if (tag == null)
        {
            return;
        }

        long currentTime = System.currentTimeMillis();
        long timeFromLastClick = currentTime - lastPeerClickTime;

        // Example: after an accepted tap at time t, taps at t+300 and t+700 are both ignored,
        // because the second is only 400 ms after the first, and the timestamp below is updated
        // even for ignored taps.
        if (timeFromLastClick > 500 && tag instanceof ContactHolder)
        {
            ContactHolder contactHolder = (ContactHolder) tag;
            int viewType = contactHolder.getViewType();
            // Only holders of view type 0 trigger an invite; other types just refresh the
            // timestamp.
            if (viewType == 0)
            {
                String contactId = contactHolder.getContactId();
                VCEngine.getManagers().getAppLogic().getJniManager().InvitePeer(contactId, false);
            }
        }
        lastPeerClickTime = currentTime;
    }

    public void update()
    {
        TraceHelper.printTraceMethodNameIfNeed();

        // Does nothing unless the fragment is currently resumed.
        if (!isResumed())
        {
            return;
        }

    }

    private void updateLayoutParams(View rootView)
    {
        // Example: a real width of 1080 px gives 540; with a 600 px minimum the panel ends up 600
        // px wide.
        int width = DeviceScreenInfo.getRialSize().x / 2;
        // The height stays MATCH_PARENT while the width is overwritten below.
        RelativeLayout.LayoutParams parameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        parameters.topMargin = mMagin;
        parameters.bottomMargin = mMaginBottom;
        parameters.width = width > mMinWidth ? width : mMinWidth;
        // Pins the panel to the right edge of its RelativeLayout parent.
        parameters.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rootView.setLayoutParams(parameters);
    }
}
