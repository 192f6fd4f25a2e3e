/*
 * Extends the shared dialer screen with its layout, view bindings, toolbar and a collapsible
 * search action over the contact list. A shared search-mode flag is driven from two sides.
 * Expanding the search item, or typing into the dial footer, sets the flag and filters through
 * search(). Collapsing it, or clearing the footer text, clears the flag and refreshes the full
 * list with updateAdapter(). The footer reports typed text through onNumberChange and dial
 * requests through onCallClick, and its toggle button is wired in onViewCreated once every view
 * field has been bound.
 */
package com.prilavel.gui.fragments;

import com.prilavel.videochat.R;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.vc.gui.views.StyledSearchView;
import com.vc.utils.convertvalues.MeasurementsHelper;

import java.util.ArrayList;

public class DialerFragment extends com.vc.gui.fragments.DialerFragment implements FragmentDialerFooter.OnDialogFooterListener {

    /**
     * Reached from the dial footer; forwards the number to makeCall with an empty string as the
     * second argument.
     */
    @Override
    public void onCallClick(String number) {
        this.makeCall(number, "");
    }

    private SearchView mSearchView;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Item id 1 in group 0. SHOW_AS_ACTION_ALWAYS keeps it on the toolbar, and
        // COLLAPSE_ACTION_VIEW makes it expand into the search view and fire the expand and
        // collapse listener below.
        MenuItem searchItem = menu.add(0, 1, 0, R.string.menu_search_title)
                .setIcon(2131231834);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        mSearchView = new StyledSearchView(requireContext());
        // The close button may be absent, so it is styled only when found; its parent is cast to
        // LinearLayout, so a different parent type would throw ClassCastException.
        ImageView v = mSearchView.findViewById(R.id.search_close_btn);
        if (null != v) {
            LinearLayout linearLayout = (LinearLayout) v.getParent();
            linearLayout.setBackgroundColor(Color.TRANSPARENT);
            v.setImageDrawable(requireActivity().getDrawable(R.drawable.ic_close_inactive_24));
        }
        // Equal padding on the left and right, none on top and bottom.
        int horizontalPadding = MeasurementsHelper.getDimension(R.dimen.margin_12dp);
        mSearchView.setPadding(horizontalPadding, 0, horizontalPadding, 0);

        searchItem.setActionView(mSearchView);
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            // Entering search hides the footer if it is showing and seeds the results with a copy
            // of all contacts, so the list stays full until a query is typed; returning true lets
            // the item expand.
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                isSearchMode = true;
                if (isFooterVisible)
                    setFooterVisibility(false);
                mSearchResults = new ArrayList<>(mContacts);
                updateAdapter();
                return true;
            }

            // Leaving search restores the unfiltered list, shows the footer toggle button again
            // and rechecks the empty view; returning true lets the collapse go ahead.
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                isSearchMode = false;
                updateAdapter();
                mBtnShowFooter.setVisibility(View.VISIBLE);
                checkEmptyViewVisibility();
                return true;
            }
        });

        mSearchView.setOnQueryTextFocusChangeListener(mSearchEditFocusChangeListener);
        // Submitting and every keystroke run the same search, so results update live; returning
        // true marks each event as handled.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                search(newText);
                return true;
            }
        });

        // Links the search view to the activity's searchable configuration only when the system
        // search service is available; filtering through the listener above works either way.
        SearchManager searchManager = (SearchManager) getContext().getSystemService(Context.SEARCH_SERVICE);
        if (null != searchManager) {
            mSearchView.setSearchableInfo(searchManager.getSearchableInfo(requireActivity().getComponentName()));
        }
    }

    // Entry point used by the shared click listener class.
    public static void showFooter(DialerFragment fragment, View view) {
        fragment.showFooterOnClick(view);
    }

    /**
     * The clicked view is ignored; any click just shows the footer.
     */
    private void showFooterOnClick(View v) {
        this.setFooterVisibility(true);
    }

    /**
     * Supplies the shared empty CreationExtras instance instead of the fragment's default extras.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void onNumberChange(String newVal) {
        // Footer text drives the same search mode as the search view. For example, "12" turns on
        // search mode and searches for "12", while clearing the field back to "" leaves search
        // mode and shows the full list. newVal must not be null.
        if (newVal.length() > 0) {
            isSearchMode = true;
            search(newVal);
        } else {
            isSearchMode = false;
            updateAdapter();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the view is not attached here and the container's layout
        // params are not applied to its root.
        return inflater.inflate(R.layout.g_main_activity_tab_content_calls_dialpad_container, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Requires the fragment to be attached, since getActivity() is dereferenced directly.
        this.mInputMethodManager = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        this.mContainer = view.findViewById(R.id.container);
        this.mNoSearchResultsView = view.findViewById(R.id.no_search_results);
        this.mContactsProgress = view.findViewById(R.id.progress_circular);
        this.mContactList = view.findViewById(R.id.contact_list);
        this.mDialerFragmentContainer = view.findViewById(R.id.dialer_fragment_container);
        // The same adapter serves as the list's data source and its item-click handler.
        this.mContactList.setAdapter(this.mAdapter);
        this.mContactList.setOnItemClickListener(this.mAdapter);
        this.mBtnShowFooter = view.findViewById(R.id.btn_show_footer);

        // Passes this fragment, which implements the footer's listener interface, so onCallClick
        // and onNumberChange receive the footer's events.
        mDialerFooter = FragmentDialerFooter.getInstance(this);

        this.mBtnShowFooter.setOnClickListener(new AddParticipantsClickListener(this, 1));
        initActionBarView(LayoutInflater.from(requireContext()), view);
    }

    /**
     * Installs the layout's call_toolbar as the support action bar. The host must be an
     * AppCompatActivity, and the action bar is used without a null check because
     * setSupportActionBar has just set it.
     */
    private void initActionBarView(LayoutInflater inflater, View parentView) {
        mToolbar = parentView.findViewById(R.id.call_toolbar);
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        activity.setSupportActionBar(mToolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.r(true);
        actionBar.u();

    }
}
