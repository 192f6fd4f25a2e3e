/*
 * Central source of app-wide facts and hooks: flavor flags, the application context, the run
 * configuration, names, host and version, and the GUI and behavior helpers. It also holds mutable
 * flags, each with a getter and a setter: the login kind, a stored deep link, and whether a call
 * is shown. One part of the app can set a flag here and another part can read it back.
 */
package com.vc.interfaces;

import android.content.Context;
import android.net.Uri;

import com.vc.model.ActivitySwitcher;
import com.vc.model.RunConfig;

public interface IAppInfoProvider {
    boolean isCloud();

    boolean isEnterprise();

    AppCustomizableBehavior getCustomizableLogicHelper();

    boolean checkAppIsVisible();

    AppGuiCompatibilityHelper getGuiHelper();

    Context getAppCtx();

    RunConfig getConfig();

    boolean isGoogleLogin();

    void setGoogleLogin(boolean isGoogleLogin);

    Uri getFacebookDeepLink();

    void setFacebookDeepLink(Uri deepLink);

    boolean isCallShow();

    void setCallShow(boolean callShow);

    /**
     * Maps an activity kind to the class to launch, so shared code can start screens without
     * naming the concrete activities.
     */
    Class<?> getActivity(ActivitySwitcher.ActivityType activityType);

    String getAppName();

    String getAccountName();

    String getAccountType();

    String getHost();

    String getVersionName();

    boolean isMainProcess();

    boolean showProInfo();
}
