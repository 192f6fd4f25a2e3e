/*
 * Shows a ListPreference as a Leanback dialog list whose rows can each carry a leading icon.
 * onCreateView inflates the list layout, keeps the grid and attaches the adapter built by
 * onCreateAdapter, which also stores it in mAdapter for later refreshes. Callers fill mIcons,
 * indexed by row position, and can register a listener. The adapter notifies that listener when
 * the base item count throws a NullPointerException, so the data can be supplied and the list
 * refreshed. preferenceNotifyDataSetChanged needs onCreateView to have run first, since it uses
 * both the grid and the adapter.
 */
package com.prilavel.tv.gui.widget.pref;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;
import androidx.preference.DialogPreference;
import androidx.preference.ListPreference;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.app.App;
import com.prilavel.videochat.R;
import com.vc.utils.log.AppLogger;

import java.util.List;

import androidx.leanback.preference.LeanbackListPreferenceDialogFragmentCompat;

public class IconPickerListPreference extends LeanbackListPreferenceDialogFragmentCompat {
    private RecyclerView.Adapter                mAdapter;
    private VerticalGridView                    verticalGridView;
    /**
     * One drawable resource id per row, in entry order; 0 means no icon. Null or empty leaves the
     * row drawables untouched.
     */
    public List<Integer>                        mIcons;
    private OnAudioDeviceUpdateListener         mListener;

    public static IconPickerListPreference newInstanceSingle(String key) {
        // "key" is the argument the preference dialog base class reads to find its preference. The
        // 5 is only an initial capacity.
        final Bundle args = new Bundle(5);
        args.putString("key", key);
        final IconPickerListPreference fragment = new IconPickerListPreference();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public RecyclerView.Adapter onCreateAdapter() {
        // Only a ListPreference gets the icon adapter; any other preference type falls back to the
        // stock Leanback adapter.
        DialogPreference preference = getPreference();
        if(preference instanceof ListPreference) {
            final ListPreference listPreference = (ListPreference) preference;
            final CharSequence[] entries = listPreference.getEntries();
            final CharSequence[] entryValues = listPreference.getEntryValues();
            final String value = listPreference.getValue();
            mAdapter = new IconPickerPreferenceAdapter(entries, entryValues, value);
        } else {
            mAdapter = super.onCreateAdapter();
        }
        return mAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View fragView = inflater.inflate(R.layout.leanback_list_preference_fragment, container ,false);
        verticalGridView = fragView.findViewById(android.R.id.list);
        // onCreateAdapter is called here rather than by the base class, which replaces mAdapter
        // with a new adapter (and a cleared refresh flag) each time the view is created.
        verticalGridView.setAdapter(onCreateAdapter());
        final CharSequence title = getPreference().getTitle();
        if(!TextUtils.isEmpty(title)) {
            ((TextView) fragView.findViewById(R.id.decor_title)).setText(title);
        }
        final CharSequence dialogMessage = getPreference().getDialogMessage();
        if (!TextUtils.isEmpty(dialogMessage)) {
            TextView messageTextView = fragView.findViewById(android.R.id.message);
            messageTextView.setVisibility(View.VISIBLE);
            messageTextView.setText(dialogMessage);
        }
        return fragView;
    }

    public void preferenceNotifyDataSetChanged() {
        // Posting delays the change notice until the grid's current pass is done. getItemCount may
        // call this during layout, when RecyclerView rejects adapter changes.
        verticalGridView.post(() -> mAdapter.notifyDataSetChanged());
    }

    public class IconPickerPreferenceAdapter extends AdapterSingle {
        /**
         * @param entries      the entries displayed in the list
         * @param entryValues  the values associated with the entries
         * @param selectedItem the currently selected value
         */
        IconPickerPreferenceAdapter(CharSequence[] entries, CharSequence[] entryValues, CharSequence selectedItem) {
            super(entries, entryValues, selectedItem);

        }

        /**
         * Never reset, so each adapter instance posts at most one refresh and one listener
         * callback.
         */
        private boolean mRefreshRequested;

        @Override
        public int getItemCount() {
            // A NullPointerException from the base count is treated as an empty list. On the first
            // such failure a refresh is posted and the listener is notified so the caller can
            // supply data. The next count is then read again.
            try {
                return super.getItemCount();
            } catch (NullPointerException ex) {
                // report an empty list and request a refresh
                if (!mRefreshRequested) {
                    mRefreshRequested = true;
                    preferenceNotifyDataSetChanged();
                    if (mListener != null) {
                        mListener.onUpdate();
                    }
                }
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            try {
                if(holder.getTitleView() != null) {
                    // getDimension returns pixels as a float, and the cast truncates it for the
                    // padding.
                    float drawableTextPadding = App.getAppContext().getResources().getDimension(com.prilavel.media.R.dimen.padding_6_dp);
                    holder.getTitleView().setCompoundDrawablePadding((int) drawableTextPadding);
                    if(mIcons != null && !mIcons.isEmpty()) {
                        // Looks up the row's icon by position, so mIcons must be at least as long
                        // as the list. A shorter list throws, and the catch below only logs it.
                        int start = mIcons.get(position);
                        if(start != 0) {
                            holder.getTitleView().setCompoundDrawablesWithIntrinsicBounds(start, 0, 0, 0);
                        } else {
                            holder.getTitleView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                    }
                }
            } catch (Exception e) {
                AppLogger.printStackTraceI(e);
            }
        }
    }

    public void setOnAudioDeviceUpdateListener(OnAudioDeviceUpdateListener listener) {
        mListener = listener;
    }

    /**
     * Notified from getItemCount the first time the base count fails, to prompt the owner to
     * supply data.
     */
    public interface OnAudioDeviceUpdateListener {
        public void onUpdate();
    }
}
