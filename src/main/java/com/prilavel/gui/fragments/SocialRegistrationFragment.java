/*
 * Builds a social login screen. initUI takes the configured networks, pulls the Google entry out
 * as the first network, keeps the Facebook entry for deeplinks, and sets up buttons, progress bar
 * and the grid adapter. Clicks are debounced: the first-network button starts its login, and the
 * other button or its wrapper opens the full login activity and finishes the current one. The
 * fragment is registered on EventBus from onCreate to onDestroy. A Facebook SDK deeplink event
 * triggers the Facebook login and forwards the URI to the scheme activity. Focus tracking lets
 * onFocused return focus to the first button.
 */
package com.prilavel.gui.fragments;

import android.animation.AnimatorInflater;
import android.animation.StateListAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.prilavel.app.App;
import com.prilavel.videochat.R;
import com.vc.data.SocialSettings;
import com.vc.data.contacts.MyProfile;
import com.vc.events.EventFacebookSDKDeeplink;
import com.vc.interfaces.IOpenHandyFragmentListener;
import com.vc.interfaces.OnFragmentFocused;
import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SocialRegistrationFragment extends com.vc.gui.fragments.SocialRegistrationFragment implements View.OnClickListener, OnFragmentFocused {

    private IOpenHandyFragmentListener mOpenHandyLoginFragmentListener;

    /**
     * Fallback button made visible only when the network list is empty.
     */
    private View buttonSocial;
    /**
     * Set true when the first-network button gains focus; while true, onFocused moves focus back
     * to that button.
     */
    private boolean isTopSelected = true;
    private boolean isIconsPresent = false; //флаг, указывающий, отображать ли на кнопках первой соц. сети логотип соц. сети и загрузочную надпись "...войдите с помощью %@"

    /**
     * Time of the last accepted click, in milliseconds; it starts at 0, so the first click always
     * passes.
     */
    private long mLastClickTime = 0;

    /**
     * Устанавливаем кнопке и кнопке Log in with other
     * анимацию, анимацию поддерживают лишь старшие версии Android
     */
    @SuppressLint("NewApi")
    private void addStateListAnimator() {
        // One animator instance is loaded per view rather than sharing a single one.
        StateListAnimator stateListAnimatorButton1 = AnimatorInflater.loadStateListAnimator(App.getAppContext(), R.animator.button_lift_on_animator);
        StateListAnimator stateListAnimatorButton2 = AnimatorInflater.loadStateListAnimator(App.getAppContext(), R.animator.button_lift_on_animator);
        btnLoginFirstSocialNW.setStateListAnimator(stateListAnimatorButton1);
        buttonSocialWrapper.setStateListAnimator(stateListAnimatorButton2);
    }

    public static SocialRegistrationFragment getInstance() {
        return new SocialRegistrationFragment();
    }

    private void refreshUi() {
        // Wrapper clicks go to onClick, which matches the wrapper id and opens the full login
        // activity.
        buttonSocialWrapper.setOnClickListener(this);
        btnLoginFirstSocialNW.setBackground(ContextCompat.getDrawable(App.getAppContext(), com.prilavel.media.R.drawable.bg_google_button));
        buttonSocialWrapper.setBackground(ContextCompat.getDrawable(App.getAppContext(), R.drawable.tv_second_button_social_background));
        btnOtherSocialNW.setBackground(null);
        btnLoginFirstSocialNW.setFocusable(true);
        buttonSocialWrapper.setClickable(true);
        btnLoginFirstSocialNW.setClickable(true);
        buttonSocialWrapper.setFocusable(true);
        btnLoginFirstSocialNW.requestFocus();
        addStateListAnimator();
    }

    /**
     * Сетапим и настраиваем входящие элементы
     */
    protected void initUI(View v) {
        mSocialNetworks = MyProfile.getSocialSettings().getNetworkListImage();

        imSocialNW = v.findViewById(R.id.iv_image_social_nw);
        tvLoginWith = v.findViewById(R.id.tv_login_with);

        btnOtherSocialNW = v.findViewById(R.id.btn_other_social_nw);

        btnLoginFirstSocialNW = v.findViewById(R.id.btn_first_social_nw);

        // Read when the view is created, so setIsIconsPresent must be called before that to show
        // the first-network button.
        if (!isIconsPresent)
            btnLoginFirstSocialNW.setVisibility(View.GONE);

        progressBar = v.findViewById(R.id.pr_bar_wait_state);
        buttonSocial = v.findViewById(R.id.buttonSocial);
        buttonSocialWrapper = v.findViewById(R.id.buttonSocialWrapper);

        btnLoginFirstSocialNW.setOnFocusChangeListener((view, hasFocus) -> {
            if(hasFocus) {
                isTopSelected = true;
            }
        });

        if (mSocialNetworks.size() > 0) {
            for (int i = 0; i < mSocialNetworks.size(); i++) {
                // Removing Google at index i shifts the next entry into i, so the Facebook check
                // then looks at that shifted entry. For example, with [Google, Facebook], i=0
                // removes Google, the list becomes [Facebook], index 0 is Facebook and is kept,
                // and the loop ends.
                if (mSocialNetworks.get(i).getName().equals("Google")) {
                    mFirstSocialNetwork = mSocialNetworks.remove(i);
                }
                // после удаления элемента индекс может выйти за пределы списка
                if (i < mSocialNetworks.size() && mSocialNetworks.get(i).getName().equals("Facebook")) {

                    if (VCEngine.getConfig().isDebug)
                        AppLogger.i("APPPP", "facebook SocialLogin");

                    facebookSocial = mSocialNetworks.get(i);
                }
            }

            // The logo and the "log in with" text are filled in only when icons are enabled and a
            // Google entry was found.
            if (isIconsPresent && mFirstSocialNetwork != null) {
                imSocialNW.setImageDrawable(VectorDrawableCompat.create(getActivity().getResources(), com.prilavel.media.R.drawable.ic_google_logo, null));

                tvLoginWith.setText(String.format(getResources().getString(com.prilavel.media.R.string.log_in_with), getSocialName(mFirstSocialNetwork)));
            }
        }

        // With no networks the fallback button is shown instead of the first-network button; in
        // both branches the progress bar is hidden.
        if(MyProfile.getSocialSettings().getNetworkListImage().isEmpty()) {
            btnLoginFirstSocialNW.setVisibility(View.GONE);
            buttonSocial.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
        else {
            progressBar.setVisibility(View.GONE);

            // On Android TV the first-network button takes focus so remote navigation starts
            // there.
            if (ConfigurationHelper.isAndroidTvMode(App.getAppContext())) {
                if (btnLoginFirstSocialNW != null)
                    btnLoginFirstSocialNW.requestFocus();
            }
        }
        // The adapter receives the list after the Google entry was removed; the Facebook entry
        // remains in it.
        mAdapter = new SocialNetworksGridAdapter(mSocialNetworks);

        btnLoginFirstSocialNW.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        long now = System.currentTimeMillis();
        // A click is accepted only if more than 500 ms have passed since the last accepted one.
        // Clicks at 1000 and 1400 ms accept only the first; one at 1600 ms (600 ms later) is
        // accepted. Ignored clicks do not move the timestamp.
        if(now - mLastClickTime > 500)  {

            // Ignored if no Google entry was found in initUI.
            if ((id == R.id.btn_first_social_nw) && (mFirstSocialNetwork != null)) {
                mFirstSocialNetwork.socialLogin();
            }
            else if (id == R.id.btn_other_social_nw || id == buttonSocialWrapper.getId()) {
                log("Other socialNW");
                Intent socialIntent = new Intent(getActivity(), App.getActivity(ActivitySwitcher.ActivityType.LOGIN));
                // Opens the login activity and finishes the current activity, so back does not
                // return here.
                getActivity().startActivity(socialIntent);
                getActivity().finish();
            }

            mLastClickTime = now;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only kept when the activity implements the listener.
        if (requireActivity() instanceof IOpenHandyFragmentListener) {
            mOpenHandyLoginFragmentListener = (IOpenHandyFragmentListener) requireActivity();
        }
        // Registered from onCreate to onDestroy, so deeplink events also arrive while the view is
        // not shown.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        TraceHelper.traceActivityLifeCycle();

        View rootView = inflater.inflate(R.layout.fragment_social_login, container, false);

        initUI(rootView);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread.
     */
    @Subscribe
    public void onEventMainThread(EventFacebookSDKDeeplink event) {
        if (facebookSocial != null) {
            facebookSocial.socialLogin();
        }

        Intent intent = new Intent(App.getAppContext(), App.getActivity(ActivitySwitcher.ActivityType.SCHEME));

        // NEW_TASK is required because the activity is started from the application context rather
        // than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setData(event.getUri());
        App.getAppContext().startActivity(intent);
    }

    @Override
    public void onFocused() {
        if(isTopSelected) {
            if (btnLoginFirstSocialNW != null)
                btnLoginFirstSocialNW.requestFocus();
        }
    }

    public void setIsIconsPresent(boolean isIconsPresent) {
        this.isIconsPresent = isIconsPresent;
    }
}
