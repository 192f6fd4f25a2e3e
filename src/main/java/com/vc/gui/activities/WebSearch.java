/*
 * Shows a web search page in a WebView whose URL is built from a configured base address plus the
 * user's id, an optional query and the login session key. The page loads at most once while
 * mUrlLoaded is clear. updateUrlLoading runs when EventUpdateFormOrder arrives and after a
 * recognizer result, which clears the flag first. EventBus events are received only between
 * onResume and onPause. SearchWebViewClient stores the anchor of each finished page in
 * mSearchPage. The back action then either leaves the activity (SETTINGS) or asks the page to step
 * back through a JavaScript call.
 */
package com.vc.gui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.prilavel.media.R;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.SearchPage;
import com.vc.events.EventCheckInet;
import com.vc.events.EventUpdateFormOrder;
import com.vc.gui.logic.web.DefaultWebViewClient;
import com.vc.model.ActivitySwitcher;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;
import com.vc.utils.network.UrlBuilder;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.activity.OnBackPressedCallback;
import unnamed.DebugLogger;
import android.util.Log;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebSearch extends TCBaseActivity {

    private static final String TAG = WebSearch.class.getSimpleName();

    public void setupUI() {
    }

    protected WebView mWebView;
    /**
     * Keeps the URL from loading twice. updateUrlLoading sets it atomically, and it is cleared
     * only when a new recognized query arrives.
     */
    protected final AtomicBoolean mUrlLoaded = new AtomicBoolean(false);
    /**
     * Latest recognized text. While it is null or empty, updateUrlLoading adds no q parameter.
     */
    protected String mQuery;
    /**
     * Starts as SETTINGS, so back leaves the activity until a finished page reports another
     * anchor.
     */
    private SearchPage mSearchPage = SearchPage.SETTINGS;

    private void listenCallbacks() {
        // EventBus rejects a second registration of the same subscriber, so an existing
        // registration is only logged.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        } else
            DebugLogger.log(getString(R.string.exception_eventbus));
    }

    private void notListenCallbacks() {
        EventBus.getDefault().unregister(this);
    }

    static void applySearchPage(WebSearch webSearch, String anchor) {
        webSearch.setSearchPage(anchor);
    }

    private void setSearchPage(String anchor) {
        try {
            // The anchor is upper-cased and trimmed to match a constant name, e.g. "settings "
            // becomes SETTINGS. A null anchor or an unknown name throws, and the page falls back
            // to SETTINGS.
            mSearchPage = SearchPage.valueOf(anchor.toUpperCase().trim());
        } catch (Exception e) {
            mSearchPage = SearchPage.SETTINGS;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        TraceHelper.printTraceMethodNameIfNeed();
        AppLogger.e(TAG, "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        if (requestCode == 555 && resultCode == RESULT_OK) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (result != null && result.size() > 0) {
                // The first candidate becomes the query. Clearing mUrlLoaded lets updateUrlLoading
                // load the page again with the new q value.
                mQuery = result.get(0);
                if (!TextUtils.isEmpty(mQuery)) {
                    mUrlLoaded.set(false);
                    updateUrlLoading();
                }
            }
        }
    }

    public void onBackActionClick(View v){
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onBackPressedAction(OnBackPressedCallback backPressCallback) {
        TraceHelper.printTraceMethodName();
        // On SETTINGS the default back handling runs. Any other page handles back inside the
        // WebView.
        if (mSearchPage == SearchPage.SETTINGS) {
            super.onBackPressedAction(backPressCallback);
        } else {
            webViewMoveBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TraceHelper.traceActivityLifeCycle();
        super.onCreate(savedInstanceState);
        // When showUrgentActivity returns true, setupUI is skipped.
        if(ActivitySwitcher.showUrgentActivity(this, null)) return;
        setupUI();
    }

    @Subscribe
    public void onEventMainThread(EventUpdateFormOrder event) {
        AppLogger.i(TAG, "Receive EventUpdateFormOrder");
        // Once mUrlLoaded is set this does not reload, so it only loads a page that has not loaded
        // yet.
        updateUrlLoading();
        ActivitySwitcher.showUrgentActivity(this, null);
    }

    @Override
    protected void onPause() {
        TraceHelper.traceActivityLifeCycle();
        // Pairs with the registration in onResume, so events are not delivered while the activity
        // is paused.
        notListenCallbacks();
        super.onPause();
    }

    @Override
    protected void onResume() {
        TraceHelper.traceActivityLifeCycle();
        super.onResume();
        // When showUrgentActivity returns true, the activity does not register for events.
        if(ActivitySwitcher.showUrgentActivity(this, null)) return;
        listenCallbacks();
    }

    @Override
    protected void onStart() {
        TraceHelper.traceActivityLifeCycle();
        super.onStart();
    }

    @Override
    protected void onStop() {
        TraceHelper.traceActivityLifeCycle();
        super.onStop();
    }

    /**
     * Parameters are appended in the order call_id, q, k. The page loads only when URL, id and key
     * are all non-empty and mUrlLoaded was false. getAndSet checks and marks the flag in one step,
     * so a second call loads nothing until the flag is cleared.
     */
    protected void updateUrlLoading() {
        String url = PropertiesChecker.getUrlWebSearch();
        String id = MyProfile.getMyId();
        String sessionKey = VCEngine.getManagers().getAppLogic().getJniManager().GetLoginSessionKey();

        url = UrlBuilder.addParameter(url, "call_id", id);
        if (!TextUtils.isEmpty(mQuery)) {
            url = UrlBuilder.addParameter(url, "q", mQuery);
        }

        url = UrlBuilder.addParameter(url, "k", sessionKey);

        // A null or empty key is logged as is, and any other key is logged as ***.
        AppLogger.i(TAG, "id = " + id + " sessionKey = " + (TextUtils.isEmpty(sessionKey) ? sessionKey : "***"));
        if (url != null && id != null && sessionKey != null && url.length() > 0 && id.length() > 0 && sessionKey.length() > 0) {
            if (!mUrlLoaded.getAndSet(true)) {
                // The session key is masked wherever it appears in the logged URL.
                AppLogger.i(TAG, "url = " + url.replace(sessionKey, "***"));
                mWebView.loadUrl(url);
            }
        } else if (sessionKey != null && sessionKey.length() != 0) {
            if (!mUrlLoaded.get()) {
                Log.e(TAG, "Error. url = " + (url != null ? url.replace(sessionKey, "***") : null));
            }
        } else {
            AppLogger.e(TAG, "Native library loaded but no sessionKey");
        }
    }

    protected void webViewMoveBack() {
        // Runs the page's own moveback() function instead of leaving the activity.
        mWebView.loadUrl("javascript:moveback();");
    }

    public class SearchWebViewClient extends DefaultWebViewClient {

        public SearchWebViewClient(Activity activity) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The anchor of every finished page sets mSearchPage, and so decides what the next
            // back action does.
            applySearchPage(WebSearch.this, UrlBuilder.getAnchor(url));
        }
    }


    @Subscribe
    public void onEventMainThread(EventCheckInet event) {
        AppLogger.i(TAG, "Receive EventCheckInet");
        ActivitySwitcher.showUrgentActivity(this, null);
    }

}
