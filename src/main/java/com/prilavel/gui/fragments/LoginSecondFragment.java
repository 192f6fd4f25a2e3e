/*
 * Runs the login-entry step: the user types a login or taps a social-network tile, and the screen
 * passes the login to a shared presenter and asks the host activity to move on to the next step.
 * Typing shows or hides the Next button. Pressing Next or the keyboard's Done action saves the
 * login, and for email-shaped logins with the email property set it also starts a presenter login
 * before navigating. Server connection events arrive over EventBus and are kept in a field, which
 * a delayed check reads to show an account-locked message instead of navigating. In Android TV
 * mode a different layout, inline error views and a D-pad handler, bound only while resumed,
 * replace the toolbar and toasts.
 */
package com.prilavel.gui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.bumptech.glide.Glide;
import com.prilavel.app.App;
import com.prilavel.gui.activities.LoginActivity;
import com.prilavel.gui.logic.LoginNavigator;
import com.prilavel.presenter.LoginPresenter;
import com.vc.data.SocialSettings.SocialNetwork;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.ConnectionEvents;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.fragments.CtlAppStateFragment;
import com.vc.gui.views.ExpandableHeightGridView;
import com.vc.gui.views.TCTextField;
import com.vc.events.EventServerConnectionStateChanged;
import com.vc.interfaces.HideShowButtonsInterface;
import com.vc.interfaces.IConnectionChangesHandler;
import com.vc.interfaces.observer.OnDpadKeyListener;
import com.vc.model.ActivitySwitcher;
import com.vc.model.ButtonsBlocker;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.SoftKeyboardUtils;
import com.vc.utils.remote_controller_utils.RemoteControllerKeyboard;
import com.vc.utils.txt.AppName;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import svgloader.SvgImageLoader;

import java.util.ArrayList;
import java.util.Locale;

public class LoginSecondFragment extends CtlAppStateFragment implements HideShowButtonsInterface, OnDpadKeyListener {

    protected Button next;
    protected TCTextField loginEditText;
    private PreferencesManager pm;
    private LoginPresenter loginPresenter;
    private LoginNavigator loginNavigator;
    /**
     * Last server connection event received; null until one arrives, and in that case the
     * locked-account check falls through to navigation.
     */
    private ConnectionEvents connectionState;
    /**
     * Assigned only in Android TV mode by initUI, so it stays null on other devices and every use
     * sits behind an isAndroidTv check.
     */
    private View mErrorContainer;
    protected ExpandableHeightGridView gvOtherSocialNW;
    boolean isAndroidTv;
    public TextView mErrorText;
    /**
     * Shared by every grid tile, so the 500 ms click debounce applies across tiles rather than to
     * each tile separately.
     */
    private long mLastClickTime = 0;
    private final ButtonsBlocker buttonsBlocker = new ButtonsBlocker(ButtonsBlocker.BlockType.CLICK_DISABLE, 500L);
    /**
     * Id of the view that had focus at the last TV key press; it keeps its old value when nothing
     * is focused.
     */
    private int idFocus;
    /**
     * Grid tile last reported by the selection listener, clicked from onKeyDown when Enter or the
     * D-pad centre key is pressed.
     */
    private View selectedView = null;


    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Viewmodels created through this fragment receive empty creation extras instead of the
        // fragment's default ones.
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void hideButtons() {
        gvOtherSocialNW.setVisibility(View.GONE);
        next.setVisibility(View.GONE);
    }

    @Override
    public void onCreateImpl(Bundle savedInstanceState) {
        // EventBus throws if a subscriber registers twice, so registration is skipped when
        // onCreateImpl runs for an already registered instance.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    protected void register() {
        // Opens the registration activity only when the saved-URL check allows registration;
        // otherwise it shows a long toast.
        if (PropertiesChecker.isSavedUrlRegister()) {
            Intent intent = new Intent(getActivity(), App.getActivity(ActivitySwitcher.ActivityType.REGISTER));
            startActivity(intent);
        } else
            Toast.makeText(getActivity(), 2131887225, Toast.LENGTH_LONG).show();
    }

    @Override
    public View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pm = new PreferencesManager(requireContext());
        // The host activity must be a LoginActivity that also implements LoginNavigator, or these
        // casts throw ClassCastException.
        loginPresenter = LoginPresenter.getInstance((LoginActivity) requireActivity());
        loginNavigator = (LoginNavigator) requireActivity();
        isAndroidTv = ConfigurationHelper.isAndroidTvMode(getActivity());
        // Clears the app-wide Google-login flag each time this view is built.
        com.vc.app.App.appInfo().setGoogleLogin(false);
        int layout = isAndroidTv ? 2131558985 : 2131558647;
        View view = inflater.inflate(layout, container, false);
        initUI(view);
        if (!isAndroidTv) {
            updateToolbar();
        } else {
            // The TV layout has its own back view, which stands in for the toolbar navigation that
            // updateToolbar sets up on other devices.
            view.findViewById(2131361928).setOnClickListener(v -> requireActivity().onBackPressed());
        }

        return view;
    }

    private void initUI(View view) {
        ArrayList<SocialNetwork> networkListImage = MyProfile.getSocialSettings().getNetworkListImage();

        // This view is hidden only when the authentication-method property equals "2"; any other
        // value shows it.
        view.findViewById(2131362888).setVisibility(!PropertiesChecker.getAuthenticationMethod().equals("2") ? View.VISIBLE : View.GONE);

        loginEditText = view.findViewById(2131362544);
        loginEditText.requestFocus();
        loginEditText.setSuggestions(new ArrayList<>(pm.getSavedLogins()));
        loginEditText.setHint(AppName.format(2131888023));

        RemoteControllerKeyboard keyboardHelper = new RemoteControllerKeyboard(loginEditText.getEditTextField());
        // Every key on the inner edit field goes to the remote-control keyboard helper, whose
        // return value decides whether the key is consumed.
        loginEditText.getEditTextField().setOnKeyListener((v, keyCode, event) -> handleEditTextKey(keyboardHelper, v, keyCode, event));

        LinearLayout linearLayout = view.findViewById(2131361966);
        TextView orUse = view.findViewById(2131363496);
        orUse.setText(AppName.format(2131886707));
        loginEditText.setOnEditorActionListener(onEditorActionListener);
        next = view.findViewById(2131362092);
        if (!loginEditText.getText().isEmpty()) {
            next.setVisibility(View.VISIBLE);
        }
        if (loginPresenter.getLogin() != null && !loginPresenter.getLogin().isEmpty()) {
            loginEditText.setText(loginPresenter.getLogin());
        }
        gvOtherSocialNW = view.findViewById(2131362644);

        SocialNetworksGridAdapter snAdapter = new SocialNetworksGridAdapter(networkListImage);
        // The grid is expanded to its full height only outside Android TV mode.
        gvOtherSocialNW.setExpanded(!ConfigurationHelper.isAndroidTvMode(App.getAppContext()));
        gvOtherSocialNW.setAdapter(snAdapter);
        gvOtherSocialNW.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

        // Tracks the highlighted tile so a key press can click it; tile clicks themselves are set
        // per view in the adapter.
        gvOtherSocialNW.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedView = view;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectedView = null;
            }
        });

        if (isAndroidTv) {
            // The inline error views exist only in the TV layout, so they are looked up only
            // there.
            mErrorContainer = view.findViewById(2131362536);
            mErrorText = view.findViewById(2131362537);
        }
        IConnectionChangesHandler connectionChangesHandler = VCEngine.getManagers().getAppLogic().getConnectionChangesHandler();
        // The background is chosen by server type; any other type leaves the layout's own
        // background, and the null checks cover layouts without this view.
        switch (connectionChangesHandler.getServerType()) {
            case ONLINE_SERVICE -> {
                if (linearLayout != null) {
                    linearLayout.setBackgroundResource(2131231141);
                }
            }
            case CUSTOM_SERVER -> {
                if (linearLayout != null) {
                    linearLayout.setBackgroundResource(2131231142);
                }
            }
        }
    }

    /**
     * Builds one tile per social network. Tile clicks reach the fragment's debounce time, button
     * blocker and register(), so the adapter lives as an inner class.
     */
    public class SocialNetworksGridAdapter extends BaseAdapter {
        private ArrayList<SocialNetwork> mNetworks;
        /**
         * The inflater comes from getActivity() when the adapter is constructed, so the adapter
         * must be created while the fragment is attached.
         */
        private final LayoutInflater mInflater = LayoutInflater.from(getActivity());

        public SocialNetworksGridAdapter(ArrayList<SocialNetwork> list) {
            mNetworks = list;
        }

        @Override
        public int getCount() {
            return mNetworks.size();
        }

        @Override
        public Object getItem(int position) {
            return mNetworks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A view is inflated only when no recycled one is offered; recycled views reuse the
            // holder stored in their tag.
            if (convertView == null) {
                if (ConfigurationHelper.isAndroidTvMode(App.getAppContext())) {
                    convertView = mInflater.inflate(2131558936, parent, false);
                } else {
                    convertView = mInflater.inflate(2131558484, parent, false);
                }

                holder = new ViewHolder();
                holder.container = convertView.findViewById(2131362088);
                holder.btn = convertView.findViewById(2131362087);
                convertView.setTag(holder);
                convertView.setContentDescription(mNetworks.get(position).name);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final SocialNetwork network = mNetworks.get(position);
            // A remote icon URL containing ".svg" goes to the SVG loader and any other URL goes to
            // Glide; with no icon or no URL, the built-in icon for the network type is used.
            if (network.getAppropriateIcon() != null && network.getAppropriateIcon().url != null) {
                if (network.getAppropriateIcon().url.contains(".svg")) {
                    SvgImageLoader.getInstance().with(getContext()).load(Uri.parse(network.getAppropriateIcon().url), holder.btn);
                } else {
                    Glide.with(requireContext()).load(network.getAppropriateIcon().url).into(holder.btn);
                }
            } else {
                holder.btn.setImageResource(network.getIconByType());
            }

            // Clicks pass two guards. For example, a tap at 1000 ms sets mLastClickTime to 1000, a
            // tap at 1300 is dropped because 300 ≤ 500, and a tap at 1600 passes. The time is
            // recorded whenever the first check passes, even if the blocker then refuses the
            // click.
            convertView.setOnClickListener(view -> {
                long mClickTime = System.currentTimeMillis();
                long threshold = 500;

                if (mClickTime - mLastClickTime > threshold) {
                    if (buttonsBlocker.isElementsAvailible()) {
                        buttonsBlocker.blockButtons();

                        // The network with id "tc" opens in-app registration; every other network
                        // runs its own social login.
                        if (network.id.equals("tc")) {
                            register();
                        } else {
                            network.socialLogin();
                        }
                    }
                    mLastClickTime = mClickTime;
                }
            });

            // Any focus change on a tile sends focus back to the grid itself, which keeps D-pad
            // selection handled by the grid.
            convertView.setOnFocusChangeListener(this::onFocusChanged);
            return convertView;
        }

        private void onFocusChanged(View v, boolean focused) {
            gvOtherSocialNW.clearFocus();
            gvOtherSocialNW.requestFocus();
        }

        /**
         * Reloads the network list from the profile settings, invalidates the current views and
         * returns the new tile count.
         */
        public int update() {
            mNetworks = MyProfile.getSocialSettings().getNetworkListImage();
            notifyDataSetInvalidated();
            return mNetworks.size();
        }

        class ViewHolder {
            private FrameLayout container;
            private ImageView btn;
        }
    }

    @Override
    public void onDestroyImpl() {
        // Paired with the registration in onCreateImpl.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventServerConnectionStateChanged event) {
        connectionState = event.getConnectEvent();
    }

    private void updateToolbar() {
        ((LoginActivity) requireActivity()).lockDrawer();

        ActionBar actionBar = ((LoginActivity) requireActivity()).getSupportActionBar();

        actionBar.r(true);
        actionBar.v();
        actionBar.t(false);
        actionBar.u();
        actionBar.x(2131231575);
        actionBar.n(ContextCompat.d(App.getAppContext(), 2131100033));

        ViewGroup viewGroup = requireActivity().findViewById(2131361817);
        // Inflated with a parent only to get layout parameters; the view is not attached here but
        // set as the action bar's custom view.
        View actionBarView = LayoutInflater.from(getActivity()).inflate(2131558438, viewGroup, false);
        actionBar.setCustomView(actionBarView);
        actionBar.s();

        ((LoginActivity) requireActivity()).setStatusTextView((TextView) actionBarView.findViewById(2131362887));
        ((LoginActivity) requireActivity()).setNameOrganizationServer((TextView) actionBarView.findViewById(2131362885));
        ((LoginActivity) requireActivity()).updateConnectionStatus();
    }

    private boolean handleEditTextKey(RemoteControllerKeyboard keyboardHelper, View v, int keyCode, KeyEvent event) {
        // The view and key code are ignored; the helper works from the event alone.
        return keyboardHelper.setKeyboardHelper(event);
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        if (!isAndroidTv) {
            if (next != null && next.getVisibility() == View.VISIBLE) {
                return next.callOnClick();
            }

            if (selectedView != null) {
                return selectedView.callOnClick();
            }

        } else {
            if (getView() != null) {
                if (getView().findFocus() != null) {
                    // Records the focused id, which the checks below compare against known view
                    // ids.
                    idFocus = getView().findFocus().getId();
                }
                // Returning false lets the focused Next button handle the key with its own click
                // listener.
                if (next != null && next.getVisibility() == View.VISIBLE && idFocus == 2131362092) {
                    return false;
                }

                if (selectedView != null && idFocus == 2131362644 && event.getAction() == KeyEvent.ACTION_DOWN
                        && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
                    return selectedView.callOnClick();
                }

                if (idFocus == 2131361928) {
                    return false;
                }

                // The keyboard toggles on the D-pad centre key or Enter anywhere, and on the A key
                // only while the login field has focus, each time only on key-down.
                if ((idFocus == 2131362544 && (event.getKeyCode() == KeyEvent.KEYCODE_A)) ||
                        event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER ||
                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        SoftKeyboardUtils.toggleSoftKeyboard(requireActivity());
                    }
                }
            }
        }
        return true;
    }

    private void showThirdLoginFragment() {

        // Path taken by the Next button. The trimmed login is saved before any validation, so it
        // is kept even when the next screen is not shown.
        String login = loginEditText.getText().trim();

        loginPresenter.saveLogin(login);

        if (loginPresenter.isEmailValid(login) && !login.contains("vendor.example")
                && PropertiesChecker.hasEmailProperty()) {
            Locale locale = getResources().getConfiguration().getLocales().get(0);
            // The locale's language code is appended in lower case; for a de-DE locale, "de"
            // follows the resource string.
            loginPresenter.login(requireActivity().getResources().getString(2131886708) + locale.getLanguage().toLowerCase());
            Handler handler = new Handler(Looper.getMainLooper());
            // The 500 ms delay gives connection events posted in that window a chance to update
            // connectionState before the locked-account check runs.
            handler.postDelayed(() -> showLockedOrThirdLogin(), 500L);
        } else {
            // Logins that are not valid emails, that contain the excluded domain text, or that
            // arrive without the email property skip the presenter login and navigate at once.
            loginNavigator.showThirdLoginFragment();
        }
    }

    /**
     * Handles only the Done action. A non-empty login follows the same branch as the Next button
     * but navigates straight away with no locked-account check. The listener always returns false,
     * so the editor's default Done handling still runs.
     */
    protected TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            boolean consumed = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                String login = loginEditText.getText().trim();
                if (!login.isEmpty()) {
                    loginPresenter.saveLogin(login);
                    if (loginPresenter.isEmailValid(login) && !login.contains("vendor.example")
                            && PropertiesChecker.hasEmailProperty()) {
                        Locale locale = getResources().getConfiguration().getLocales().get(0);
                        loginPresenter.login(requireActivity().getResources().getString(2131886708) + locale.getLanguage().toLowerCase());
                    }
                    ((LoginActivity) requireActivity()).showThirdLoginFragment();
                } else {
                    if (!isAndroidTv) {
                        Toast.makeText(getActivity(), AppName.format(2131886707), Toast.LENGTH_LONG).show();
                    } else {
                        // Android TV mode shows the message inline, because this layout has its
                        // own error views in place of toasts.
                        mErrorContainer.setVisibility(View.VISIBLE);
                        mErrorText.setText(AppName.format(2131886707));
                    }
                }
            }
            return consumed;
        }
    };

    @Override
    public void onResumeImpl() {
        // Pan mode moves the window up when the soft keyboard opens instead of resizing the
        // layout.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The D-pad listener is bound only between resume and pause, so key presses reach this
        // fragment only while it is in the foreground.
        setOnDpadKeyListener(true);
    }

    @Override
    public void onPauseImpl() {
        setOnDpadKeyListener(false);
        SoftKeyboardUtils.hideSoftKeyboard(requireActivity());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set here because the view from onCreateViewImpl already exists at this point.
        next.setOnClickListener(v -> showThirdLoginFragment());

        loginEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Looks the error container up through the activity and hides it on any edit,
                // which also covers layouts where mErrorContainer was never assigned.
                if (requireActivity().findViewById(2131362536) != null) {
                    requireActivity().findViewById(2131362536).setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isAndroidTv) {
                    mErrorContainer.setVisibility(View.INVISIBLE);
                }

                // An empty or whitespace-only login hides Next and stops here.
                if (s.toString().trim().isEmpty()) {
                    if (next != null) {
                        next.setVisibility(View.GONE);
                        return;
                    }
                }
                // Next appears only while the network helper reports an internet connection;
                // otherwise it keeps its current visibility.
                if (App.getManagers().getAppLogic().getCheckNetworkHelper().isInInet()) {
                    next.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void showLockedOrThirdLogin() {
        // Shows the locked-account message in the activity's error views only if the last
        // connection event was a locked notice; any other value, including null, navigates on.
        if (connectionState == ConnectionEvents.ACCOUNT_LOCKED_NOTIFY) {
            SoftKeyboardUtils.hideSoftKeyboard(requireActivity());
            requireActivity().findViewById(2131362536).setVisibility(View.VISIBLE);
            ((TextView) requireActivity().findViewById(2131362537)).setText(AppName.format(2131887152));
        } else {
            loginNavigator.showThirdLoginFragment();
        }
    }

    @Override
    public void setOnDpadKeyListener(boolean isListener) {
        // Only a LoginActivity host can take the listener; other hosts are left alone.
        if (getActivity() != null && getActivity() instanceof LoginActivity) {
            LoginActivity activity = (LoginActivity) getActivity();
            if (isListener) {
                activity.setOnDpadKeyListener(this);
            } else {
                activity.unbindDpadListener(null);
            }

        }
    }

    @Override
    public void showButtons() {
        gvOtherSocialNW.setVisibility(View.VISIBLE);
        // The grid always reappears, but Next returns only when the login field has text.
        if (loginEditText.getText().length() > 0) {
            next.setVisibility(View.VISIBLE);
        }
    }
}
