/*
 * Builds the audio device picker: a list of audio device pairs, each row showing name, icon and a
 * check on the active pair, plus a fixed footer row that toggles speaker muting. The adapter
 * copies the pairs from the audio manager when the view is created, and resetList replaces them
 * later. A row tap switches the active pair and posts an event, and the footer posts its own
 * event; both need notifyDataSetChanged or setCheckDisableSpeakers from outside to redraw.
 */
package com.vc.gui.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.events.EventAudioDeviceButtonClicked;
import com.vc.events.EventMuteDeviceButtonClicked;
import com.vc.hwlib.audio.AudioDevicePair;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.model.VCEngine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ConferenceAudioView extends FrameLayout {

    ListView listView;
    private View disableSpeakers;
    private View disableSpeakersCheck;
    private static final String TAG = "ConferenceAudioView";
    /**
     * Created by the field initializer before the constructor body calls init, so the list already
     * holds the pairs when init attaches it.
     */
    AudioAdapter audioAdapter = new AudioAdapter();

    public ConferenceAudioView(Context context) {
        super(context);
        init();
    }

    public ConferenceAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Attached to this view at once, so root is this view and the lookups below search the
        // inflated children.
        View root = layoutInflater.inflate(R.layout.conference_audio_view, this);

        listView = root.findViewById(R.id.audio_list);
        listView.setAdapter(audioAdapter);
        listView.setOnItemClickListener(audioAdapter);

        // The footer reuses the row layout with the check hidden, the top divider shown and
        // Accent_2 colors, so it looks like a row but acts as a separate button.
        disableSpeakers = layoutInflater.inflate(R.layout.audio_item_view, listView, false);
        ImageView icon = disableSpeakers.findViewById(R.id.icon);
        TextView tv_title = disableSpeakers.findViewById(R.id.text);
        disableSpeakersCheck = disableSpeakers.findViewById(R.id.checked);
        ImageView topDivider = disableSpeakers.findViewById(R.id.topDivider);

        tv_title.setText(R.string.turn_off_speakers);
        tv_title.setTextColor(VCEngine.appInfo().getAppCtx().getColor(R.color.Accent_2));
        icon.setImageResource(R.drawable.ic_sound_off);
        icon.setColorFilter(VCEngine.appInfo().getAppCtx().getColor(R.color.Accent_2),
                            PorterDuff.Mode.SRC_IN);
        disableSpeakersCheck.setVisibility(GONE);
        disableSpeakers.setBackgroundColor(getResources().getColor(R.color.Snackbar, null));
        topDivider.setVisibility(VISIBLE);
        disableSpeakers.setOnClickListener(ConferenceAudioView::handleMuteClick);

        // Added as not selectable, so the adapter's item click handler does not receive it; the
        // click listener set above handles its taps.
        listView.addFooterView(disableSpeakers, null, false);
    }

    /**
     * Toggles player muting, then posts the event; the footer's look is not changed here and is
     * updated only through setCheckDisableSpeakers.
     */
    private static void handleMuteClick(View v){
        PrilavelAudioManager.INSTANCE.mutePlayerSwitch();
        EventBus.getDefault().post(new EventMuteDeviceButtonClicked());
    }

    public int getPairsCount() {
        return audioAdapter.ids.size();
    }

    public void notifyDataSetChanged() {
        audioAdapter.notifyDataSetChanged();
    }

    public void resetList(List<AudioDevicePair> list) {
        audioAdapter.resetList(list);
    }

    /**
     * Does nothing unless current is non-null and active is true; every position whose item equals
     * current is selected in turn, so with duplicates the last match wins.
     */
    public void setCheck(AudioDevicePair current, boolean active) {
        if (current != null && active) {
            int audioPairListSize = audioAdapter.getCount();
            for (int i = 0; i < audioPairListSize; i++) {
                if (current.equals(audioAdapter.getItem(i))) {
                    listView.setSelection(i);
                }
            }
        }
    }

    /**
     * Updates the look of the footer item that switches the speakers.
     * @param active Flag that indicates whether the speakers are turned off.
     */
    public void setCheckDisableSpeakers(boolean active) {
        // Alpha 135 of 255 dims the icon to about 53 percent in the off state; 255 shows it fully.
        TextView tvSpeakers = disableSpeakers.findViewById(R.id.text);
        ImageView iconSpeakers = disableSpeakers.findViewById(R.id.icon);
        if(active) {
            iconSpeakers.setColorFilter(
                    VCEngine.appInfo().getAppCtx().getColor(R.color.TextWhiteColor),
                    PorterDuff.Mode.SRC_IN);
            tvSpeakers.setTextColor(VCEngine.appInfo().getAppCtx().getColor(R.color.TextWhiteColor));
            int disabledModeIconAlpha = 135;
            iconSpeakers.setImageAlpha(disabledModeIconAlpha);
        } else {
            iconSpeakers.setColorFilter(VCEngine.appInfo().getAppCtx().getColor(R.color.Accent_2),
                    PorterDuff.Mode.SRC_IN);
            tvSpeakers.setTextColor(VCEngine.appInfo().getAppCtx().getColor(R.color.Accent_2));
            int enabledModeIconAlpha = 255;
            iconSpeakers.setImageAlpha(enabledModeIconAlpha);;
        }
        tvSpeakers.setText(active ? R.string.turn_on_speakers : R.string.turn_off_speakers);
    }

    /**
     * Adapter for the list, where the user can select the active audio device.
     */
    private class AudioAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        /**
         * Owned list; resetList copies the given elements in, so later changes to the caller's
         * list do not reach the adapter.
         */
        List<AudioDevicePair> ids = new ArrayList<>();

        public AudioAdapter() {
            initAdapter();
        }

        private void initAdapter() {
            ids.clear();
           ids.addAll(PrilavelAudioManager.INSTANCE.getAudioPairs().getValue());
        }

        @Override
        public int getCount() {
            return ids.size();
        }

        @Override
        public Object getItem(int position) {
            return ids.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Pairs with the same variant get the same id.
            return ids.get(position).GetVariant().ordinal();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Holder pattern: a recycled row keeps its ViewHolder in its tag, so the three lookups
            // happen once per inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.audio_item_view, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tv_title = convertView.findViewById(R.id.text);
                viewHolder.icon = convertView.findViewById(R.id.icon);
                viewHolder.check = convertView.findViewById(R.id.checked);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            AudioDevicePair item = (AudioDevicePair) getItem(position);

            viewHolder.tv_title.setText(item.toString());
            viewHolder.icon.setImageResource(item.GetOutputDevice().getTypeOut().getIcon());
            // Rows always use the dimmed alpha 135, unlike the footer, which switches between 135
            // and 255.
            int disabledModeIconAlpha = 135;
            viewHolder.icon.setImageAlpha(disabledModeIconAlpha);;

            boolean active = PrilavelAudioManager.INSTANCE.getActivePair().getValue().equals(item);

            // Both branches set the check and the background because a recycled row still carries
            // the previous row's state.
            if(active){
                viewHolder.check.setVisibility(VISIBLE);
                convertView.setBackgroundColor(
                        getResources().getColor(R.color.gray_333333, null));
            }else{
                viewHolder.check.setVisibility(GONE);
                convertView.setBackgroundColor(
                        getResources().getColor(R.color.Snackbar, null));
            }
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AudioDevicePair audioPair = ids.get(position);
            // A tap on the pair object that is already active does nothing; otherwise the event is
            // posted before the manager switches the pair with USER as the cause, and the list is
            // not refreshed here.
            if (audioPair != PrilavelAudioManager.INSTANCE.getActivePair().getValue()) {
                EventBus.getDefault().post(new EventAudioDeviceButtonClicked(ids.get(position)));
                PrilavelAudioManager.INSTANCE.setAudioPair(
                        audioPair,
                        DeviceConfig.DeviceChangingCause.USER
                );
            }
        }

        public void resetList(List<AudioDevicePair> list) {
            ids.clear();
            ids.addAll(list);
            notifyDataSetChanged();
        }

        class ViewHolder {
            public TextView tv_title;
            public ImageView check;
            public ImageView icon;
        }

    }
}
