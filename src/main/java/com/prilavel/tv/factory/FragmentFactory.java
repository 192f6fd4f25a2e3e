/*
 * Builds the content fragment for a Leanback browse screen from the header ID of the selected row.
 * Before building, it tells the optional listener the row's search rule, whether the search orb
 * should show, and what title to display. IDs 1 to 9 each map to one fragment type. Any other ID
 * yields null. Only the settings fragment receives the MainFragment passed to the two-argument
 * constructor.
 */
package com.prilavel.tv.factory;

import androidx.fragment.app.Fragment;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.Row;

import com.prilavel.tv.gui.fragments.TvAddUsersToConferenceFragment;
import com.prilavel.tv.gui.fragments.TvAddressBookFragment;
import com.prilavel.tv.gui.fragments.TvCallsHistoryFragment;
import com.prilavel.tv.gui.fragments.chat.chat_lists.TvChatsListFragment;
import com.prilavel.tv.gui.fragments.impl.ConferenceTvFragment;
import com.prilavel.tv.gui.fragments.impl.DialerMenuFragment;
import com.prilavel.tv.gui.fragments.impl.HomeTvFragment;
import com.prilavel.tv.gui.fragments.impl.SettingsTvFragment;
import com.prilavel.tv.gui.fragments.impl.TvMyProfileFragment;
import com.prilavel.tv.gui.fragments.impl.browse_fragments.MainFragment;

public class FragmentFactory extends BrowseSupportFragment.FragmentFactory {
    /**
     * Callbacks fired from createFragment each time a fragment is built, in this order: search
     * rule, orb availability, then title.
     */
    public interface OnTitleChangeListener {
        void onSearchOrbAvailable(boolean isAvailable);

        void onChangeTitle(String newTitle);

        void onUpdateSearchRule(long search);
    }

    private final OnTitleChangeListener mListener;
    /**
     * Stays null when the one-argument constructor is used; it is only handed on to
     * SettingsTvFragment for row 7.
     */
    private MainFragment mainFragment;

    public FragmentFactory(OnTitleChangeListener listener, MainFragment mainFragment) {
        this.mListener = listener;
        this.mainFragment = mainFragment;
    }

    public FragmentFactory(OnTitleChangeListener listener) {
        this.mListener = listener;
    }

    /**
     * By the mapping in createFragment, the orb is enabled only for the address book (2), chats
     * (4), call history (5) and add-users (9) rows; row 3, for example, returns false.
     */
    private static boolean isUsedAppropriateSearchRule(long search) {
        return search == 2L || search == 5L || search == 4L || search == 9L;
    }

    @Override
    public Fragment createFragment(Object rowObject) {
        // The row object is cast without a check, so anything other than a Row throws
        // ClassCastException.
        HeaderItem row = ((Row) rowObject).getHeaderItem();
        long search = row.getId();
        // The listener is optional; with null no callbacks fire, but the fragment is still built.
        if (mListener != null) {
            mListener.onUpdateSearchRule(search);
            mListener.onSearchOrbAvailable(isUsedAppropriateSearchRule(search));
            // The home (1) and settings (7) rows clear the title with an empty string; every other
            // row shows its header name.
            if (row.getId() == 7L || row.getId() == 1L) {
                mListener.onChangeTitle("");
            } else {
                mListener.onChangeTitle(row.getName());
            }
        }
        if (search == 1L) {
            return new HomeTvFragment();
        }
        if (search == 2L) {
            return new TvAddressBookFragment();
        }
        if (search == 3L) {
            return new ConferenceTvFragment();
        }
        if (search == 4L) {
            return new TvChatsListFragment();
        }
        if (search == 5L) {
            return new TvCallsHistoryFragment();
        }
        if (search == 6L) {
            return new DialerMenuFragment();
        }
        if (search == 7L) {
            SettingsTvFragment fragment = new SettingsTvFragment();
            fragment.mainFragment = mainFragment;
            return fragment;
        }
        if (search == 8L) {
            return new TvMyProfileFragment();
        }
        if (search == 9L) {
            return new TvAddUsersToConferenceFragment();
        }
        // IDs outside 1 to 9 produce no fragment.
        return null;
    }
}
