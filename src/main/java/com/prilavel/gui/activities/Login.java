/*
 * Runs the app's login screen on top of a shared base login activity. It picks a phone or TV
 * layout, and on phones it wires a toolbar and a navigation drawer whose menu toggles system log
 * capture, shows the about dialog or quits. Login fragments are swapped in and out of the
 * container_login_type view. Incoming Firebase dynamic links are forwarded to
 * DeepLinkSchemeHelper. A global layout listener compares root and drawer heights between passes
 * to detect the soft keyboard and hide or show the logo.
 */
package com.prilavel.gui.activities;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.prilavel.dialogs.FetchAppDataBrowser;
import com.prilavel.gui.fragments.MenuLoginFragment;
import com.prilavel.gui.fragments.SocialRegistrationFragment;
import com.prilavel.gui.fragments.PrilavelLoginFragment;
import com.prilavel.service.SyncService;
import com.prilavel.tv.utils.TvUtils;
import com.prilavel.videochat.R;
import com.prilavel.app.App;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.activities.DeepLinkSchemeHelper;
import com.vc.gui.dialogs.AboutDialog;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.interfaces.IOpenHandyFragmentListener;
import com.vc.interfaces.OnFragmentFocused;
import com.vc.model.IntentStarter;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.file.AppFilesHelper;
import com.vc.utils.file.LogsFilenameFilter;

import java.util.Arrays;
import java.util.Locale;

public class Login extends com.vc.gui.activities.Login implements IOpenHandyFragmentListener ,
        MenuLoginFragment.MenuListener {
    /**
     * Name of the archive that sendLogFiles zips log files into; the same name is the only
     * attachment for sending and the file list for copying to external storage.
     */
    private static final String LOGS_ZIP_FILE_NAME       = "logs.zip";

    private ActionBarDrawerToggle mDrawerToggle;
    private Toolbar mToolbar;

    private View btnSelectServer;
    private View fragmentView;

    /**
     * Guards attachKeyboardListeners so keyboardLayoutListener is registered on the view tree at
     * most once.
     */
    private boolean keyboardListenersAttached = false;

    /**
     * Preference store used by the drawer's debug item: showLogDialog flips and reads the
     * save-system-log flag through this instance.
     */
    private final PreferencesManager mPm = new PreferencesManager(App.getAppContext());

    private MenuLoginFragment mMenuLoginFragment;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // the theme has to be set before super.onCreate
        setTheme(R.style.AppThemeWithToolbar);
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the window first appears, so the keyboard listener
        // starts from a keyboard-closed baseline.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        // Logs the launching intent's data URI, or "null", for diagnosing deep-link launches.
        if(getIntent().getData()!=null){
            Log.e("Deeplink",getIntent().getData().toString());
        }
        else{
            Log.e("Deeplink","null");
        }



        // Outside TV mode this dereferences mDrawerLayout, so the drawer must already have been
        // set up by the time onCreate reaches this call.
        attachKeyboardListeners();
        com.prilavel.app.App.getAppContext().startService(new Intent(com.prilavel.app.App.getAppContext(), SyncService.class));
        // Asks Firebase for a pending dynamic link in the launch intent; registering the listeners
        // with the activity scopes them to its lifecycle, so they are removed when the activity
        // stops.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener((Activity) Login.this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        if(pendingDynamicLinkData!=null&&com.prilavel.app.App.profile.equals("")) {
                            // The link from the data may still be null and is passed to the helper
                            // intent unchanged.
                            Uri deepLink = pendingDynamicLinkData.getLink();

                            Intent pending = new Intent(Login.this, DeepLinkSchemeHelper.class);
                            pending.setData(deepLink);
                            startActivity(pending);
                        }

                    }
                })
                .addOnFailureListener((Activity) Login.this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // A failed lookup is only logged, and the login screen carries on
                        // normally.
                        Log.w("GOOGLE", "getDynamicLink:onFailure", e);

                    }
                });



    }
    @SuppressLint("NewApi")
    @Override
    protected void setupUi() {
        log("LoginNew SetUpUI");
        // TV mode decides both the layout and whether toolbar, drawer and orientation setup run
        // below; phones without the sw640dp flag are locked to portrait.
        isTvMode = TvUtils.isAndroidTvMode(this);
        if(!isTvMode){
            if (!getResources().getBoolean(R.bool.sw640dp)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            setContentView(R.layout.activity_login_new);
        }else{
            setContentView(R.layout.tv_login_activity);
        }

        // Both layouts must contain container_login_type, because fragmentView is dereferenced
        // immediately; the other lookups may return null without failing here.
        mWaiteProgressBar = findViewById(R.id.pr_bar_wait_state);
        fragmentView = findViewById(R.id.container_login_type);



        fragmentView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // The cast assumes every fragment placed in the container implements
                    // OnFragmentFocused; one that does not would throw ClassCastException when the
                    // container gains focus.
                    OnFragmentFocused fragment = (OnFragmentFocused) getSupportFragmentManager().findFragmentById(R.id.container_login_type);
                    if (fragment != null) {
                        fragment.onFocused();
                    }
                }
            }
        });

        // The drawer menu fragment is declared in the layout; setLogTitle later writes item titles
        // through its adapter.
        mMenuLoginFragment = ((MenuLoginFragment) getSupportFragmentManager().findFragmentById(R.id.loginMenuFragment));

        tvLoginError = (TextView) findViewById(R.id.tv_login_error);
        tvServerError = (TextView) findViewById(R.id.server_connection_error);
        loginError = findViewById(R.id.login_error);
        mLinearLayoutContainer = (LinearLayout)findViewById(R.id.ll_root_container);
        // The bottom_spacer view acts as the select-server control whose visibility
        // setSelectServerVisibility changes.
        btnSelectServer = findViewById(com.prilavel.videochat.R.id.bottom_spacer);

        if (!isTvMode) {
            // Set up toolbar
            mLinearLayoutContainer = (LinearLayout) findViewById(R.id.ll_root_container);
            // The toolbar must exist before the drawer is set up, because the
            // ActionBarDrawerToggle is built with mToolbar.
            setupToolbar();


            // Set up the navigation drawer.
            setUpNavigationDrawer();

            // Gives the debug menu item its starting title from the current save-system-log
            // preference.
            setLogTitle(pm.isSaveSystemLog(), getResources().getInteger(R.integer.menu_debug));

        }else{
            setUpAdditionalTvViews();
        }


        addNewAccount(com.prilavel.app.App.ACCOUNT_TYPE, "Full access");
        // Records the initial root-minus-drawer height as the baseline the keyboard listener
        // compares against; with no drawer the baseline stays as it was.
        if(mDrawerLayout != null) {
            topbefore=mDrawerLayout.getRootView().getHeight() - mDrawerLayout.getHeight();
        }
    }



    @Override
    public void setStatusBarColor(boolean isDrawerClosed, boolean withAnimation) {
        // Both parameters are ignored: on Lollipop and later outside TV mode the status bar always
        // gets the same fixed colour, and TV mode and older devices get nothing.
        if (!isTvMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.new_status_bar_color));
        }
    }

    /**
     * Hides the standard title, logo and home icons and puts in a custom view instead. tvStatus
     * comes from that view, and its drawer button opens or closes the menu.
     */
    private void setupToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(mToolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setDisplayUseLogoEnabled(false);
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayShowTitleEnabled(false);

        ab.setBackgroundDrawable(getResources().getDrawable(com.prilavel.videochat.R.color.login_toolbar_color));
        ViewGroup root = (ViewGroup) findViewById(R.id.ab_custom_view_root);
        View customNav = LayoutInflater.from(this).inflate(R.layout.action_bar_custom_view_login, root, false);
        ab.setCustomView(customNav);
        ab.setDisplayShowCustomEnabled(true);
        tvStatus = (TextView) customNav.findViewById(R.id.tv_activity_title_status);
        customNav.findViewById(R.id.drawer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleMenu();
            }
        });
    }


    /**
     * TV layouts have no toolbar, so the status text and login error container are taken straight
     * from the TV layout.
     */
    private void setUpAdditionalTvViews() {
        tvStatus = (TextView) findViewById(R.id.connectivity_status);
        tvLoginErrorContainer = findViewById(R.id.login_error_container);
    }


    @Override
    protected void showSocialRegistrationFragment(boolean isIconsPresent) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        SocialRegistrationFragment socialRegistrationFragment = SocialRegistrationFragment.getInstance();
        socialRegistrationFragment.setIsIconsPresent(isIconsPresent);

        ft.replace(R.id.container_login_type, socialRegistrationFragment, getString(com.prilavel.videochat.R.string.tag_social_login_fragment));
        // commitAllowingStateLoss avoids an exception when this runs after state is saved, at the
        // cost of possibly losing this replacement if the activity is restored.
        ft.commitAllowingStateLoss();
    }



    private void addNewAccount(String accountType, String authTokenType) {
        // Asks AccountManager to add an account of the app's type; passing the activity lets the
        // authenticator start its own UI. The result bundle is fetched only so that failures
        // surface as exceptions, which are printed and otherwise ignored.
        AccountManager.get(this).addAccount(accountType, authTokenType, null, null, this, new AccountManagerCallback<Bundle>() {
            @Override
            public void run(AccountManagerFuture<Bundle> future) {
                try {
                    Bundle bnd = future.getResult();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only falls through to the base behaviour when no
        // drawer is open.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void goToNextActivity() {
        // Hides the splash view, if the current layout has one, before the base class moves on.
        if (findViewById(R.id.splash) != null) findViewById(R.id.splash).setVisibility(View.GONE);
        super.goToNextActivity();
    }

    @Override
    protected void showPrilavelLoginFragment(){
        FragmentManager fm = getSupportFragmentManager();
        Fragment f = fm.findFragmentById(getFragmentId());
        // Skips the replacement when the login fragment is already shown, so it is not recreated.
        // Plain commit() throws if called after state has been saved.
        if(!(f instanceof  PrilavelLoginFragment)) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            ft.replace(R.id.container_login_type, PrilavelLoginFragment.getInstance(true), getString(com.prilavel.videochat.R.string.tag_handy_login_fragment));
            ft.commit();
        }
    }



    @Override
    protected void setSelectServerVisibility(int visibility) {
        // btnSelectServer is assigned in setupUi, so this must not be called before the UI is set
        // up.
        btnSelectServer.setVisibility(visibility);
    }

    @Override
    public int getFragmentId(){

        return R.id.container_login_type;
    }

    @Override
    protected void showChangeServerForm() {
        DialogFragment newFragment = new SelectServerDialog();
        FragmentManager fragmentManager = getSupportFragmentManager();
        newFragment.show(fragmentManager, "select_server_dialog");
    }

    @Override
    public void openHandyFragment() {
        FragmentTransaction transaction= getSupportFragmentManager().beginTransaction();
        // The four zoom animations cover enter, exit, pop-enter and pop-exit. The back-stack entry
        // lets Back return to the previous fragment in the container.
        transaction.setCustomAnimations(com.prilavel.videochat.R.anim.zoom_enter,com.prilavel.videochat.R.anim.zoom_exit, com.prilavel.videochat.R.anim.zoom_enter,com.prilavel.videochat.R.anim.zoom_exit);
        transaction.replace(R.id.container_login_type, PrilavelLoginFragment.getInstance(false),getString(com.prilavel.videochat.R.string.tag_handy_login_fragment));
        transaction.addToBackStack("SocialtoPrilavel");
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void showBrowserDialogFragment(String url, String successLoginUrlNumber, boolean integratedGoogle) {
        // Any fragment tagged tag_dialog is removed in the same transaction the new browser dialog
        // is shown with, so only one remains. An IllegalStateException from show is swallowed, so
        // no dialog appears in that case.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag(getString(R.string.tag_dialog));
        if (prev != null) {
            ft.remove(prev);
        }
        final FetchAppDataBrowser df =FetchAppDataBrowser.newInstance(url,successLoginUrlNumber,integratedGoogle);
        df.setCatchListener(mWebViewDialogListener);
        try {
            df.show(ft, FetchAppDataBrowser.TAG);
        } catch (IllegalStateException e) {}
    }

    @Override
    public void onSelectServerButtonClick(final View v) {
        // Blocks the buttons before opening the server dialog, so a second tap while it is opening
        // cannot show another one.
        if (buttonsBlocker.isElementsAvailible()) {
            buttonsBlocker.blockButtons();
            showChangeServerForm();
        }
    }

    private void closeMenu() {
        // Posting runs the close after the current event and layout work instead of during it;
        // openMenu does the same.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
        });
    }

    private void openMenu() {
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerLayout.openDrawer(GravityCompat.START);
            }
        });
    }

    private boolean isMenuOpened() {
        // Throws if no drawer was set up, which holds in TV mode; it is only reached through the
        // toolbar button, which exists only outside TV mode.
        return mDrawerLayout.isDrawerOpen(GravityCompat.START);
    }

    private void toggleMenu() {
        if (isMenuOpened()) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    private void setUpNavigationDrawer() {

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_login);
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        mDrawerToggle = new ActionBarDrawerToggle(
                this,
                mDrawerLayout,
                mToolbar,
                R.string.drawer_open,
                R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

            }

        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Adjusts the drawer's edge drag area through the base class's updateDrawerDragZone.
        updateDrawerDragZone(mDrawerLayout);

        mDrawerLayout.setDrawerListener(mDrawerToggle);

    }

    private void showLogDialog(final int itemId){
        // Flips the stored flag and reads it back to choose the branch. Going from off to on
        // prepares a fresh log file, starts capture and titles the item "finish"; going from on to
        // off stops capture, offers the collected logs and titles the item "start".
        mPm.putSaveSystemLog(!mPm.isSaveSystemLog());

        final boolean saveSystemLog = mPm.isSaveSystemLog();

        if(saveSystemLog){
            App.getManagers().getUtils().getLogcat().prepareNewLogFile();
            App.getManagers().getUtils().getLogcat().start(null);
            setLogTitle(true, itemId);
        }else{
            App.getManagers().getUtils().getLogcat().stop();
            sendLogFiles();
            setLogTitle(false,itemId);
        }



    }

    /**
     * Tweak title of drawer menu from SystemLog.
     * @param mode true if control title is "end save system data" false  - "start save system data"
     */
    private void setLogTitle(final boolean mode, final int logId){
        // Does nothing in TV mode, where there is no drawer menu. Otherwise the title is the start
        // or finish word, a space and the lowercased save-system-logs string, for example finish
        // plus " " plus "save system logs".
        if(!ConfigurationHelper.isAndroidTvMode(com.prilavel.app.App.getAppContext())) {
            final Resources r = getResources();
            final String start = r.getString(R.string.start);
            final String finish = r.getString(R.string.finish);
            final String save_system_logs = r.getString(com.prilavel.videochat.R.string.pr_cb_title_save_system_logs).toLowerCase(Locale.getDefault());

            if (mode) {
                mMenuLoginFragment.getAdapter().setItemTitle(logId, finish + " " + save_system_logs);
            } else {
                mMenuLoginFragment.getAdapter().setItemTitle(logId, start + " " + save_system_logs);
            }
        }
    }

    private void sendLogFiles() {
        // Builds the app info text, writes it as crash_report.txt, zips the matching log files
        // into logs.zip, and then asks the user what to do. The copy-to-SD choice is offered only
        // when external storage is mounted. Failures showing the alert are printed and otherwise
        // ignored.
        final String fileData = AppFilesHelper.constractAppInfoFile();
        final String[] attachments = new String[] { LOGS_ZIP_FILE_NAME };

        AppFilesHelper.addAppInfoFile(fileData, "crash_report.txt");
        AppFilesHelper.collectFilles(LOGS_ZIP_FILE_NAME, new LogsFilenameFilter(), null);

        AlertGenerator.AllertAction cmdSend = new AlertGenerator.AllertAction() {
            public void execute() {
                IntentStarter.sendLogs(App.getAppContext(), Arrays.asList(attachments), fileData);
            }
        };
        if (AppFilesHelper.isExternalStorageMounted()) {
            AlertGenerator.AllertAction cmdCopy = new AlertGenerator.AllertAction() {
                public void execute() {
                    AppFilesHelper.copyToExternalStorageFromCache(attachments);
                }
            };
            try {
                new AlertGenerator().alert(this, R.string.msg_is_need_send_log, cmdSend, cmdCopy, null, R.string.msg_send, R.string.msg_copy_to_sd, R.string.msg_nothing);
            } catch(Exception e) {
                e.printStackTrace();
            }

        } else {

            try {
                new AlertGenerator().alert(this, R.string.msg_is_need_send_log, cmdSend, null, R.string.msg_send, R.string.msg_nothing, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleMenuClicked(final int itemId) {
        final Resources r = getResources();
        // Item ids are compared with integer resources rather than constants. An id that matches
        // none of them does nothing, but the menu is still closed.
        if(itemId == r.getInteger(R.integer.menu_debug)){
            showLogDialog(itemId);
        }else if(itemId == r.getInteger(R.integer.menu_about_id)){
            new AboutDialog().aboutActivity(this);
        }else if(itemId == r.getInteger(R.integer.menu_exit_id)){
            quit();
        }
        closeMenu();
    }

    protected void attachKeyboardListeners() {
        if (!keyboardListenersAttached) {
            if(!isTvMode) {
                // The listener is attached to the drawer's view tree, and the flag is set only
                // here, so in TV mode the flag stays false and nothing is registered.
                mDrawerLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
                keyboardListenersAttached = true;
            }
        }
    }

    @Override
    public void onMenuClicked(final int itemId, final String itemTitle) {
        handleMenuClicked(itemId);
    }

    protected void onShowKeyboard(int keyboardHeight) {
        // Hides the logo while the keyboard is up; onHideKeyboard restores it.
        findViewById(com.prilavel.videochat.R.id.id_logo).setVisibility(View.GONE);
    }

    protected void onHideKeyboard() {
        findViewById(com.prilavel.videochat.R.id.id_logo).setVisibility(View.VISIBLE);
    }

    // height difference between root view and drawer seen on the previous layout pass
    private static int topbefore=0;

    /**
     * Compares each pass's root-minus-drawer difference with the previous one. For example, a
     * baseline of 120 and a new difference of 920 reports a keyboard of 800; a later drop back to
     * 120 reports it hidden. A stored value of 0 means no baseline yet, so that pass only records
     * one. Being static, the value survives activity recreation until setupUi resets it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int heightDiff = mDrawerLayout.getRootView().getHeight() - mDrawerLayout.getHeight();
            if (topbefore != 0) {
                if (heightDiff < topbefore) {
                    onHideKeyboard();
                } else if (heightDiff > topbefore) {
                    int mKeyboardHeight = heightDiff - topbefore;
                    onShowKeyboard(mKeyboardHeight);
                }
            }
            topbefore = heightDiff;
        }
    };

}
