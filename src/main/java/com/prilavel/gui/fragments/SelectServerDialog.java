/*
 * Shows a dialog where the user picks either the default server or a custom server address, typed
 * in or chosen from a list of saved servers. setupUi wires the views. It also copies a managed
 * "server_url" restriction into preferences, picks the starting radio button from the engine's
 * domain, fills the list from the preferences server map and shows the stored address. Connecting
 * checks an optional port, checks that SafeIdn can convert the host, stores the address in
 * PreferencesManager and dismisses, and the listener is told on dismiss. Event bus registration
 * follows onResume and onPause, so SERVER_UPDATE events reload the list while the dialog is
 * active.
 */
package com.prilavel.gui.fragments;

import android.animation.AnimatorInflater;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.RestrictionsManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.prilavel.app.App;
import com.prilavel.media.R;
import com.vc.data.enums.ConnectionEvents;
import com.vc.data.enums.ServerType;
import com.vc.data.preference.PreferencesManager;
import com.vc.intent.CustomIntent;
import com.vc.events.EventServerConnectionStateChanged;
import com.vc.gui.activities.WebActivity;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.dialogs.tc_dialogs.DialogCallback;
import com.vc.gui.dialogs.tc_dialogs.TCDialog;
import com.vc.gui.dialogs.tc_dialogs.elements.views.TCTextField;
import com.vc.gui.logic.EditTextKeyListenWrapper;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.views.SafeTouchListView;
import com.vc.interfaces.IConnectionChangesHandler;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.convertvalues.MeasurementsHelper;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;
import com.vc.utils.network.SafeIdn;
import com.vc.utils.txt.AppName;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Every view field is assigned in setupUi and set back to null in onDestroyView, so those fields
 * hold values only while the dialog's view exists.
 */
public class SelectServerDialog extends DialogFragment implements ThemeChangeListener
{
    private static final String TAG                    = SelectServerDialog.class.getSimpleName();

    /**
     * Read once when the class loads from the engine config, and used only to gate the info log in
     * the connection event handler.
     */
    private static final boolean PRINT_LOG             = VCEngine.getConfig().isDebug;

    private static final String TAG_SELECT_SERVER_DIALOG = "select_server_dialog";
    private static final int FIRST_SHOW_KB_DELAY       = 300;

    /**
     * Assigned in onCreateView before setupUi runs, because setupUi writes the managed server
     * address and showSavedServer reads the stored one through it.
     */
    protected PreferencesManager pm;
    private InputMethodManager imm;                    // for show or hide keyboard
    private TCTextField etServerIp;
    private SafeTouchListView lvServersForConnect;
    private RadioButton rbCustomServer;
    private RadioButton rbDefaultServer;
    private ArrayList<String> serversList;
    private ArrayAdapter<String> serversAdapter;
    private View connectBtn;
    private View mView;
    private ImageView mMoreInfoIcon;
    private TextView mTcsAdsTV;
    private TextView mTcsLink;
    private View mTcsAds;
    private View transparentView;
    private ScrollView mTcsSv;

    /**
     * Stays null when the no-argument constructor is used, which is the constructor the framework
     * calls when it recreates a fragment, so onDismiss checks it before calling.
     */
    private SelectServerDialogListener listener;

    private boolean isAndroidTv;
    private EditTextKeyListenWrapper etKeyListener;

    /**
     * Tracks whether the info panel is open, and is flipped on each tap of the info icon by
     * mTcsAdsMoreClickListener.
     */
    private boolean isServerInfoShown = false;

    public interface SelectServerDialogListener {
        void onSelectServerDialogDismiss();
    }

    public SelectServerDialog(SelectServerDialogListener listener) {
        super();
        this.listener = listener;
    }

    public SelectServerDialog() {
    }

    /**
     * Only called for Android TV, from setupUi after every view has been found. It gives the
     * default radio button the initial focus and sets explicit D-pad routes between the radio
     * buttons, the info icon, the field, the list and the connect button.
     */
    private void setFocuses(){
        rbDefaultServer.setFocusable(true);
        rbDefaultServer.requestFocus();
        mMoreInfoIcon.setFocusable(true);
        rbCustomServer.setNextFocusRightId(mMoreInfoIcon.getId());
        lvServersForConnect.setFocusable(true);
        connectBtn.setNextFocusUpId(etServerIp.getId());
        // Wraps the inner edit field so D-pad and back keys pressed inside it are passed to the
        // navigation callbacks below instead of being left to the text field.
        etKeyListener = new EditTextKeyListenWrapper(etServerIp.getEditTextField(), (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE),mView);

        etKeyListener.setKeyNavigationListener(new EditTextKeyListenWrapper.OnKeyNavigationListener() {
                @Override
                public boolean onClickUp() {
                    rbCustomServer.requestFocus();
                    return true;
                }

                @Override
                public boolean onClickBack() {
                    requireActivity().getOnBackPressedDispatcher().onBackPressed();
                    return true;
                }

                @Override
                public boolean onClickDown() {

                    // With rows present, the list takes focus and the first visible row is focused
                    // on a later pass through the handler, after the list has dealt with its own
                    // focus request; an empty list sends focus straight to the connect button.
                    if (!serversAdapter.isEmpty()) {
                        lvServersForConnect.requestFocus();
                        TextView childAt = (TextView) lvServersForConnect.getChildAt(0);
                        VCEngine.getHandler().post(childAt::requestFocus);
                    } else {
                        connectBtn.requestFocus();
                    }

                    return true;
            }

            @Override
            public boolean onClickLeft() {
                return false;
            }

            @Override
            public boolean onClickRigth() {
                return false;
            }
            });
    }

    /**
     * If any inserted character is a space, the whole source is returned with all spaces removed,
     * so pasting "my host" yields "myhost"; returning null keeps the inserted text unchanged.
     */
    private final InputFilter serverInputFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
        {
            for (int i = start; i < end; i++)
            {
                if (String.valueOf(source.charAt(i)).matches(" "))
                    return source.toString().replace(" ", "");
            }
            return null;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity's container is passed only to supply layout parameters; inflate is told not
        // to attach the view to it.
        ViewGroup rootView = getActivity().findViewById(com.prilavel.videochat.R.id.ll_server_options_form);
        View dialogView = LayoutInflater.from(getActivity()).inflate(com.prilavel.videochat.R.layout.dialog_select_server, rootView, false);

        pm = PreferencesManager.getInstance();
        setupUi(dialogView);

        // Replaces the dialog window's background with a drawable that has 4 dp rounded corners.
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(MeasurementsHelper.dpToPx(4));
        // getDialog returns null when the fragment is not shown as a dialog, and the window can be
        // null too, so both are checked.
        if (getDialog() != null) {
            if (getDialog().getWindow() != null)
                getDialog().getWindow().setBackgroundDrawable(gd);
        }
        return dialogView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        pm = null;
        imm = null;
        etServerIp = null;
        lvServersForConnect = null;
        rbCustomServer = null;
        rbDefaultServer = null;
        serversList = null;
        serversAdapter = null;
        connectBtn = null;
        mMoreInfoIcon = null;
        mTcsAdsTV = null;
        mTcsLink = null;
        mTcsAds = null;
        transparentView = null;
        mTcsSv = null;
        etKeyListener = null;
        mView = null;

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onSelectServerDialogDismiss();
        }
    }

    @Override
    public void onPause() {
        TraceHelper.traceActivityLifeCycle();

        // Unregistering here and registering in onResume keeps server-list updates limited to the
        // time the fragment is resumed.
        notListenCallbacks();
        super.onPause();
    }

    @Override
    public void onResume() {
        TraceHelper.traceActivityLifeCycle();

        listenCallbacks();
        super.onResume();
    }

    @Subscribe
    public void onEventMainThread(EventServerConnectionStateChanged event) {

        if (PRINT_LOG) {
            AppLogger.i(TAG, "Receive EventServerConnectionStateChanged");
        }

        // Only SERVER_UPDATE rebuilds the list from preferences; every other connection event is
        // ignored.
        if (event.getConnectEvent() == ConnectionEvents.SERVER_UPDATE) {
            initServersList();
        }
    }

    @Override
    public void onStop() {
        TraceHelper.traceActivityLifeCycle();

        // Hides the keyboard using the window token of whichever view has focus, and falls back to
        // the server field's token when nothing is focused.
        View v = getActivity().getCurrentFocus();
        if (null != v) {
            hideKb(v.getWindowToken());
        } else {
            hideKb();
        }
        super.onStop();
    }

    private void afterServerEnter() {
        hideKb();
        String serverIp = etServerIp.getText();
        // A colon means a port suffix: exactly one colon with a numeric part in 0..65535 is
        // accepted, so "host:443" connects while "host:1:2", "host:" or "host:abc" show the
        // invalid-port toast. Without a colon the whole text is passed on.
        if (serverIp.contains(":")) {
            // Starting at -1 means a port part that fails to parse stays out of range and leads to
            // the toast instead of a connect.
            int port = -1;

            String[] split = serverIp.split(":");
            if (split.length == 2) {
                try {
                    port = Integer.parseInt(split[1]);
                } catch (Exception e) {
                }

                if (port < 0 || port > 65535) {
                    AlertGenerator.showToast(R.string.msg_invalid_server_port_value);
                } else {
                    // The full text, port included, is passed on; only the check looks at the
                    // split parts.
                    connectToServerDialog(serverIp);
                }
            } else {
                AlertGenerator.showToast(R.string.msg_invalid_server_port_value);
            }
        } else {
            connectToServerDialog(serverIp);
        }
    }

    /**
     * Empty input returns without any message. The ASCII form from SafeIdn is used only to reject
     * hosts it cannot convert, and the text as typed is what gets stored.
     */
    private void connectToServerDialog(String server) {
        if (server == null || server.isEmpty())
            return;

        String serverIP = SafeIdn.toASCII(server);
        if (serverIP.isEmpty()) {
            AlertGenerator.showToast(R.string.msg_invalid_server_value);
            return;
        }

        saveServer(server);
    }

    /**
     * Storing the address and dismissing go together, so every successful save also closes the
     * dialog.
     */
    private void saveServer(String serverIP) {
        pm.putServerIp(serverIP);
        dismiss();
    }

    /**
     * The adapter holds the same list object as serversList, so removing the entry here and
     * invalidating the adapter is enough to drop the row. The field and the stored current server
     * are cleared too when they hold the deleted address.
     */
    private void deleteServer(String server) {
        if (serversList.contains(server)) {
            pm.deleteFromServersMap(server);
            serversList.remove(server);
            serversAdapter.notifyDataSetInvalidated();
        }
        if (server.equals(etServerIp.getText())) {
            etServerIp.setText("");
        }

        //if this server is selected as current server
        if (pm.getServerIp().equals(server)) {
            pm.putServerIp("");
        }
    }

    private void hideKb(IBinder windowToken) {
        imm.hideSoftInputFromWindow(windowToken, 0);

    }

    private void hideKb() {
        hideKb(etServerIp.getWindowToken());
    }

    /**
     * Focuses the inner edit field before asking for the keyboard, because the input method shows
     * only for the focused view; SHOW_FORCED keeps it up even without an explicit user request.
     */
    private void openKb() {
        etServerIp.getEditTextField().requestFocus();
        imm.showSoftInput(etServerIp.getEditTextField(), InputMethodManager.SHOW_FORCED);
    }

    /**
     * Builds a fresh list from the key set of the saved-servers map, so row order follows that key
     * set's iteration order. The field is replaced before the dialog check, and setAdapter is
     * posted so it runs on the list's UI queue.
     */
    private void initServersList() {
        serversList = new ArrayList<>(pm.getServersMap().keySet());

        if (getDialog() != null) {
            serversAdapter = new ServerListAdapter(getDialog().getContext(), R.layout.server_list_item, serversList);
            lvServersForConnect.post(new Runnable() {
                public void run() {
                    lvServersForConnect.setAdapter(serversAdapter);
                }
            });
        } else {
            AppLogger.w(TAG, "Dialog is null");
        }
    }

    /**
     * Does nothing while the activity is finishing. Otherwise it asks for confirmation, and only
     * the positive button runs deleteServer; "no" just closes the prompt.
     */
    private void deleteServerDialog(final String server) {

        if (getActivity().isFinishing()) {
            return;
        }

        DialogCallback callback = new DialogCallback() {
            @Override
            public void onComplete(String tag, Object data) {
                deleteServer(server);
            }
        };

        new TCDialog()
                .addMessage(server + "\n" + requireActivity().getResources().getString(R.string.msg_delete_this_server))
                .addPositiveButton(R.string.yes, getSecondAccentColor(), getSecondAccentColor(), callback)
                .addNegativeButton(R.string.no)
                .show(requireActivity().getSupportFragmentManager(), TAG);
    }

    /**
     * Order matters here. Both radio buttons and the field must be assigned before the domain
     * check, because setChecked fires the checked-change listeners, which touch the other button
     * and the field. The managed address must be stored before showSavedServer reads it at the
     * end.
     */
    private void setupUi(View v) {

        isAndroidTv = ConfigurationHelper.isAndroidTvMode(requireContext());

        mView = v;

        // Android TV uses its own connect button id; the touch button is hidden further down in
        // the TV branch.
        connectBtn = v.findViewById(isAndroidTv ? com.prilavel.videochat.R.id.connect_btn_tv : com.prilavel.videochat.R.id.connect_btn);
        mMoreInfoIcon = v.findViewById(com.prilavel.videochat.R.id.moreInfoIcon);

        connectBtn.setOnClickListener(button -> onApplyServerChangesClick());
        connectBtn.setFocusableInTouchMode(false);

        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        transparentView = v.findViewById(com.prilavel.videochat.R.id.transparent_view);
        // The overlay covers the address field while the default server is selected; tapping it
        // enables the field and switches the choice to custom.
        transparentView.setOnClickListener(overlay -> {

            transparentView.setVisibility(View.GONE);
            etServerIp.setEnabled(true);
            rbCustomServer.setChecked(true);

        });
        etServerIp = v.findViewById(com.prilavel.videochat.R.id.et_server_ip);
        // The Done action starts the same apply path as the connect button; returning false lets
        // the default editor handling continue.
        etServerIp.setOnEditorActionListener((textView, actionId, event) -> {
            switch (actionId)
            {
                case EditorInfo.IME_ACTION_DONE:
                    onApplyServerChangesClick();
                    break;
            }
            return false;
        });
        // The text field is a wrapper, so any focus change on it is forwarded to the inner edit
        // field that actually takes input.
        etServerIp.setOnFocusChangeListener((field, hasFocus) -> {
            etServerIp.getEditTextField().requestFocus();
        });

        RestrictionsManager restrictionsManager =
                (RestrictionsManager) requireContext().getSystemService(Context.RESTRICTIONS_SERVICE);
        // getApplicationRestrictions returns an empty Bundle when no managed configuration is set,
        // so getString gives null and the stored address is left alone; a set value overwrites it
        // every time the view is created.
        Bundle appRestrictions = restrictionsManager.getApplicationRestrictions();
        String serverUrl = appRestrictions.getString("server_url");

        if (serverUrl != null) {
            pm.putServerIp(serverUrl);
        }

        rbCustomServer = (RadioButton) v.findViewById(com.prilavel.videochat.R.id.rb_select_server_use_custom_server);
        rbCustomServer.setOnClickListener(button -> onSelectCustomServer(button));
        // The two checked-change listeners uncheck each other, keeping at most one of the two
        // buttons checked.
        rbCustomServer.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked)
                rbDefaultServer.setChecked(false);
        });
        rbCustomServer.setText(AppName.format(R.string.alogin_use_custom_server));

        rbDefaultServer = (RadioButton) v.findViewById(com.prilavel.videochat.R.id.rb_select_server_use_default_server);
        rbDefaultServer.setOnClickListener(button -> onSelectOnlineServer(button));
        rbDefaultServer.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rbCustomServer.setChecked(false);
                etServerIp.getEditTextField().clearFocus();
            }
        });
        rbDefaultServer.setText(AppName.format(R.string.alogin_use_cloud));

        // If the engine's domain equals the literal below, the dialog starts with the default
        // server checked. Any other domain starts in custom mode with the field enabled, the
        // overlay hidden and the field focused.
        String domain = App.getManagers().getAppLogic().getJniManager().GetDomain();

        if (domain.equals("prilavel.com")) {
            rbDefaultServer.setChecked(true);
        } else {
            etServerIp.setEnabled(true);
            transparentView.setVisibility(View.GONE);
            etServerIp.getEditTextField().requestFocus();
            rbCustomServer.setChecked(true);
        }

        lvServersForConnect =  v.findViewById(com.prilavel.videochat.R.id.lv_servers_for_connect);
        lvServersForConnect.setOnKeyListener((listView, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // D-pad down on the last row of the list moves focus to the connect button and
                // consumes the key.
                if (lvServersForConnect.getSelectedItemPosition() == lvServersForConnect.getCount() - 1)
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        connectBtn.requestFocus();
                        return true;
                    }
                // D-pad up on the first row moves focus back to the address field, matching the up
                // route set on row 0 in the adapter.
                if (lvServersForConnect.getSelectedItemPosition() == 0) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        etServerIp.requestFocus();
                        return true;
                    }
                }
            }
            return false;
        });

        initServersList();

        // Tapping a saved server copies it into the field and switches to custom mode, without
        // connecting; positions past the list are ignored.
        lvServersForConnect.setOnItemClickListener((parent, view, position, id) -> {
            if (position < serversList.size()) {
                hideKb();
                etServerIp.setText(serversList.get(position));

                rbCustomServer.setChecked(true);
                etServerIp.getEditTextField().requestFocus();
            }
        });

        // While a finger is down, the parent ScrollView is stopped from intercepting touches so
        // the list can scroll on its own. The event is then passed to the list, and returning true
        // marks it handled.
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
                v.onTouchEvent(event);

                return true;
            }
        });

        // A long press offers to delete that server; returning false reports the long press as not
        // handled.
        lvServersForConnect.setOnItemLongClickListener((parent, view, position, id) -> {
            hideKb();
            deleteServerDialog(serversList.get(position));

            return false;
        });

        mTcsSv = v.findViewById(com.prilavel.videochat.R.id.tcs_sv);
        mMoreInfoIcon.setOnClickListener(mTcsAdsMoreClickListener);
        mTcsLink = v.findViewById(com.prilavel.videochat.R.id.tcsAdsMoreSite);
        mTcsAds = v.findViewById(com.prilavel.videochat.R.id.tcsAds);
        mTcsAdsTV = v.findViewById(com.prilavel.videochat.R.id.tcs_ads_tv);
        mTcsAdsTV.setText(AppName.format(R.string.tcs_ads));

        // The link to the about page is shown only when PropertiesChecker provides a non-empty
        // URL.
        if (!PropertiesChecker.getAboutServerUrl().isEmpty()) {
            mTcsLink.setVisibility(View.VISIBLE);
            mTcsLink.setOnClickListener(mTcsAdsMoreSiteClickListener);
        } else {
            mTcsLink.setVisibility(View.GONE);
        }

        setupCustomServerUI();

        // On Android TV the D-pad focus routes are added, the TV connect button replaces the touch
        // one, and a lift animator reacts to its state.
        if (isAndroidTv) {
            setFocuses();
            connectBtn.setVisibility(View.VISIBLE);
            v.findViewById(com.prilavel.videochat.R.id.connect_btn).setVisibility(View.GONE);
            StateListAnimator animator = AnimatorInflater.loadStateListAnimator(requireContext(), com.prilavel.videochat.R.animator.button_lift_on_animator);
            connectBtn.setStateListAnimator(animator);
        }

        // Runs last so the stored address, including one just copied from the managed restriction,
        // fills the field and can override the radio choice made above.
        showSavedServer();
    }

    /**
     * Opening fades the panel in from alpha 0 and tints the icon with the primary color; closing
     * tints it with the secondary text color, starts a fade to 0 and sets the panel GONE right
     * away.
     */
    private final View.OnClickListener mTcsAdsMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (!isServerInfoShown) {

                mMoreInfoIcon.setColorFilter(requireContext().getColor(R.color.Primary));

                mTcsAds.setAlpha(0f);
                int mShortAnimationDuration = getResources().getInteger(
                        android.R.integer.config_shortAnimTime);
                // Fade the content view in
                mTcsAds.animate()
                        .setDuration(mShortAnimationDuration)
                        .alpha(1f);
                mTcsAds.setVisibility(View.VISIBLE);

                isServerInfoShown = true;

            } else if (isServerInfoShown) {

                mMoreInfoIcon.setColorFilter(new PorterDuffColorFilter(getSecondaryTextColor(), PorterDuff.Mode.SRC_IN));

                mTcsAds.setAlpha(1f);
                int mShortAnimationDuration = getResources().getInteger(
                        android.R.integer.config_shortAnimTime);
                // Fade the content view out
                mTcsAds.animate()
                        .setDuration(mShortAnimationDuration)
                        .alpha(0f);
                mTcsAds.setVisibility(View.GONE);

                isServerInfoShown = false;
            }
        }
    };

    /**
     * Indents the info panel by the custom radio button's compound left padding, so it lines up
     * with the button's label text, and makes the address field fill the width of its parent.
     */
    private void setupCustomServerUI() {
        RadioGroup.LayoutParams mCustomServerViewParams = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);
        mCustomServerViewParams.setMargins(rbCustomServer.getCompoundPaddingLeft(), -MeasurementsHelper.dpToPx(4), 0, 0);

        RelativeLayout.LayoutParams etServerIpParam = new RelativeLayout.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);

        etServerIp.setLayoutParams(etServerIpParam);

        RadioGroup.LayoutParams mTcsAdsParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        mTcsAdsParams.setMargins(rbCustomServer.getCompoundPaddingLeft(), 0, 0, 0);
        mTcsAds.setLayoutParams(mTcsAdsParams);
    }

    /**
     * Reads the URL again at click time and opens nothing if it has become empty.
     */
    private final View.OnClickListener mTcsAdsMoreSiteClickListener = v -> {
        String moreUrl = PropertiesChecker.getAboutServerUrl();
        if (!moreUrl.isEmpty()) {
            showInWebView(moreUrl);
        }
    };

    /**
     * WebActivity gets the window title and the URL as intent extras.
     */
    private void showInWebView(String url) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra(CustomIntent.EXTRA_WINDOW_NAME, getResources().getString(R.string.video_conferencing_server_software));
        intent.putExtra(CustomIntent.EXTRA_URL, url);
        startActivity(intent);
    }

    public void onSelectCustomServer(View v) {
        transparentView.setVisibility(View.GONE);
        openKb();
    }

    /**
     * Choosing the default server covers the field again and clears the stored address right away,
     * storing the same empty value the apply path saves for this choice.
     */
    public void onSelectOnlineServer(View v) {
        transparentView.setVisibility(View.VISIBLE);

        hideKb();
        pm.putServerIp("");
    }

    /**
     * The custom branch checks the typed address first; the default branch saves an empty address.
     * After either branch the connection handler is asked to update the server connection, and the
     * login forms' select-server state is turned off, whatever the outcome of the check.
     */
    public void onApplyServerChangesClick() {

        if (rbCustomServer.isChecked()) {
            afterServerEnter();
        } else {
            saveServer("");
            dismiss();
        }

        App.getManagers().getAppLogic().getConnectionChangesHandler().updateServerConnection(true);
        App.getManagers().getAppLogic().getLoginFormsStateHelper().setSelectServer(false);
    }

    /**
     * Custom mode is checked only when a non-empty address is stored and the connection handler
     * reports a custom server type; otherwise the radio choice made from the domain stays.
     */
    private void showSavedServer() {
        String spStoredServer = pm.getServerIp();

        String currentServer = pm.getServerIp();
        etServerIp.setText(spStoredServer);
        etServerIp.setText(spStoredServer);

        IConnectionChangesHandler handler = App.getManagers().getAppLogic().getConnectionChangesHandler();
        if (!currentServer.equals("") && handler.getServerType().equals(ServerType.CUSTOM_SERVER)) {
            rbCustomServer.setChecked(true);
        }
    }

    private void listenCallbacks() {
        // Checking first avoids registering twice, because EventBus throws if the same subscriber
        // is registered again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    private void notListenCallbacks() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Keeps a reference to the same list the dialog holds in serversList, so removals made in
     * deleteServer show up in getCount and getView after the adapter is invalidated.
     */
    class ServerListAdapter extends ArrayAdapter<String>
    {
        private static final int ITEM_SERVER = 0;
        private static final int ITEM_BTN = 1;

        private final ArrayList<String> mServerList;

        public ServerListAdapter(Context context, int resource, ArrayList<String> serverList) {
            super(context, resource, serverList);
            mServerList = serverList;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getCount() {
            return mServerList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // A position equal to the list size gets the button type; getView fills in text only
            // for server rows.
            return (position == mServerList.size()) ? ITEM_BTN : ITEM_SERVER;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == ITEM_SERVER) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.server_list_item, parent, false);
                }
                String server = mServerList.get(position);
                ((TextView) convertView).setText(server);
            }

            // The first row sends D-pad up focus to the address field, completing the route that
            // setFocuses sets from the field down into the list.
            if(position == 0){
                convertView.setNextFocusUpId(etServerIp.getId());
            }
            return convertView;
        }
    }
}
