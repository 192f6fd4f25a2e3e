/*
 * Bottom-sheet dialog where the user picks the default cloud server or a custom server address,
 * with a list of saved addresses. setupUi wires the inflated views, picks the first radio choice
 * from the engine's current domain and the saved address, and fills the list from
 * PreferencesManager. Applying either validates the typed host[:port] and stores it, or stores an
 * empty address for the default server. Both paths end in dismiss, which notifies the connection
 * handler. The list's ArrayList is shared with its adapter, so deletions show once the adapter is
 * invalidated.
 */
package com.prilavel.gui.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.prilavel.app.App;
import com.prilavel.gui.views.tc_views.TCButton;
import com.prilavel.media.R;
import com.vc.data.enums.ConnectionEvents;
import com.vc.data.enums.ServerType;
import com.vc.data.preference.PreferencesManager;
import com.vc.intent.CustomIntent;
import com.vc.events.EventServerConnectionStateChanged;
import com.vc.gui.activities.TCBaseActivity;
import com.vc.gui.activities.WebActivity;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.dialogs.menu.MenuDialogButton;
import com.vc.gui.dialogs.menu.MenuDialogConfiguration;
import com.vc.gui.logic.EditTextKeyListenWrapper;
import com.vc.gui.views.SafeTouchListView;
import com.vc.interfaces.IConnectionChangesHandler;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.OsVersionInfo;
import com.vc.utils.convertvalues.MeasurementsHelper;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;
import com.vc.utils.network.SafeIdn;
import com.vc.utils.txt.AppName;

import java.util.ArrayList;

public class SelectServerBottom extends com.vc.gui.dialogs.SelectServerBottom {

    private static final String TAG = "SelectServerBottom";

    /**
     * Evaluated once, when the class loads, from the engine config; it gates the log line in
     * onEventMainThread.
     */
    private static final boolean PRINT_LOG = VCEngine.getConfig().isDebug;

    private static final int FIRST_SHOW_KB_DELAY = 300;
    protected PreferencesManager pm;
    private EditText etServerIp;
    private TCButton connectBtn;
    private ScrollView mTcsSv;
    private InputMethodManager imm;
    private View transparentView;
    private RadioButton rbDefaultServer;
    private RadioButton rbCustomServer;
    private View mView;
    /**
     * Stays true until initServersList attaches an adapter over a non-empty saved list.
     */
    private boolean isServersListEmpty = true;

    private SafeTouchListView lvServersForConnect;
    private ArrayAdapter<String> serversAdapter;
    /**
     * Same ArrayList instance the adapter holds, so removing from it here changes what the list
     * shows.
     */
    private ArrayList<String> serversList;

    /**
     * Ends true once the 'more' link has revealed the ads panel.
     */
    private boolean isTcsAdsModeEnabled = false;
    private EditTextKeyListenWrapper etKeyListener;

    private TextView mTcsAdsMore;
    private View mTcsAds;
    private TextView mTcsAdsTV;
    private TextView mTcsAdsMoreSite;

    /**
     * Attached only to the server field, where it strips spaces as they are typed or pasted.
     */
    private final InputFilter serverInputFilter = new ServerInputFilter();
    private final View.OnClickListener mTcsAdsMoreClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (mTcsAdsMore.isEnabled()) {

                // The link hides itself and the panel becomes visible; the fade from transparent
                // runs only inside the version check, but the panel and flag end the same either
                // way.
                mTcsAdsMore.setVisibility(View.GONE);
                isTcsAdsModeEnabled = false;

                if (OsVersionInfo.hasHoneycombMR1()) {
                    mTcsAds.setAlpha(0f);
                    // Smoothly animate the content view to 100% opacity.
                    int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
                    mTcsAds.animate()
                            .setDuration(shortAnimTime)
                            .alpha(1f);
                }

                mTcsAds.setVisibility(View.VISIBLE);
                isTcsAdsModeEnabled = true;
            }
        }
    };
    /**
     * Opens the about-server page in WebActivity; an empty URL does nothing, and setupUi also
     * hides the link in that case.
     */
    private final View.OnClickListener mTcsAdsMoreSiteClickListener = v -> {
        String aboutServerUrl = PropertiesChecker.getAboutServerUrl();
        if (!aboutServerUrl.isEmpty()) {
            showInWebView(aboutServerUrl);
        }
    };

    /**
     * Checks the typed address before saving. Text with a colon must split into exactly host and
     * port, with the port from 0 to 65535. For example, 'host:4307' passes, while 'host:abc'
     * leaves port at -1 and 'a:b:c' splits into three parts, and both show the port toast. Text
     * without a colon goes straight to connectToServerDialog.
     */
    private void afterServerEnter() {

        hideKb();
        String tempServerIp = etServerIp.getText().toString();

        if (tempServerIp.contains(":")) {
            // 'host:' also fails, because split drops the trailing empty string and leaves one
            // element.
            String[] arr = tempServerIp.split(":");

            if (arr.length == 2) {
                int port = -1;
                try {
                    port = Integer.parseInt(arr[1]);
                } catch (Exception e) {
                    // port is not a number
                }

                // The upper bound is the largest valid port, so values such as 70000 are rejected.
                if (port < 0 || port > 65535) {
                    AlertGenerator.showToast(R.string.msg_invalid_server_port_value);
                    return;
                }

                connectToServerDialog(tempServerIp);
            } else {
                AlertGenerator.showToast(R.string.msg_invalid_server_port_value);
            }
        } else {
            connectToServerDialog(tempServerIp);
        }
    }

    /**
     * Empty input is ignored and the dialog stays open. Otherwise, the address is rejected with a
     * toast when SafeIdn.toASCII gives an empty string, and is saved and the dialog dismissed when
     * it does not.
     */
    private void connectToServerDialog(final String tempServerIp) {

        if (tempServerIp != null && tempServerIp.length() > 0) {
            if (SafeIdn.toASCII(tempServerIp).length() == 0) {
                AlertGenerator.showToast(R.string.msg_invalid_server_value);
                return;
            }

            saveServer(tempServerIp);
        }
    }

    /**
     * Runs three independent clean-ups. The entry leaves both the stored array and the shared
     * list; the field is cleared if it shows the same address; and the saved server is reset to
     * empty if it was this one.
     */
    private void deleteServer(final String tempServerIp) {

        if (serversList.contains(tempServerIp)) {
            pm.deleteFromServersArray(tempServerIp);
            serversList.remove(tempServerIp);
            // Tells the list view its data changed, so it redraws from the shortened shared list.
            serversAdapter.notifyDataSetInvalidated();
        }

        if (tempServerIp.equals(etServerIp.getText().toString())) {
            etServerIp.setText("");
        }

        if (pm.getServerIp().equals(tempServerIp)) {
            pm.putServerIp("");
        }
    }

    /**
     * The confirmation shows the address and the question on separate lines. Deletion happens only
     * in the confirm action, and nothing is shown once the activity is finishing.
     */
    private void deleteServerDialog(final String tempServerIp) {
        if (!getActivity().isFinishing()) {
            new AlertGenerator().alert(getActivity(), new StringBuilder(tempServerIp).append("\n")
                            .append(getResources().getString(R.string.msg_delete_this_server)).toString(),
                    new AlertGenerator.AlertAction() {
                        @Override
                        public void execute() {
                            deleteServer(tempServerIp);
                        }
                    }, null);
        }
    }

    private void hideKb() {
        hideKb(etServerIp.getWindowToken());

    }

    private void hideKb(IBinder token) {

        imm.hideSoftInputFromWindow(token, 0);
    }

    /**
     * Reloads from preferences on every call and replaces the adapter, so lvServersForConnect must
     * already be found. Without a dialog, no adapter is set and the list counts as empty.
     */
    private void initServersList() {
        serversList = pm.getServersArray();
        if (getDialog() != null) {
            serversAdapter = new ServerListAdapter(getDialog().getContext(), R.layout.server_list_item,
                    serversList);
            isServersListEmpty = serversList.size() > 0 ? false : true;

            lvServersForConnect.setAdapter(serversAdapter);

        } else {
            App.getConfig();
            AppLogger.i(TAG, "Context is null");
            isServersListEmpty = true;
        }
    }

    private void listenCallbacks() {
        // n(this) runs only when h(this) returns false; notListenCallbacks calls r(this) from
        // onPause, pairing with this call from onResume.
        if (!w5.c_2.c().h(this))
            w5.c_2.c().n(this);
    }

    private void notListenCallbacks() {
        w5.c_2.c().r(this);
    }

    /**
     * Every close path, including successful saves, goes through here. The connection handler is
     * told to update the server connection and the select-server form state is cleared before the
     * sheet closes.
     */
    @Override
    public void dismiss() {

        TraceHelper.traceActivityLifeCycle();
        App.getManagers().getAppLogic().getConnectionChangesHandler().updateServerConnection(true);
        App.getManagers().getAppLogic().getLoginFormsStateHelper().setSelectServer(false);
        super.dismiss();
    }

    /**
     * The value passed to the behavior's f0 comes from the screen height. On phones it is
     * heightPixels / 1.5, so 1920 gives 1280. On Android TV it is heightPixels * 2.25, so 1080
     * gives 2430, and the activity also hides system UI. The int cast drops fractions.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        BottomSheetDialog sheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        if (!ConfigurationHelper.isAndroidTvMode()) {
            sheetDialog.getBehavior().f0((int) (displaymetrics.heightPixels / 1.5));
        } else {
            sheetDialog.getBehavior().f0((int) (displaymetrics.heightPixels * 2.25));
            ((TCBaseActivity) getActivity()).hideSystemUiIfNeed();
        }
        return sheetDialog;
    }

    /**
     * The custom view is inflated with attachToRoot false, so it goes to the configuration instead
     * of being added to ll_server_options_form; setupUi runs on it before the configuration is
     * returned.
     */
    @Override
    protected MenuDialogConfiguration initDialogConfiguration() {

        MenuDialogConfiguration dialogConfiguration = new MenuDialogConfiguration();
        dialogConfiguration.setTitle(getResources().getString(R.string.is_change_server_connection));
        ViewGroup contentView = getActivity().findViewById(com.prilavel.videochat.R.id.ll_server_options_form);
        View view = LayoutInflater.from(getActivity())
                .inflate(com.prilavel.videochat.R.layout.bottom_dialog_select_server, contentView, false);
        dialogConfiguration.setCustomView(view);
        setupUi(view);
        return dialogConfiguration;
    }

    /**
     * Only the button with id 501 acts, running the same apply step as the connect button; other
     * ids are ignored.
     */
    @Override
    protected void menuButtonClicked(MenuDialogButton button) {
        if (button.getId() == 501) {
            onApplyServerChangesClick();
        }
    }

    /**
     * A custom choice validates the field and dismisses only on success. The default choice stores
     * an empty address, which showSavedServer and deleteServer also treat as no custom server, and
     * closes at once.
     */
    public void onApplyServerChangesClick() {

        if (rbCustomServer.isChecked()) {
            afterServerEnter();
        } else {
            pm.putServerIp("");
            dismiss();
        }

    }

    /**
     * pm must be set before setupUi runs, since initServersList and showSavedServer read it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pm = new PreferencesManager(getActivity());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Reloads the list of recent servers once the server settings have been updated.
     */
    @w5.k_2
    public void onEventMainThread(EventServerConnectionStateChanged message) {
        if (PRINT_LOG)
            AppLogger.i(TAG, "Receive EventServerConnectionStateChanged");

        // Only SERVER_UPDATE rebuilds the list; other connection events are ignored.
        if (message.getConnectEvent() == ConnectionEvents.SERVER_UPDATE) {
            initServersList();
        }
    }

    @Override
    public void onPause() {
        TraceHelper.traceActivityLifeCycle();
        notListenCallbacks();
        super.onPause();
    }

    @Override
    public void onResume() {
        TraceHelper.traceActivityLifeCycle();
        listenCallbacks();
        super.onResume();
    }

    /**
     * Hides the overlay, enables the field, puts the cursor after any existing text, then opens
     * the keyboard.
     */
    public void onSelectCustomServer(View v) {

        transparentView.setVisibility(View.GONE);
        etServerIp.setEnabled(true);
        int textLen = etServerIp.getText().length();
        etServerIp.requestFocus();
        if (textLen != 0) {
            etServerIp.setSelection(textLen);
        }
        openKb();
    }

    /**
     * Clears the saved address at once, before any apply, and covers the disabled field with the
     * overlay, whose tap switches back to custom mode.
     */
    public void onSelectOnlineServer(View v) {

        transparentView.setVisibility(View.VISIBLE);
        etServerIp.setEnabled(false);
        hideKb();
        pm.putServerIp("");
    }

    /**
     * Hides the keyboard from whichever view holds focus, and falls back to the server field's
     * window when nothing is focused.
     */
    @Override
    public void onStop() {
        TraceHelper.traceActivityLifeCycle();
        View v = getActivity().getCurrentFocus();
        if (v != null) {
            hideKb(v.getWindowToken());
        } else {
            hideKb();
        }
        super.onStop();
    }

    /**
     * SHOW_FORCED asks for the keyboard even without an explicit user request.
     */
    private void openKb() {
        imm.showSoftInput(etServerIp, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Stores the address as the selected server and closes; reached only after the checks in
     * connectToServerDialog.
     */
    private void saveServer(String tempServerIp) {

        pm.putServerIp(tempServerIp);
        dismiss();
    }

    /**
     * Runs on Android TV only. It sets the D-pad focus order and the link focus colors, and wraps
     * the server field so up, down and back keys move focus.
     */
    private void setFocuses() {

        rbDefaultServer.setFocusable(true);
        rbDefaultServer.requestFocus();
        lvServersForConnect.setFocusable(true);
        mTcsAdsMore.setFocusable(true);
        mTcsAdsMore.setNextFocusDownId(etServerIp.getId());
        // Links start in hint_color, switch to TextBlackColor when they lose focus, and go back to
        // hint_color when focused.
        mTcsAdsMore.setTextColor(ContextCompat.c(App.getAppContext(),
                com.prilavel.videochat.R.color.hint_color));
        mTcsAdsMore.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mTcsAdsMore.setTextColor(ContextCompat.c(App.getAppContext(),
                        com.prilavel.videochat.R.color.hint_color));
            } else {
                mTcsAdsMore.setTextColor(ContextCompat.c(App.getAppContext(), R.color.TextBlackColor));
            }
        });
        mTcsAdsMoreSite.setFocusable(true);
        mTcsAdsMoreSite.setTextColor(ContextCompat.c(App.getAppContext(),
                com.prilavel.videochat.R.color.hint_color));
        mTcsAdsMoreSite.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mTcsAdsMoreSite.setTextColor(ContextCompat.c(App.getAppContext(),
                        com.prilavel.videochat.R.color.hint_color));
            } else {
                mTcsAdsMoreSite.setTextColor(ContextCompat.c(App.getAppContext(), R.color.TextBlackColor));
            }
        });
        connectBtn.setNextFocusUpId(com.prilavel.videochat.R.id.et_server_ip);

        // This local imm shadows the field of the same name; both come from the same system
        // service.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        etKeyListener = new EditTextKeyListenWrapper(etServerIp, imm, mView);
        etKeyListener.setKeyNavigationListener(new EditTextKeyListenWrapper.OnKeyNavigationListener() {
            @Override
            public boolean onClickBack() {
                // Back is consumed and passed to the activity's back dispatcher through j().
                requireActivity().getOnBackPressedDispatcher().j();
                return true;
            }

            @Override
            public boolean onClickUp() {
                mTcsAdsMore.requestFocus();
                return true;
            }

            @Override
            public boolean onClickDown() {
                // With saved servers, focus goes to the list and then, in a runnable posted to the
                // engine handler, to its first row after the list's own focus request. With none,
                // down goes to the connect button.
                if (!serversAdapter.isEmpty()) {
                    lvServersForConnect.requestFocus();
                    TextView firstChildView = (TextView) lvServersForConnect.getChildAt(0);
                    VCEngine.getHandler().post(() -> firstChildView.requestFocus());
                } else {
                    connectBtn.requestFocus();
                }
                return true;
            }

            @Override
            public boolean onClickRigth() {
                return false;
            }

            @Override
            public boolean onClickLeft() {
                return false;
            }
        });
    }

    /**
     * Indents the 'more' link by the custom radio button's compound left padding so it lines up
     * with that button's text, and raises it by 4 dp. The ads panel gets the same indent at full
     * width.
     */
    private void setupCustomServerUI() {

        ViewGroup.MarginLayoutParams params = new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int left = rbCustomServer.getCompoundPaddingLeft();
        params.setMargins(left, -MeasurementsHelper.dpToPx(4), 0, 0);
        mTcsAdsMore.setLayoutParams(params);
        mTcsAdsMore.setOnClickListener(mTcsAdsMoreClickListener);

        RelativeLayout.LayoutParams paramsEtServerIp =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        etServerIp.setLayoutParams(paramsEtServerIp);

        params = new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(left, 0, 0, 0);
        mTcsAds.setLayoutParams(params);
    }

    /**
     * Order matters here. etServerIp must be found before the domain check enables it,
     * lvServersForConnect before initServersList, and the ads views before setupCustomServerUI and
     * setFocuses. showSavedServer runs last and fills the field.
     */
    private void setupUi(View view) {
        mView = view;
        connectBtn = view.findViewById(com.prilavel.videochat.R.id.connect_btn);
        connectBtn.setOnClickListener(v -> onApplyServerChangesClick());
        connectBtn.setFocusableInTouchMode(false);

        imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);

        transparentView = view.findViewById(com.prilavel.videochat.R.id.transparent_view);
        // Tapping the overlay enters custom mode without opening the keyboard, unlike a tap on the
        // custom radio button.
        transparentView.setOnClickListener(v -> {
            transparentView.setVisibility(View.GONE);
            etServerIp.setEnabled(true);
            etServerIp.setSelection(etServerIp.getText().length());
            rbCustomServer.setChecked(true);
        });

        etServerIp = view.findViewById(com.prilavel.videochat.R.id.et_server_ip);
        etServerIp.setFilters(new InputFilter[]{serverInputFilter});
        etServerIp.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        rbCustomServer = view.findViewById(com.prilavel.videochat.R.id.rb_select_server_use_custom_server);
        rbCustomServer.setOnClickListener(v -> onSelectCustomServer(v));
        rbCustomServer.setText(AppName.format(R.string.alogin_use_custom_server));

        rbDefaultServer = view.findViewById(com.prilavel.videochat.R.id.rb_select_server_use_default_server);
        rbDefaultServer.setOnClickListener(v -> onSelectOnlineServer(v));
        rbDefaultServer.setText(AppName.format(R.string.alogin_use_cloud));
        // The default server is preselected only when the engine's current domain equals the
        // app_host string; any other domain starts in custom mode with the field enabled.
        if (App.getManagers().getAppLogic().getJniManager().GetDomain().equals(
                VCEngine.appInfo().getAppCtx().getString(com.prilavel.videochat.R.string.app_host))) {
            rbDefaultServer.setChecked(true);
        } else {
            etServerIp.setEnabled(true);
            transparentView.setVisibility(View.GONE);
            int textLen = etServerIp.getText().length();
            etServerIp.setSelection(textLen);
            rbCustomServer.setChecked(true);
        }

        lvServersForConnect = view.findViewById(com.prilavel.videochat.R.id.lv_servers_for_connect);
        initServersList();

        lvServersForConnect.setOnItemClickListener((parent, view1, position, id) -> {
            // Positions past the shared list are ignored. A tap copies the row's address into the
            // field with the cursor at the end, without saving it.
            if (position < serversList.size()) {
                hideKb();
                etServerIp.setText(serversList.get(position));
                etServerIp.setSelection(etServerIp.getText().length());
            }
        });

        // Keeps the parent from intercepting touches while the list is being touched.
        lvServersForConnect.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // onTouchEvent is called by hand because returning true keeps the view from
                // calling it itself.
                v.onTouchEvent(event);
                return true;
            }

        });

        // A long press opens the delete confirmation for that row and returns false, leaving the
        // event unconsumed.
        lvServersForConnect.setOnItemLongClickListener((parent, view1, position, id) -> {

            hideKb();
            deleteServerDialog(serversList.get(position));

            return false;
        });

        mTcsAdsMore = view.findViewById(com.prilavel.videochat.R.id.tcsAdsMore);
        mTcsAdsMore.setPaintFlags(mTcsAdsMore.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mTcsAdsMoreSite = view.findViewById(com.prilavel.videochat.R.id.tcsAdsMoreSite);
        mTcsAdsMoreSite.setPaintFlags(mTcsAdsMoreSite.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mTcsSv = view.findViewById(com.prilavel.videochat.R.id.tcs_sv);

        mTcsAdsMoreSite.setOnClickListener(mTcsAdsMoreSiteClickListener);
        // The site link shows only when an about-server URL is set, matching the empty check in
        // its click listener.
        if (!PropertiesChecker.getAboutServerUrl().isEmpty()) {
            mTcsAdsMoreSite.setVisibility(View.VISIBLE);
        } else {
            mTcsAdsMoreSite.setVisibility(View.GONE);
        }
        mTcsAds = view.findViewById(com.prilavel.videochat.R.id.tcsAds);
        mTcsAdsTV = view.findViewById(com.prilavel.videochat.R.id.tcs_ads_tv);
        mTcsAdsTV.setText(AppName.format(R.string.tcs_ads));
        setupCustomServerUI();
        if (ConfigurationHelper.isAndroidTvMode(App.getAppContext())) {
            setFocuses();
        }
        showSavedServer();
    }

    /**
     * Opens WebActivity with the given URL and the server-software title as its window name.
     */
    private void showInWebView(final String uri) {

        Intent i = new Intent(getActivity(), WebActivity.class);

        i.putExtra(CustomIntent.EXTRA_WINDOW_NAME,
                getResources().getString(R.string.video_conferencing_server_software));
        i.putExtra(CustomIntent.EXTRA_URL, uri);
        startActivity(i);
    }

    /**
     * Always fills the field with the saved address, even an empty one. The custom button is
     * checked only when that address is non-empty and the connection handler reports a custom
     * server; otherwise the choice from setupUi stands.
     */
    private void showSavedServer() {

        String tempServerIp = pm.getServerIp();
        etServerIp.setText(tempServerIp);
        IConnectionChangesHandler helper = App.getManagers().getAppLogic().getConnectionChangesHandler();

        if (!tempServerIp.equals("") && helper.getServerType().equals(ServerType.CUSTOM_SERVER))
            rbCustomServer.setChecked(true);
    }

    /**
     * Strips spaces from the entered server address.
     */
    private static class ServerInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            for (int i = start; i < end; i++) {
                if (String.valueOf(source.charAt(i)).matches(" ")) {
                    return source.toString().replace(" ", "");
                }
            }
            return null;
        }
    }

    /**
     * Adapter over the same ArrayList as serversList, so edits to that list show once the adapter
     * is notified.
     */
    class ServerListAdapter extends ArrayAdapter<String> {

        private static final int ITEM_SERVER = 0;
        private static final int ITEM_BTN = 1;
        private final ArrayList<String> mServerList;

        public ServerListAdapter(Context context, int resource, ArrayList<String> objects) {
            super(context, resource, objects);

            mServerList = objects;
        }

        @Override
        public int getCount() {
            return mServerList.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position == mServerList.size()) {
                return ITEM_BTN;
            }

            return ITEM_SERVER;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            View view = convertView;

            // A new view is inflated only when none can be recycled; the text is set every time.
            if (type == ITEM_SERVER) {
                if (view == null) {
                    view =
                            LayoutInflater.from(getActivity()).inflate(R.layout.server_list_item, parent, false);
                }
                // The cast requires the root of server_list_item to be a TextView.
                final TextView tv = (TextView) view;
                tv.setText(mServerList.get(position));
            }

            return view;
        }

        /**
         * Two view types, matching ITEM_SERVER and ITEM_BTN.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

    }

}
