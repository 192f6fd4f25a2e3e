/*
 * Shows an in-call "more" menu as a list built from two resource arrays: one of menu ids and one
 * of titles indexed by those ids. Only the ids that the current session, member rights and leader
 * status allow are kept. The view listens on the default EventBus for sticky leader-change and
 * own-status events and rebuilds the list on each. It registers at creation and on attach, and
 * unregisters on detach. Row taps are dispatched by menu id to events, preference toggles, the
 * hosting Call activity or a new WebActivity, so the view must sit inside a Call activity for the
 * sharing, tone and transfer items to work.
 */
package com.vc.gui.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.GroupConferenceSubType;
import com.vc.data.preference.PreferencesManager;
import com.vc.intent.AsyncEvent;
import com.vc.intent.CustomIntent;
import com.vc.events.EventAddBackgroundButtonPressed;
import com.vc.events.EventMyStatusUpdated;
import com.vc.events.EventOpenReactions;
import com.vc.events.EventOpenSlideSelect;
import com.vc.events.EventVadModeChanged;
import com.vc.events.EventVideoManagerState;
import com.vc.events.conference.EventLeaderStateChange;
import com.vc.events.video.EventPinControlsChanged;
import com.vc.gui.activities.WebActivity;
import com.vc.gui.activities.Call;
import com.vc.gui.dialogs.ToneDialingDialog;
import com.vc.jnilib.CMRFlags;
import com.vc.model.ClientRights;
import com.vc.model.PropertiesChecker;
import com.vc.model.session_manager.SessionManager;
import com.vc.model.session_manager.instances.SessionInfo;
import com.vc.utils.LibUtils;
import com.vc.utils.log.AppLogger;

import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConferenceMoreView extends LinearLayout {

    private static final String TAG = "ConferenceMoreView";

    ListView listView;
    private MoreAdapter moreAdapter;
    /**
     * Set only by leader-change events about the own profile; it is ORed with the profile's
     * IsLeader flag when deciding whether the VAD-switch and rtm items are visible.
     */
    private boolean amILeader = false;

    public ConferenceMoreView(Context context) {
        super(context);
        init();
    }

    public ConferenceMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Because the subscription is sticky, the last posted leader event is delivered again on each
     * registration. Events about other participants are ignored, so only the local user's leader
     * status changes the menu.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventLeaderStateChange event) {
        AppLogger.d(TAG, "EventLeaderStateChange");
        if (event.getInfo().GetId().equals(MyProfile.GetInfo().GetId())) {
            amILeader = event.isLeader();
            update();
        }
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.conference_more_view, this);
        listView = view.findViewById(R.id.more_list);

        // The adapter must exist before registering below, because registration can deliver a
        // sticky event at once, and that event calls update(), which reads the list's adapter.
        moreAdapter = new MoreAdapter();
        listView.setAdapter(moreAdapter);
        listView.setOnItemClickListener(moreAdapter);
        // Registration happens both here and on attach. The isRegistered guard keeps EventBus from
        // rejecting a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // After detaching, this view gets no events until onAttachedToWindow registers it again.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Only records whether screen sharing is on; onItemClick reads the flag to avoid requesting a
     * second media projection.
     */
    public void setVideoState(EventVideoManagerState event) {
        moreAdapter.setScreenSharingMode(event.ScreenSharingMode);
    }

    /**
     * Rebuilds the row map from current session state, then tells the list to redraw with it.
     */
    public void update() {
        ((MoreAdapter) listView.getAdapter()).initAdapter();
        ((MoreAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMyStatusUpdated event) {
        // Any update to the user's own status rebuilds the menu, because several visibility rules
        // read session and profile state.
        update();
    }

    // Адаптер для списка элементов
    private class MoreAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        /**
         * Maps list position to a pair of menu id and title. Keys are assigned as map.size() right
         * after clear(), so they always run from 0 to count minus 1, which getItem and getItemId
         * rely on.
         */
        Map<Integer, Pair<Integer, String>> map = new HashMap<>();
        boolean screenSharing = false;
        boolean isBackgroundBlur;
        PreferencesManager pm;

        public MoreAdapter() {
            pm = PreferencesManager.getInstance();
            initAdapter();
        }

        /**
         * Returns the first participant real id that differs from the user's own, and only in a
         * P2P session; otherwise, or if no such id exists, it returns an empty string, which the
         * tone item treats as "do nothing".
         */
        private String getRealPeerId() {
            if (SessionInfo.isP2P()) {
                for (String id : ParticipantsStorage.INSTANCE.getParticipantsRealId()) {
                    if (!id.equals(MyProfile.GetInfo().GetRealId())) {
                        return id;
                    }
                }
            }
            return "";
        }

        /**
         * Titles are looked up by menu id, not by position, so each id in more_ids must be a valid
         * index into more_item_menu. Example: ids [0, 2, 5] with item 2 hidden give {0: (0,
         * arr[0]), 1: (5, arr[5])}.
         */
        private void initAdapter() {
            isBackgroundBlur = pm.isBackgroundBlur();
            String[] arr = getResources().getStringArray(com.prilavel.media.R.array.more_item_menu);
            map.clear();
            Arrays.stream(getResources().getIntArray(com.prilavel.media.R.array.more_ids))
                    .filter(this::isItemMenuVisible)
                    .forEach(id -> {
                        String title = arr[id];
                        if (id == getContext().getResources().getInteger(R.integer.menu_virtual_bg)) {
                            title = getResources().getString(R.string.call_background_label_context);
                        }
                        // The pin title reflects the flag stored for the current orientation: in
                        // portrait with the portrait flag true, the row offers "unpin".
                        if (id == getContext().getResources().getInteger(R.integer.pin_controls)) {
                            int orientation = getResources().getConfiguration().orientation;
                            boolean isPinConference = orientation == Configuration.ORIENTATION_PORTRAIT
                                    ? pm.getPinConferenceControlsPortrait() : pm.getPinConferenceControlsLandscape();
                            title = getResources().getString(isPinConference ? R.string.unpin_controls : R.string.pin_controls);
                        }
                        map.put(map.size(), new Pair<>(id, title));
                    });
        }

        /**
         * Each known menu id has its own rule, and any id not listed here is shown. The member
         * rights are fetched up front even for ids that do not use them.
         */
        private boolean isItemMenuVisible(int id) {
            BitSet rights = SessionInfo.memberRights();
            if (id == getContext().getResources().getInteger(R.integer.menu_tone)) {
                return SessionInfo.isP2P();
            }
            if (id == getContext().getResources().getInteger(R.integer.menu_reactions)) {
                return PropertiesChecker.hasReactions() && SessionInfo.isGroup();
            }
            if (id == getContext().getResources().getInteger(R.integer.menu_slideshow)) {
                // In a group session, slideshow needs the client right, the SS_SEND member bit and
                // the user not waiting in the waiting room; elsewhere only the client right
                // counts. Any exception while checking shows the item.
                try {
                    if (SessionInfo.isGroup()) {
                        return ClientRights.currentRights().useSlideshow && rights.get(CMRFlags.SS_SEND.toInt())
                                && !SessionInfo.myWaitingRoomStatus();
                    }
                    return ClientRights.currentRights().useSlideshow;
                } catch (Exception e) {
                    return true;
                }
            }
            if (id == getContext().getResources().getInteger(R.integer.menu_sharing)) {
                try {
                    // Same pattern as slideshow, using the desktop-sharing right and the
                    // DS_ALLOWED member bit.
                    if (SessionInfo.isGroup()) {
                        return ClientRights.currentRights().useDesktopSharing && rights.get(CMRFlags.DS_ALLOWED.toInt())
                                && !SessionInfo.myWaitingRoomStatus();
                    }
                    return ClientRights.currentRights().useDesktopSharing;
                } catch (Exception e) {
                    return true;
                }
            }
            if (id == getContext().getResources().getInteger(R.integer.menu_switch_vad)) {
                // The VAD switch appears only in a role-based group conference, for a leader, and
                // only when auto-selection is supported.
                return LibUtils.getInstance().getConferenceSubType() == GroupConferenceSubType.GCST_ROLE
                        && (amILeader || MyProfile.GetInfo().IsLeader())
                        && SessionInfo.isAutoSelectorSupported();
            }
            if (id == getContext().getResources().getInteger(R.integer.pin_controls)) {
                return !SessionInfo.isAudioCall();
            }
            if (id == getContext().getResources().getInteger(R.integer.hold_call)) {
                return SessionInfo.isServerSupportHold();
            }
            if (id == getContext().getResources().getInteger(R.integer.rtm)) {
                return amILeader || MyProfile.GetInfo().IsLeader();
            }
            if (id == getContext().getResources().getInteger(R.integer.menu_transfer)) {
                return SessionInfo.isSessionSupportTransfer() && SessionInfo.isP2P();
            }
            return true;
        }

        @Override
        public int getCount() {
            return map.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the title; getItemId below returns the menu id, which the ListView passes to
            // onItemClick as its id argument.
            return map.get(position).second;
        }

        @Override
        public long getItemId(int position) {
            return map.get(position).first;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            long id = getItemId(position);

            ViewHolder viewHolder = null;
            // Reuses recycled rows through the ViewHolder kept in the row's tag; onItemClick
            // depends on that tag as well.
            if (convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                convertView = layoutInflater.inflate(R.layout.more_item_view, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tv_title = convertView.findViewById(R.id.text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (id == getContext().getResources().getInteger(com.prilavel.media.R.integer.menu_switch_vad)) {
                // This label is computed from the live auto-selector state at bind time rather
                // than taken from the stored title: with auto-selection off, the row offers
                // switching to VAD mode.
                int textResource = !SessionInfo.isAutoSelectorEnabled() ? R.string.switch_to_vad_mode : R.string.switch_to_role_base_mode;

                viewHolder.tv_title.setText(getResources().getString(textResource));
                return convertView;
            }
            // The virtual-background title is set again from the same string that initAdapter
            // already stored.
            if (id == getContext().getResources().getInteger(com.prilavel.media.R.integer.menu_virtual_bg)) {
                int textResource = R.string.call_background_label_context;

                viewHolder.tv_title.setText(getResources().getString(textResource));
                return convertView;
            }
            viewHolder.tv_title.setText((String) getItem(position));

            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AppLogger.d(TAG, "onItemClick; position = " + position);

            // Screen sharing needs overlay permission; without it the Call activity shows its
            // permission dialog. A projection is requested only when sharing is not already on.
            if (id == getContext().getResources().getInteger(R.integer.menu_sharing)) {
                Call callActivity = (Call) getContext();

                if (Settings.canDrawOverlays(callActivity)) {
                    if (!screenSharing) {
                        callActivity.getScreenCaptureView().requestMediaProjection();
                    }
                } else {
                    callActivity.showOverlayPermissionDialog();
                }
            }

            if (id == getContext().getResources().getInteger(R.integer.menu_reactions)) {
                EventBus.getDefault().post(new EventOpenReactions());
            }

            if (id == getContext().getResources().getInteger(R.integer.menu_slideshow)) {
                EventBus.getDefault().post(new EventOpenSlideSelect());
            }

            if (id == getContext().getResources().getInteger(R.integer.menu_switch_vad)) {
                // The label changes as if the mode had already flipped: with auto-selection on,
                // the row now offers switching to VAD mode. The event carries the state from
                // before the tap.
                boolean vadState = SessionInfo.isAutoSelectorEnabled();

                if (vadState) {
                    ((ViewHolder) view.getTag()).tv_title.setText(getResources().getString(R.string.switch_to_vad_mode));
                } else {
                    ((ViewHolder) view.getTag()).tv_title.setText(getResources().getString(R.string.switch_to_role_base_mode));
                }
                EventBus.getDefault().post(new EventVadModeChanged(vadState));
            }

            if (id == getContext().getResources().getInteger(R.integer.menu_tone)) {
                String realPeerId = getRealPeerId();

                // Nothing happens outside P2P or when no other participant id is found.
                if (!realPeerId.isEmpty()) {
                    ToneDialingDialog toneDialingDialog = new ToneDialingDialog();

                    toneDialingDialog.show((Call) getContext(), realPeerId);
                }
            }

            if (id == getContext().getResources().getInteger(R.integer.menu_virtual_bg)) {
                AsyncEvent.Post(new EventAddBackgroundButtonPressed());
            }

            if (id == getContext().getResources().getInteger(R.integer.pin_controls)) {
                // Flips only the flag for the current orientation. Example: in portrait with the
                // stored flag false, true is written and posted. The row title updates only on the
                // next initAdapter.
                int orientation = getResources().getConfiguration().orientation;
                boolean stateBefore = orientation == Configuration.ORIENTATION_PORTRAIT
                        ? pm.getPinConferenceControlsPortrait() : pm.getPinConferenceControlsLandscape();
                boolean isPinConference = !stateBefore;

                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    pm.putPinConferenceControlsPortrait(isPinConference);
                } else {
                    pm.putPinConferenceControlsLandscape(isPinConference);
                }
                AsyncEvent.Post(new EventPinControlsChanged(isPinConference, orientation, false));
            }
            if (id == getContext().getResources().getInteger(R.integer.hold_call)) {
                SessionManager.INSTANCE.putOnHold();
            }

            if (id == getContext().getResources().getInteger(R.integer.rtm)) {
                // Opens the real-time management page in a WebActivity, passing the URL from
                // PropertiesChecker and a window title.
                Intent intent = new Intent(getContext(), WebActivity.class);

                String url = PropertiesChecker.getRealTimeManagementUrl();
                intent.putExtra(CustomIntent.EXTRA_WINDOW_NAME, getContext().getString(R.string.real_time_managment));
                intent.putExtra(CustomIntent.EXTRA_URL, url);

                getContext().startActivity(intent);
            }

            if (id == getContext().getResources().getInteger(R.integer.menu_transfer)) {
                ((Call) getContext()).launchTransferSearch();
            }
        }

        public void setScreenSharingMode(boolean screenSharing) {
            this.screenSharing = screenSharing;
        }

        /**
         * Holds the row's title TextView so that recycled rows and the VAD tap handler can reach
         * it without another lookup.
         */
        class ViewHolder {
            public TextView tv_title;
        }
    }
}
