/*
 * Handles the first step of login: the user types a login, and the hosting EmailLoginActivity
 * saves it and shows the second login fragment. On Android TV a separate layout is used with no
 * toolbar, and an arrow opens the Login activity. On phones the fragment installs its own toolbar
 * as the activity's action bar and hands the network-status views to the activity. Below the
 * field, a grid shows one icon per social network and each icon starts that network's login. The
 * register button and the hide/show button methods round out the screen.
 */
package com.prilavel.gui.fragments;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prilavel.gui.activities.EmailLoginActivity;
import com.prilavel.gui.activities.Login;
import com.prilavel.tv.utils.TvUtils;
import com.prilavel.videochat.R;
import com.prilavel.app.App;
import com.vc.data.SocialSettings;
import com.vc.data.WebIcon;
import com.vc.data.contacts.MyProfile;
import com.vc.gui.views.ExpandableHeightGridView;
import com.vc.interfaces.HideShowButtonsInterface;
import com.vc.model.ActivitySwitcher;
import com.vc.model.ButtonsBlocker;
import com.vc.model.PropertiesChecker;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.convertvalues.MeasurementsHelper;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewEmailLoginFragment extends Fragment implements HideShowButtonsInterface {

    /**
     * Alpha for social icons on TV: dimmed while unfocused, full while focused.
     */
    private static float sUnSelectedAlpha = 0.85f;
    private static float sSelectedAlpha = 1f;

    protected ExpandableHeightGridView gvOtherSocialNW;
    protected EditText loginEditText;
    protected Button next;
    protected ImageView register;

    private Toolbar mToolbar;
    private ArrayList<SocialSettings.SocialNetwork> mSocialNetworks;

    /**
     * Time in milliseconds of the last accepted social-icon click; starts at 0, so the first click
     * always passes the 500 ms check.
     */
    private long mLastClickTime = 0;
    /**
     * Kept so onDestroyView can remove the listener; it is only set off TV.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLogoLayoutListener;
    /**
     * Second guard on social logins, built with CLICK_DISABLE and 500; a login starts only while
     * it reports elements available.
     */
    private ButtonsBlocker buttonsBlocker = new ButtonsBlocker(ButtonsBlocker.BlockType.CLICK_DISABLE, 500);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // TV mode picks both the layout and whether the toolbar or the back arrow is set up.
        boolean isAndroidTv = ConfigurationHelper.isAndroidTvMode(getActivity());
        int layoutId;
        if (isAndroidTv) {
            layoutId = R.layout.tv_first_email_login_fragment;
        } else {
            layoutId = R.layout.fragment_email_login;
        }
        final View view = inflater.inflate(layoutId, container, false);

        // initUI runs before setupToolbar, but the layout listener only reads mToolbar when a
        // layout pass happens, by which time the toolbar has been assigned.
        initUI(view);
        if (!isAndroidTv) {
            setupToolbar(view);
        }else {
            view.findViewById(R.id.arrow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TvUtils.startActivity(getActivity(), Login.class, null);
                }
            });
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // The view has left the window by now, so the listener is taken off the window's observer.
        if (mLogoLayoutListener != null) {
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mLogoLayoutListener);
        }
        mLogoLayoutListener = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window pans instead of resizing for the keyboard, and the field takes focus again on
        // each resume.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        loginEditText.requestFocus();
    }

    /**
     * Makes this view's toolbar the activity's action bar and gives it a custom view; the
     * activity's networkStatusTextView and noNetworkBar are then pointed at views inside that
     * custom view, so they are replaced each time the view is recreated.
     */
    private void setupToolbar(View view){
        mToolbar = (Toolbar) view.findViewById(R.id.toolBar);
        ((EmailLoginActivity) getActivity()).setSupportActionBar(mToolbar);
        ActionBar ab = ((EmailLoginActivity) getActivity()).getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayUseLogoEnabled(false);
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayShowTitleEnabled(false);
        ab.setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_white_24dp);
        ab.setBackgroundDrawable(getResources().getDrawable(com.prilavel.videochat.R.color.login_toolbar_color));
        ViewGroup root = (ViewGroup) getActivity().findViewById(R.id.ab_custom_view_root);
        // The root only supplies layout params; attachToRoot is false because setCustomView adds
        // the view.
        View customNav = LayoutInflater.from(getActivity()).inflate(R.layout.action_bar_custom_view_email_login, root, false);
        ab.setCustomView(customNav);
        ab.setDisplayShowCustomEnabled(true);
        ((EmailLoginActivity)getActivity()).networkStatusTextView = (TextView) customNav.findViewById(R.id.tv_activity_title_status);
        ((EmailLoginActivity) getActivity()).noNetworkBar = (ProgressBar) customNav.findViewById(R.id.pr_bar_wait_state);
    }
    private void initUI(final View view) {
        // Off TV, a global layout listener hides the logo whenever the keyboard takes screen
        // space.
        if (!ConfigurationHelper.isAndroidTvMode(App.getAppContext())) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(mLogoLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    Rect measureRect = new Rect();
                    view.getWindowVisibleDisplayFrame(measureRect);
                    // Example: root height 1920, visible frame bottom 1100 and toolbar bottom 160
                    // give 1920 - 1100 - 160 = 660, so the logo hides; with no keyboard the frame
                    // bottom is about 1920 and the result of -160 shows the logo.
                    int keypadHeight = view.getRootView().getHeight() - measureRect.bottom - mToolbar.getBottom();
                    // The logo is GONE while the keyboard is up, freeing its space; otherwise it
                    // is VISIBLE.
                    if (keypadHeight > 0) {
                        view.findViewById(com.prilavel.videochat.R.id.logo).setVisibility(View.GONE);
                    } else {
                        view.findViewById(com.prilavel.videochat.R.id.logo).setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        // The network list is read once here and shared with the adapter until its update()
        // reloads it.
        mSocialNetworks = MyProfile.getSocialSettings().getNetworkListImage();
        // edit text
        loginEditText = (EditText) view.findViewById(R.id.et_email);
        loginEditText.setTypeface(Typeface.DEFAULT);
        loginEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Next hides when the trimmed text is empty and shows only if the network check
                // reports a connection; with text but no connection its visibility is left as it
                // was.
                if(editable.toString().trim().isEmpty()){
                    next.setVisibility(View.GONE);
                }else if (App.getManagers().getAppLogic().getCheckNetworkHelper().isInInet()) {
                    next.setVisibility(View.VISIBLE);
                }
            }
        });
        next = (Button) view.findViewById(R.id.btn_login_ll);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed login is always saved, and the second login fragment is always
                // shown, whatever the checks below decide.
                final String login = loginEditText.getText().toString().trim();
                ((EmailLoginActivity)NewEmailLoginFragment.this.getActivity()).saveLogin(login);
                // email login
                if (isEmailValid(login)&& !login.contains("vendor.example")) {
                    if (PropertiesChecker.isHasEmailProperty()) {
                        Locale current;
                        // API 24 introduced the locale list; older versions read the single locale
                        // field. The lower-cased language code is appended to the email_pass
                        // string.
                        if (android.os.Build.VERSION.SDK_INT >= 24) {
                            current = getResources().getConfiguration().getLocales().get(0);
                        } else {
                            current = getResources().getConfiguration().locale;
                        }
                        ((EmailLoginActivity)NewEmailLoginFragment.this.getActivity()).login(
                                getActivity().getResources().getString(com.prilavel.videochat.R.string.email_pass)+current.getLanguage().toLowerCase());

                    }

                }
                ((EmailLoginActivity)NewEmailLoginFragment.this.getActivity()).showSecondLoginFragment();
            }
        });
        //grid view
        gvOtherSocialNW = (ExpandableHeightGridView) view.findViewById(R.id.gv_other_social_buttons);
        SocialNetworksGridAdapter mAdapter = new SocialNetworksGridAdapter(mSocialNetworks);
        // Expansion is turned on only off TV.
        gvOtherSocialNW.setExpanded(!ConfigurationHelper.isAndroidTvMode(App.getAppContext()));
        gvOtherSocialNW.setAdapter(mAdapter);
        // register button
        register = (ImageView) view.findViewById(R.id.register);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });

    }
    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Opens the activity mapped to REGISTER only when a saved register URL property exists;
     * otherwise it shows a long toast.
     */
    protected void register() {
        if (PropertiesChecker.isSavedUrlRegister()) {
            Intent intent = new Intent(getActivity(), App.getActivity(ActivitySwitcher.ActivityType.REGISTER));
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), R.string.msg_no_server_property_register, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void hideButtons() {
        register.setVisibility(View.GONE);
        gvOtherSocialNW.setVisibility(View.GONE);
        next.setVisibility(View.GONE);


    }
    @Override
    public void showButtons() {
        register.setVisibility(View.VISIBLE);
        gvOtherSocialNW.setVisibility(View.VISIBLE);
        // Next comes back only when the field has text; this uses the untrimmed length with no
        // network check, so text made only of spaces also brings it back.
        if (loginEditText.getText().length()>0) {
            next.setVisibility(View.VISIBLE);
        }

    }

    /**
     * An inner class that shares the fragment's activity, last click time and blocker; it shows
     * one labeled image cell per social network.
     */
    public class SocialNetworksGridAdapter extends BaseAdapter{
        private ArrayList<SocialSettings.SocialNetwork> mNetworks;
        /**
         * The inflater comes from getActivity() when the adapter is built, so the adapter must be
         * created while the fragment is attached.
         */
        private final LayoutInflater mInflater = LayoutInflater.from(getActivity());

        public SocialNetworksGridAdapter(ArrayList<SocialSettings.SocialNetwork> networks) {
            mNetworks = networks;
        }

        /**
         * Reloads the list from the profile settings, invalidates the grid and returns the new
         * count.
         */
        public int update() {
            mNetworks = MyProfile.getSocialSettings().getNetworkListImage();
            notifyDataSetInvalidated();
            return mNetworks.size();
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
            // The position serves as the id, so ids change when update() replaces the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder vh;

            // A new cell stores its image view in a tagged holder; a recycled cell reads it back
            // from the tag instead of looking it up again.
            if (v == null) {
                v = mInflater.inflate(R.layout.button_image_labeled, parent, false);
                vh = new ViewHolder();
                vh.btn = (ImageView) v.findViewById(R.id.btn_ib);
                v.setTag(vh);
            } else {
                vh = (ViewHolder) v.getTag();
            }

            final SocialSettings.SocialNetwork nw = mNetworks.get(position);

            final WebIcon appropriateIcon = nw.getAppropriateIcon();
            // When the network has no icon, the image view is left unchanged.
            if (appropriateIcon != null) {
                vh.btn.setImageBitmap(appropriateIcon.getBitmap());
            }
            // The listener is set on every bind so that a recycled cell logs in with its current
            // network.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long newClickTime = System.currentTimeMillis();
                    // A click is accepted only if more than 500 ms have passed since the last
                    // accepted one. Example: clicks at 1000 and 1400 ms, so the second is ignored
                    // and the time stays at 1000. An accepted time is recorded even when the
                    // blocker refuses the login.
                    if (newClickTime - mLastClickTime > 500L) {
                        if (buttonsBlocker.isElementsAvailible()) {
                            buttonsBlocker.blockButtons();
                            nw.socialLogin();
                        }
                        mLastClickTime = newClickTime;
                    }
                }
            });
            // On TV each cell gets a fixed square size and dims while it is not focused.
            if (ConfigurationHelper.isAndroidTvMode(App.getAppContext())){
                setAppropriateColumnSize(v);
                v.setAlpha(sUnSelectedAlpha);

                v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        v.setAlpha(hasFocus? sSelectedAlpha : sUnSelectedAlpha);
                    }
                });
            }


            return v;
        }

        private void setAppropriateColumnSize (View v) {
            // dimen_37 in pixels sets both width and height; plain ViewGroup.LayoutParams replace
            // whatever params the cell had.
            int size = MeasurementsHelper.dimenToPx(App.getAppContext(), com.prilavel.videochat.R.dimen.dimen_37);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(size, size);
            v.setLayoutParams(params);
        }

        class ViewHolder{
            private ImageView btn;
        }

    }
}
