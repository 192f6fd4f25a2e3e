/*
 * Shows a list of contacts next to the conference view, from which a peer can be invited. The list
 * is sized and pinned to the right edge of its RelativeLayout parent, and a tap on an address-book
 * row sends an invite and then refreshes the list. onCreateView inflates the layout and sets its
 * layout params, onViewCreated builds the adapter and the tap handler, and onResume and update
 * pass the current conference participant ids to the adapter. update acts only once the fragment
 * is resumed, so it relies on setupUi having already run.
 */
package com.vc.gui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.prilavel.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.ContactRowType;
import com.vc.gui.logic.adapters.AddToConferenceContactsAdapter;
import com.vc.hwlib.display.DeviceScreenInfo;
import com.vc.interfaces.ContactHolder;
import com.vc.utils.convertvalues.MeasurementsHelper;
import com.vc.utils.log.TraceHelper;
import com.prilavel.videochat.R;

import java.util.List;

public class AddUserToConferenceFragment extends Fragment {

    /**
     * Passed to every TraceHelper.printTraceMethodName call in this class, so one constant
     * controls tracing for all callbacks at once.
     */
    private static final boolean PRINT_LOG = true;
    protected static final String TAG = CameraFragment.class.getSimpleName();

    /**
     * Time in ms of the last row tap, whether it was handled or ignored. It starts at 0, so the
     * first tap always passes the 500 ms check.
     */
    private long lastPeerClickTime;
    private ListView mContactsList;
    private AddToConferenceContactsAdapter mContactsAdapter;
    /**
     * Lower bound on the list width in pixels. The list is never narrower than this, even when
     * half the screen is smaller.
     */
    private final int mMinWidth = MeasurementsHelper.dimenToPx(R.dimen.conference_min_add_user_list_width);

    /**
     * Used as the list's top margin, with mMaginBottom as its bottom margin. Both are converted
     * from dimension resources once, when the fragment is constructed.
     */
    final int mMagin = MeasurementsHelper.dimenToPx(R.dimen.conference_manage_button_width);
    final int mMaginBottom = MeasurementsHelper.dimenToPx(R.dimen.conference_add_list_bottom_margin);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TraceHelper.printTraceMethodName(PRINT_LOG);

        final View root = inflater.inflate(R.layout.list, container, false);
        updateLayoutParams(root);

        return root;
    }

    /**
     * Sets the list width to half the real screen width, but never below mMinWidth. For example, a
     * 1080 px screen gives 540 px, but if mMinWidth is 600 px the list is 600 px wide. These are
     * RelativeLayout params, so the margins and right alignment only take effect inside a
     * RelativeLayout parent.
     */
    private void updateLayoutParams(View root) {
        int screenWidthCenter = DeviceScreenInfo.getRialSize().x / 2;
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = mMagin;
        layoutParams.bottomMargin = mMaginBottom;
        layoutParams.width = screenWidthCenter > mMinWidth
                ? screenWidthCenter : mMinWidth;

        // Pins the list to the parent's right edge, so the area to its left stays uncovered.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        root.setLayoutParams(layoutParams);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onViewCreated(view, savedInstanceState);
        setupUi(view);
    }

    private void setupUi(View view) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        // The adapter starts empty. Contacts arrive only through update, which is first called
        // from onResume.
        mContactsAdapter = new AddToConferenceContactsAdapter(view.getContext());

        mContactsList = (ListView) view.findViewById(R.id.list);
        mContactsList.setBackgroundResource(R.drawable.bg_add_user_to_conference);
        // Row taps go to processPeerClickAction along with the row view, whose tag carries the
        // ContactHolder.
        mContactsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                processPeerClickAction(view);
            }
        });
        mContactsList.setAdapter(mContactsAdapter);
    }

    /**
     * Handles a row tap. Rows without a tag return at once and leave the timestamp unchanged. Only
     * address-book (AB) rows act: they send an invite for the row's contact id and reload the
     * list. A tap 500 ms or less after the previous one is ignored; if the last tap was at 1000
     * ms, a tap at 1400 ms is ignored and one at 1600 ms would be handled.
     */
    private void processPeerClickAction(View view) {
        Object tag = view.getTag();
        if (tag == null) {
            return;
        }

        final long newClickTime = System.currentTimeMillis();

        // Ignore clicks that come within 500 ms of the previous one
        if (newClickTime - lastPeerClickTime > 500L && tag instanceof ContactHolder) {

            ContactHolder viewHolder = (ContactHolder) tag;
            final ContactRowType viewType = viewHolder.getViewType();

            switch (viewType) {
                case AB:
                    final String clickedPeerId = viewHolder.getContactId();
                    // An AB row without a contact id ends the handler with a NullPointerException,
                    // and no invite is sent.
                    if (clickedPeerId == null) {
                        throw new NullPointerException();
                    }

                    // The invite goes out through the app's JNI manager, and update then reloads
                    // the list straight away.
                    App.getManagers().getAppLogic().getJniManager().InvitePeer(clickedPeerId);
                    update();
                    break;
                default:
                    break;
            }
        }

        // This is set even for ignored taps, so each tap restarts the 500 ms window. Taps at 1000,
        // 1400 and 1800 ms handle only the first one.
        lastPeerClickTime = newClickTime;
    }

    /**
     * Passes the ids of the current conference interlocutors to the adapter, but only while the
     * fragment is resumed. Calls made at other times are dropped, and the next onResume repeats
     * the refresh. It also depends on setupUi having created mContactsAdapter.
     */
    public void update() {
        TraceHelper.printTraceMethodNameIfNeed();
        if (isResumed()) {
            List<String> conferenceInterlocutors = MyProfile.getConferenceInterlocutors().getIdList();
            mContactsAdapter.updateContacts(conferenceInterlocutors);
        }
    }

    @Override
    public void onResume() {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onResume();

        update();
    }

    /**
     * This override and the remaining ones, apart from onConfigurationChanged, only trace the call
     * and defer to Fragment.
     */
    @Override
    public void onPause() {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onConfigurationChanged(newConfig);

        // Recomputes the list width after a configuration change such as rotation, because half
        // the screen width changes with it.
        updateLayoutParams((ViewGroup) getView());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onInflate(activity, attrs, savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStart() {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onStop();
    }

    @Override
    public void onLowMemory() {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onLowMemory();
    }

    @Override
    public void onDestroyView() {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onDestroyOptionsMenu() {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onDestroyOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        return super.onContextItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onActivityCreated(savedInstanceState);
    }

}
