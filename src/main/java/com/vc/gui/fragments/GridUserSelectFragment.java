/*
 * Builds a grid of conference participants inside a RelativeLayout the fragment creates itself,
 * laid out from grid parameters read from the conference session manager. onCreateView makes that
 * root and hands it to createUI. updateUIMode, run on configuration changes, calls createUI again
 * with the same root, which is cleared and rebuilt. createUI applies the align rule and padding,
 * inflates the grid layout, wires one inner adapter as data source, click listener and recycler
 * listener, then calls updateUsers. The adapter asks the session manager about ownership and grid
 * type, and most lifecycle overrides only trace before deferring to the superclass.
 */
package com.vc.gui.fragments;

import unnamed.JniManagerProvider;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.vc.model.session_manager.SessionManager;
import com.prilavel.media.R;
import com.vc.data.enums.UserGridType;
import com.vc.data.gui.GridLayoutParams;
import com.vc.data.gui.Margin;
import com.vc.gui.activities.Call;
import com.vc.interfaces.IConferenceManager;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;

public class GridUserSelectFragment extends Fragment {
    private static final String TAG = GridUserSelectFragment.class.getSimpleName();
    private static final boolean PRINT_LOG = false;

    /**
     * Applied only when the minimized grid is not available; otherwise the inflated layout keeps
     * its own column setting.
     */
    private static final int USER_GRID_DEFAULT_NUM_COLUMNS = 3;
    /**
     * Set in onCreate only when the host activity is Call and cleared in onDetach, so it is null
     * for any other host or after detach.
     */
    private GridUserSelectCallback mUserSelectCallback;
    /**
     * Reassigned on every createUI run; it stays null when the session manager has no grid
     * parameters.
     */
    private GridView mGridView;

    private static JniMethodConvention getJniManager() {
        return JniManagerProvider.getConvention();
    }

    /**
     * Lets the inner adapter, passing GridUserSelectFragment.this, reach the session manager
     * through the outer fragment.
     */
    private static SessionManager conferenceManagerOf(GridUserSelectFragment fragment) {
        return fragment.getConferenceManager();
    }

    /**
     * Looked up through VCEngine on each call instead of being kept in a field, so every caller
     * sees the manager that app logic currently returns.
     */
    private SessionManager getConferenceManager() {
        return VCEngine.getManagers().getAppLogic().getConferenceManager();
    }

    private GridLayoutParams getUserGridParams() {
        return getConferenceManager().getUserGridParams();
    }

    /**
     * Needs the container to carry RelativeLayout.LayoutParams, or the cast below throws
     * ClassCastException. When the grid parameters are null it returns after clearing the
     * container, leaving no grid and skipping updateUsers.
     */
    private void createUI(LayoutInflater inflater, ViewGroup container) {
        // The grid reference and the old children are dropped first, so a rebuild from
        // updateUIMode does not stack a second grid on the first.
        mGridView = null;
        container.removeAllViewsInLayout();

        final GridLayoutParams params = getUserGridParams();
        if (params == null) {
            return;
        }

        final Margin margin = params.layoutMargin;
        // This is the same LayoutParams object the container holds; setLayoutParams below hands it
        // back so the changed rules take effect.
        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // addRule adds to the container's existing rules and removes none, so rules from earlier
        // params are cleared first to keep only the current align rule.
        for (int verb = 0; verb < rp.getRules().length; verb++) {
            rp.removeRule(verb);
        }
        rp.addRule(params.alignRule);
        container.setLayoutParams(rp);
        container.setPadding(margin.left, margin.top, margin.right, margin.bottom);

        final int layoutResId = params.layout;
        boolean isMinimizeUserGridAvailable = VCEngine.getManagers().getAppLogic().getConferenceManager().isMinimizeUserGridAvailable();

        // Because a non-null root is passed, the layout is attached to the container and the
        // container itself is returned, so ui and container are the same view.
        final View ui = inflater.inflate(layoutResId, container);

        final UserGridAdapter userGridAdapter;

        // The inflated layout must contain a GridView with id grid and a view with id
        // btn_conference_spinner, or the cast or the following calls fail.
        mGridView = (GridView) ui.findViewById(R.id.grid);
        userGridAdapter = new UserGridAdapter();
        mGridView.setAdapter(userGridAdapter);
        // One adapter instance serves as data source, item click handler and recycler listener.
        mGridView.setOnItemClickListener(userGridAdapter);
        mGridView.setRecyclerListener(userGridAdapter);
        if (!isMinimizeUserGridAvailable) {
            mGridView.setNumColumns(USER_GRID_DEFAULT_NUM_COLUMNS);
        }

        final View button = ui.findViewById(R.id.btn_conference_spinner);
        // The spinner button is shown only when the minimized grid is available, and is removed
        // from layout otherwise.
        button.setVisibility(isMinimizeUserGridAvailable ? View.VISIBLE : View.GONE);

        // Must come after setAdapter, because updateUsers fetches the adapter back from mGridView.
        updateUsers();

        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        TraceHelper.traceActivityLifeCycle(container.getClass().getSimpleName());

        // The root gets RelativeLayout.LayoutParams here because createUI casts the container's
        // layout params to that type.
        RelativeLayout gridRootLayout = new RelativeLayout(container.getContext());
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        gridRootLayout.setLayoutParams(layoutParams);


        createUI(inflater, gridRootLayout);

        // This root is what getView() later returns, and updateUIMode reuses it as the container
        // for rebuilding.
        return gridRootLayout;
    }

    @Override
    public void onDestroyView() {
        TraceHelper.traceActivityLifeCycle();
        super.onDestroyView();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        TraceHelper.traceActivityLifeCycle();
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TraceHelper.traceActivityLifeCycle();
        // Only a Call host is kept as the callback; any other activity leaves mUserSelectCallback
        // null.
        if (requireActivity() instanceof Call) {
            mUserSelectCallback = ((Call) requireActivity());
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TraceHelper.printTraceMethodName(PRINT_LOG);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        TraceHelper.traceActivityLifeCycle();
        super.onResume();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onDestroyOptionsMenu() {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public void onStart() {
        TraceHelper.traceActivityLifeCycle();
        super.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        return super.onContextItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        TraceHelper.traceActivityLifeCycle();

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        TraceHelper.traceActivityLifeCycle();
        super.onPause();
    }

    @Override
    public void onStop() {
        TraceHelper.traceActivityLifeCycle();
        super.onStop();
    }

    @Override
    public void onLowMemory() {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onLowMemory();
    }

    @Override
    public void onDestroy() {
        TraceHelper.traceActivityLifeCycle();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        TraceHelper.traceActivityLifeCycle();
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity it has been detached from.
        this.mUserSelectCallback = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onHiddenChanged(hidden);
    }

    /**
     * Returns false when there is no view, before onCreateView or after onDestroyView, and true
     * after rebuilding inside the existing root.
     */
    public boolean updateUIMode() {
        ViewGroup root = (ViewGroup) getView();
        LayoutInflater inflater;
        if (root == null) {
            AppLogger.e(TAG, "updateUIMode: root is null");
            return false;
        }

        AppLogger.e(TAG, "updateUIMode:  root not null ");

        inflater = LayoutInflater.from(getActivity());
        createUI(inflater, root);
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        TraceHelper.printTraceMethodName(PRINT_LOG);

        super.onConfigurationChanged(newConfig);

        // Rebuilds so the layout is read again from the current grid parameters; the boolean
        // result is not used here.
        updateUIMode();
    }

    /**
     * A single instance per createUI run acts as adapter, click listener and recycler listener for
     * the grid.
     */
    private final class UserGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,
            AbsListView.RecyclerListener {
        private final LayoutInflater inflater;
        public static final int ITEM_TYPE_USER = 0;
        public static final int ITEM_TYPE_ADD_BUTTON = 1;
        /**
         * Two view types, users and the add button, used only when the add button is visible.
         */
        private static final int ITEM_VIEW_COUNT = 2;

        UserGridAdapter() {
            this.inflater = LayoutInflater.from(getActivity());
        }

        /**
         * The add button is tied to whether the current user owns the conference.
         */
        boolean isAddButtonVisible() {
            return conferenceManagerOf(GridUserSelectFragment.this).isConferenceOwner();
        }

        int getMinimizedItemCount() {
            final int MINIMIZED_ITEM_COUNT_PORT = 5;
            final int MINIMIZED_ITEM_COUNT_LAND = 3;

            // Example: grid type MIN_LAND gives 3, while MIN_PORT or any other type gives 5.
            return (conferenceManagerOf(GridUserSelectFragment.this).
                    getShowUserGridType() == UserGridType.MIN_LAND) ?
                    MINIMIZED_ITEM_COUNT_LAND : MINIMIZED_ITEM_COUNT_PORT;
        }

        boolean isUserGridMinimized() {
            UserGridType type = conferenceManagerOf(GridUserSelectFragment.this).
                    getShowUserGridType();
            // Only the MIN_LAND and MIN_PORT types count as minimized.
            return (type == UserGridType.MIN_LAND || type == UserGridType.MIN_PORT);
        }

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            // Owners get two view types and others one; getItemViewType below stays within this
            // count because non-owners only ever get ITEM_TYPE_USER, which is 0.
            return isAddButtonVisible() ? ITEM_VIEW_COUNT : 1;
        }

        @Override
        public int getItemViewType(int position) {
            // For owners the last position is the add button; with a count of 4 that is position
            // 3. With getCount() returning 0 the comparison is against -1, which matches no
            // position.
            return ((isAddButtonVisible() && position == getCount() - 1)) ? ITEM_TYPE_ADD_BUTTON : ITEM_TYPE_USER;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids change when items shift.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }

        public int update() {
            return 0;
        }

        @Override
        public void onMovedToScrapHeap(View view) {
        }
    }

    /**
     * Depends on createUI having set mGridView and its adapter; the int returned by update is
     * discarded.
     */
    public void updateUsers() {
        ((UserGridAdapter) mGridView.getAdapter()).update();
    }

    /**
     * Call implements this, as the cast in onCreate shows, to receive add-user clicks.
     */
    public interface GridUserSelectCallback {
        void onAddUserClick(View v);
    }
}
