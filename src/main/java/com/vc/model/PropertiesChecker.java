/*
 * Reads named server properties and turns them into the values the app uses: feature flags,
 * numbers and web page URLs. Every property lookup except hasReactions goes through getProperty.
 * That method takes the value either from the fake map in PreferencesManager or from
 * FSM.GetProperty, so switching the preference changes every derived result at once. URL getters
 * pass the raw value through UrlBuilder and add query parameters such as version, language, theme
 * and mode. Some of them also add auth and conference parameters through WebToolsUtil. Version
 * checks compare a server version against the app's version name, and a debug dump prints selected
 * properties when the run config enables it.
 */
package com.vc.model;

import android.text.TextUtils;

import com.vc.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.ProfileField;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.logic.ThemeHelper;
import com.vc.jnilib.FSM;
import com.vc.utils.PackageHelper;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;
import com.vc.utils.network.UrlBuilder;
import com.vc.utils.webtools.util.WebToolsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class PropertiesChecker
{
    /*Server property names*/
    public static final String AUTHENTICATION_DISABLED = "2";
    /**
     * The app and mode values below, together with the theme, are the fixed query parameters that
     * getUrlWithParameters appends to every web page URL it builds.
     */
    private static final String PROP_APP_VALUE  = "PrilaVel_Android";
    private static final String PROP_MODE       = "mode";
    private static final String PROP_VALUE_MODE = "inapp";
    private static final String PROP_APP        = "app";
    public static final String PROP_THEME       = "theme";
    public static final String PROP_DISABLE_NOTIFICATIONS    = "disable_notifications";
    public static final String PROP_BACKGROUND_WORK          = "background_work";
    public static final String PROP_DISABLE_INCOMING_VIDEO   = "disable_incoming_video";
    public static final String PROP_AUTOCLOSE_AFTER_CONTENT_END   = "auto_close_after_content_end";
    public static final String PROP_CONF_CONNECT    = "conf_connect";
    public static final String PROP_RECORDING_FORBIDDEN   = "recording_forbidden";
    private static final String PROP_AURORA_CENTER_APP_ID = "aurora_center_app_id";
    private static final String PROP_PROFILE_URL           = "profile_url";
    private static final String PROP_VAD_SELECTOR_SUPPORTED= "vad_selector";
    public static final String PROP_AUTO_SCREEN_SHARING    = "auto_screen_sharing";
    public static final String PROP_PRIORITY_SCREEN_SHARING = "priority_screen_sharing";

    /**
     * Returned by getPropertyIntValue when the property is missing or is not a decimal integer, so
     * callers cannot tell a stored -1 from an absent value.
     */
    public static final int DEFAULT_VALUE = -1;
    /**
     * Printed by printPropertyValue in place of a null or empty value, so a trace line never ends
     * with nothing after the equals sign.
     */
    private static final String EMPTY_VALUE = "empty value";
    private static final boolean PRINT_LOG = false;
    private static final String TAG = PropertiesChecker.class.getSimpleName();

    private static final String ABOUT_SERVER_URL = "about_server_url";
    private static final String CALL_ID = "call_id";
    private static final String PROP_EMAIL_LOGIN = "email_login";
    private static final String PROP_ACCOUNTUPDATE_URL = "accountupdate_url";
    private static final String PROP_ACCOUNT_URL = "account_url";
    private static final String PROP_CONF_ROOM_URL = "confroom_url";
    private static final String PROP_CONF_SCHEDULE_URL = "confschedule_url";
    private static final String PROP_CURRENT_CLIENT_VERSION = "current_version";
    private static final String PROP_AUTHENTICATION_METHOD = "authentication_method";
    private static final String PROP_AUTOREG_URL  = "clientreg_url";
    private static final String PROP_MEMBER_PROFILE = "memberprofile_url";
    private static final String PROP_MIN_CLIENT_VERSION  = "min_version";
    private static final String PROP_RTM_URL  = "real_time_url";
    private static final String PROP_SLIDE_SHOW_URL  = "slideshow2_upload_url";
    private static final String PROP_SOCIAL_MANIFEST_URL = "social_manifest";
    private static final String PROP_EDITABLE_PROFILE_FIELDS = "editable_profile_fields";
    private static final String PUBLIC_CONFERENCE_URL  = "public_conference_url";
    private static final String PROP_WEB_SEARCH_URL  = "search_url";
    private static final String SOCIAL_API_SECRET = "social_api_secret";
    private static final String UPLOAD_AVATAR = "upload_avatar";
    private static final String PROP_RECOVERY_PASSWORD = "forgotpwd2_url";
    private static final String PROP_NORMALIZE_PHONE = "normalize_phone";
    private static final String PROP_FREE_SERVER_URL = "free_server_url";
    private static final String PROP_WEB_PROXY = "web_proxy";
    /**
     * Length returned by getNormalizeLenght when normalize_phone is absent or is not a number.
     */
    private static final int DEFAULT_NORMALIZE_VALUE = 5;
    /**
     * Allowed dot-separated block counts for both versions in isVersionAboveCurrent, so a
     * two-block version such as 4.1 is never reported as newer.
     */
    private static final ArrayList<Integer> APP_VERSION_BLOCKS_COUNT = new ArrayList<>(Arrays.asList(3,4));

    /**
     * Filled once in the static block below. getPropertyNameList hands out copies, so callers
     * never change this shared list.
     */
    private static final ArrayList<String> sProperyNameList = new ArrayList<>();

    static {
        sProperyNameList.add(PROP_CURRENT_CLIENT_VERSION);
        sProperyNameList.add(PROP_MIN_CLIENT_VERSION);
        sProperyNameList.add(PROP_ACCOUNTUPDATE_URL);
        sProperyNameList.add(PROP_AUTOREG_URL);
        sProperyNameList.add(PROP_SOCIAL_MANIFEST_URL);
        sProperyNameList.add(PROP_AUTHENTICATION_METHOD);
        sProperyNameList.add(PROP_RECOVERY_PASSWORD);
        sProperyNameList.add(PROP_EDITABLE_PROFILE_FIELDS);
        sProperyNameList.add(SOCIAL_API_SECRET);
        sProperyNameList.add(PROP_MEMBER_PROFILE);
        sProperyNameList.add(PROP_WEB_SEARCH_URL);
        sProperyNameList.add(PUBLIC_CONFERENCE_URL);
        sProperyNameList.add(ABOUT_SERVER_URL);
        sProperyNameList.add(UPLOAD_AVATAR);
        sProperyNameList.add(PROP_PROFILE_URL);
        sProperyNameList.add(PROP_ACCOUNT_URL);
        sProperyNameList.add(PROP_NORMALIZE_PHONE);
        sProperyNameList.add(PROP_VAD_SELECTOR_SUPPORTED);
        sProperyNameList.add(PROP_FREE_SERVER_URL);
        sProperyNameList.add(PROP_WEB_PROXY);
        sProperyNameList.add(PROP_RECORDING_FORBIDDEN);
    }

    public static String getAboutServerUrl()
    {
        // The language parameter is added only to a non-empty base, while addParameter is called
        // with the version in every case.
        String aboutServerUrl = getProperty(ABOUT_SERVER_URL);
        printPropertyValue(ABOUT_SERVER_URL, aboutServerUrl);
        aboutServerUrl = UrlBuilder.makeNotNull(aboutServerUrl);

        if(!aboutServerUrl.isEmpty()) {
            aboutServerUrl = UrlBuilder.addLangParameter(aboutServerUrl);
        }
        aboutServerUrl = UrlBuilder.addParameter(aboutServerUrl, "version", PackageHelper.getVersionName(VCEngine.appInfo().getAppCtx(), false));

        return aboutServerUrl;
    }

    /**
     * Unlike the theme-aware getters, this appends only the app version name, with no language,
     * theme or mode parameter.
     */
    public static String getAccountUrl() {
        return UrlBuilder.addParameter(UrlBuilder.makeNotNull(getProperty(PROP_ACCOUNT_URL)), "version", PackageHelper.getVersionName(VCEngine.appInfo().getAppCtx(), false));
    }

    public static String getAuthenticationMethod()
    {
        return UrlBuilder.makeNotNull(getProperty(PropertiesChecker.PROP_AUTHENTICATION_METHOD));
    }


    public static String getConferenceScheduleUrl()
    {
            // Builds the base URL with version, theme, mode and app parameters first, then
            // WebToolsUtil adds auth and conference parameters on top of that result.
            String authConferenceScheduleUrl = getProperty(PROP_CONF_SCHEDULE_URL);
            authConferenceScheduleUrl = getUrlWithParameters(authConferenceScheduleUrl);
            return WebToolsUtil.appendAuthAndConfParamsToUrl(authConferenceScheduleUrl);
    }

    public static Set<ProfileField> getEditableProfileFieldsByProperty() {
        String editableProfile = getProperty(PROP_EDITABLE_PROFILE_FIELDS);
        printPropertyValue(PROP_EDITABLE_PROFILE_FIELDS, editableProfile);
        // A missing property gives an empty, mutable set rather than null, so callers can iterate
        // or add without a check.
        if(editableProfile == null)
        {
            return new HashSet<>();
        }
        else
        {
            return ProfileField.parseFieldsSet(editableProfile.toLowerCase(Locale.ROOT));
        }
    }

    public static String getFreeServerUrl() {
        return getProperty(PROP_FREE_SERVER_URL);
    }

    public static int getNormalizeLenght() {
        try {
            // A missing property gives 5 and a numeric string such as 10 gives 10. A value like
            // abc throws NumberFormatException, which is logged before falling through to 5. The
            // property is read twice, once for the null test and once to parse it.
            return getProperty(PROP_NORMALIZE_PHONE) == null ? DEFAULT_NORMALIZE_VALUE : Integer.parseInt(getProperty(PROP_NORMALIZE_PHONE));
        }
        catch (NumberFormatException e) {
            AppLogger.e(TAG, "Property " + PROP_NORMALIZE_PHONE + " doesn't contains number");
        }

        return DEFAULT_NORMALIZE_VALUE;
    }

    public static String getProfileUrl() {
        return getUrlWithParameters(getProperty(PROP_PROFILE_URL));
    }

    public static String getPropAuroraCenterAppId() {
        return getProperty(PROP_AURORA_CENTER_APP_ID);
    }

    public static String getPropCurrentClientVersion()
    {
        return getProperty(PROP_CURRENT_CLIENT_VERSION);
    }

    /*
    * Returns the fake value when fake properties are enabled in preferences,
    * otherwise the value received from the server
    * */
    private static String getProperty(String propertyName)
    {
        // The fake-values switch is checked on every call, so toggling it in preferences takes
        // effect on the next lookup with no cache to clear. While it is on, only the fake map is
        // consulted, even for names it does not hold.
        PreferencesManager manager = PreferencesManager.getInstance();
        if(manager.isUseFakePropertyValues()) {
            return manager.getServerPropertyFakeValues().get(propertyName);
        } else {
            return FSM.GetProperty(propertyName);
        }
    }

    public static int getPropertyIntValue(String propertyName)
    {
        // Integer.parseInt throws NumberFormatException for null as well as for non-numeric text,
        // so a missing property and a value like 1.5 both leave res at DEFAULT_VALUE.
        String val = getProperty(propertyName);
        int res = DEFAULT_VALUE;
        try
        {
            res = Integer.parseInt(val);
        }
        catch(NumberFormatException nfe) {}
        return res;
    }

    public static ArrayList<String> getPropertyNameList() {
        // ArrayList.clone gives a shallow copy, so callers may add or remove names without
        // altering the static list. The strings themselves are shared.
        return (ArrayList<String>)sProperyNameList.clone();
    }
    public static String getPropertyStringValue(String propertyName)
    {
        return getProperty(propertyName);
    }

    public static String getRealTimeManagementUrl()
    {
            // Reuses getRtmUrl for the themed base URL, then appends auth and conference
            // parameters to it.
            String authRtmUrl = getRtmUrl();

            authRtmUrl = WebToolsUtil.appendAuthAndConfParamsToUrl(authRtmUrl);

            return authRtmUrl;
    }

    public static String getRtmUrl() {
        return getUrlWithParameters(getProperty(PROP_RTM_URL));
    }

    public static String getSlideShowUrl() {
        return UrlBuilder.addParameter(UrlBuilder.makeNotNull(getProperty(PROP_SLIDE_SHOW_URL)), "version", PackageHelper.getVersionName(VCEngine.appInfo().getAppCtx(), false));
    }

    public static String getSocialApiSecret() {
        return UrlBuilder.makeNotNull(getProperty(SOCIAL_API_SECRET));
    }

    public static String getThemeValue() {
        // Any theme other than the DARK enum name maps to light, and the result becomes the theme
        // query parameter.
        if (App.getThemeHelper().getTheme().equals(ThemeHelper.Themes.DARK.name())) {
            return "dark";
        } else {
            return "light";
        }
    }

    public static String getUrlAppBaner()
    {
        return UrlBuilder.addParameter(UrlBuilder.makeNotNull(getProperty(PROP_ACCOUNTUPDATE_URL)), "version", PackageHelper.getVersionName(VCEngine.appInfo().getAppCtx(), false));
    }
    public static String getUrlMemberProfile()
    {
        // The language parameter is added to the raw URL first, and the version is added after it.
        return UrlBuilder.addParameter(UrlBuilder.addLangParameter(UrlBuilder.makeNotNull(getProperty(PROP_MEMBER_PROFILE))), "version", PackageHelper.getVersionName(VCEngine.appInfo().getAppCtx(), false));
    }
    public static String getUrlPublicConference() {
        return getUrlPublicConference(null);
    }

    public static String getUrlPublicConference(String id) {
        // A null or empty id leaves the base URL as it is. Otherwise the id is added as a path
        // segment before the version query, so a base ending in /conf with id 42 becomes /conf/42
        // plus the version.
        String url = UrlBuilder.makeNotNull(getProperty(PUBLIC_CONFERENCE_URL));
        if (!TextUtils.isEmpty(id)) {
            url = UrlBuilder.addPathSegment(url, id);
        }
        return UrlBuilder.addParameter(url, "version", PackageHelper.getVersionName(VCEngine.appInfo().getAppCtx(), false));
    }

    public static String getUrlRecoveryPassword(String login){
        // The login is attached to the raw recovery URL first, then the language and then the
        // version are applied, in that order.
        return UrlBuilder.addParameter(UrlBuilder.addLangParameter(UrlBuilder.addEmailOrLogin(UrlBuilder.makeNotNull(getProperty(PROP_RECOVERY_PASSWORD)), login)), "version", PackageHelper.getVersionName(VCEngine.appInfo().getAppCtx(), false));
    }

    public static String getUrlRecoveryPassword(){
        return UrlBuilder.addParameter(UrlBuilder.addLangParameter(UrlBuilder.makeNotNull(getProperty(PROP_RECOVERY_PASSWORD))), "version", PackageHelper.getVersionName(VCEngine.appInfo().getAppCtx(), false));
    }

    public static String getUrlRegister()
    {
        return UrlBuilder.addParameter(UrlBuilder.addLangParameter(UrlBuilder.makeNotNull(getProperty(PROP_AUTOREG_URL))), "version", PackageHelper.getVersionName(VCEngine.appInfo().getAppCtx(), false));
    }

    public static String getUrlSocialManifest()
    {

        String url = getProperty(PROP_SOCIAL_MANIFEST_URL);
        printPropertyValue(PROP_SOCIAL_MANIFEST_URL, url);
        // Parameters are applied innermost first: language, then version, then os set to android.
        url = UrlBuilder.addParameter(UrlBuilder.addParameter(UrlBuilder.addLangParameter(UrlBuilder.makeNotNull(url)), "version", PackageHelper.getVersionName(VCEngine.appInfo().getAppCtx(), false)), "os", "android");

        return url;
    }

    public static String getUrlWebSearch()
    {
            String authWebSearchUrl = getProperty(PROP_WEB_SEARCH_URL);
            authWebSearchUrl =  getUrlWithParameters(authWebSearchUrl);
            return authWebSearchUrl;
    }
    private static String getUrlWithParameters(String url) {
        // Applies makeNotNull to the raw URL, then appends version, theme, mode and app in that
        // order. The theme is read from ThemeHelper at call time, so the same property yields a
        // different URL after a theme switch.
        return UrlBuilder.addParameter(UrlBuilder.addParameter(UrlBuilder.addParameter(UrlBuilder.addParameter(UrlBuilder.makeNotNull(url), "version",
                PackageHelper.getVersionName(VCEngine.appInfo().getAppCtx(), false)), PROP_THEME, getThemeValue()), PROP_MODE, PROP_VALUE_MODE), PROP_APP, PROP_APP_VALUE);
    }

    public static boolean getVADSelectorSupported() {
        // Only the exact string 1 enables the selector. Null, 0, true or 01 all give false.
        return "1".equals(getProperty(PROP_VAD_SELECTOR_SUPPORTED));
    }

    public static String getVirtualRoomsUrl()
    {
            String authVirtualRoomsUrl = getUrlWithParameters(getProperty(PROP_CONF_ROOM_URL));

            return WebToolsUtil.appendAuthAndConfParamsToUrl(authVirtualRoomsUrl);
    }

    public static String getWebProxy() {
        return getProperty(PROP_WEB_PROXY);
    }

    public static boolean hasEmailProperty()
    {
        // A missing or non-numeric email_login parses to DEFAULT_VALUE, which is below 1, so it
        // counts as no email login.
        return getPropertyIntValue(PropertiesChecker.PROP_EMAIL_LOGIN) >= 1;
    }

    public static boolean hasReactions()
    {
        // Reads FSM directly instead of through getProperty, so fake property values do not apply
        // to this flag.
        return FSM.GetProperty("lstatus_set").equals("1");
    }

    public static boolean hasSocialManifest() {
        String manifest = getProperty(PROP_SOCIAL_MANIFEST_URL);
        // Tests the raw property value, so both null and empty mean there is no manifest.
        return manifest != null && !manifest.isEmpty();
    }

    public static boolean isClientDeprecated()
    {
        String deprecated = getProperty(PropertiesChecker.PROP_MIN_CLIENT_VERSION);
        printPropertyValue(PROP_MIN_CLIENT_VERSION, deprecated);
        // The client counts as deprecated when the server's min_version is newer than the running
        // version.
        return isVersionAboveCurrent(deprecated);
    }

    public static boolean isClientUpdatePossible()
    {
        String deprecated = getProperty(PropertiesChecker.PROP_CURRENT_CLIENT_VERSION);
        printPropertyValue(PROP_CURRENT_CLIENT_VERSION, deprecated);
        // Same comparison as isClientDeprecated but against current_version, so an update is
        // possible when the server's current release is newer than the running one.
        return isVersionAboveCurrent(deprecated);
    }
    public static boolean isConnected()
    {
        return VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().isConnected();
    }
    public static boolean isContainsEditable(){
        // TextUtils.isEmpty treats null and the empty string alike, so either one means there are
        // no editable fields.
        return !TextUtils.isEmpty(getProperty(PROP_EDITABLE_PROFILE_FIELDS));
    }

    public static boolean isEditableFieldsContainsPasswordPlain(){
        String fields = getProperty(PROP_EDITABLE_PROFILE_FIELDS);
        // Plain substring test on the raw list. Unlike getEditableProfileFieldsByProperty, no
        // lowercasing happens here, so PASSWORD_PLAIN would not match.
        return fields != null && fields.contains("password_plain");
    }

    public static boolean isSavedAccountUrl(){
        return !TextUtils.isEmpty(getProperty(PROP_ACCOUNT_URL));
    }

    public static boolean isSavedProfileUrl(){
        return !TextUtils.isEmpty(getProperty(PROP_PROFILE_URL));
    }


    public static boolean isSavedUrlRecoveryPassword(){
        return getUrlRecoveryPassword() != null && getUrlRecoveryPassword().length() > 0;
    }

    public static boolean isSavedUrlRegister(){
        return !TextUtils.isEmpty(getUrlRegister());
    }

    public static boolean isUploadAvatarEnabled() {
        String uploadAvatarVal = getProperty(UPLOAD_AVATAR);
        try
        {
            // Any positive integer enables upload, and 0 or a negative value disables it. Null or
            // non-numeric text is caught as NumberFormatException and gives false.
            return Integer.parseInt(uploadAvatarVal) > 0;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    /**
     * Compares versions block by block as integers. For example, server "4.1.0" and current
     * "4.0.5" first differ in the second block, and since 0 < 1 the result
     * is true. Both versions must have 3 or 4 blocks. Null, empty or non-numeric input, or any
     * exception while comparing, yields false.
     */
    private static boolean isVersionAboveCurrent(String version)
    {
        if(version != null && version.length() > 0)
        {
            try
            {
                String[] versionArr = version.split("\\.");
                String[] currentVersionArr = VCEngine.appInfo().getVersionName().split("\\.");
                if(APP_VERSION_BLOCKS_COUNT.contains(versionArr.length) && APP_VERSION_BLOCKS_COUNT.contains(currentVersionArr.length)){
                    int compareResult = 0;
                    // Every block is still parsed after the first difference, so a non-numeric
                    // block anywhere makes the whole check false. Only the first non-zero
                    // comparison is kept.
                    for(int i=0; i<versionArr.length; i++) {
                        int versionBlock = Integer.parseInt(versionArr[i]);
                        int currentVersionBlock = Integer.parseInt(currentVersionArr[i]);
                        if(compareResult == 0) {
                            compareResult = Integer.compare(currentVersionBlock, versionBlock);
                        }
                    }
                    // compareResult is negative only when the current block is smaller at the
                    // first difference, meaning the server version is newer. Equal versions keep 0
                    // and give false.
                    if( compareResult < 0)
                    {
                        return true;
                    }
                }
            }
            catch (Exception e){}
        }

        return false;
    }

    private static void printPropertyValue(String name, String value) {
        String val;
        if(TextUtils.isEmpty(value)) {
            val = EMPTY_VALUE;
        } else {
            val = value;
        }
        TraceHelper.printTraceMethodName(name + " = " + val);
    }

    private static void printPropertyValue(String name) {
        // Looks the value up itself, so the debug dump shows fake values when they are enabled.
        printPropertyValue(name, getProperty(name));
    }

    public static void showPropertiesForDebugIfNeed()
    {
        // Nothing is read or printed unless the run config flag isLogServerProperties is set.
        if(VCEngine.getConfig().isLogServerProperties)
        {
            printPropertyValue(PROP_CURRENT_CLIENT_VERSION);
            printPropertyValue(PROP_MIN_CLIENT_VERSION);

            printPropertyValue(PROP_AUTOREG_URL);
            // secrets are masked, only their presence is logged
            printPropertyValue(SOCIAL_API_SECRET, TextUtils.isEmpty(getProperty(SOCIAL_API_SECRET)) ? null : "***");
            printPropertyValue(PROP_AUTHENTICATION_METHOD);
            printPropertyValue(PROP_RECOVERY_PASSWORD);
            printPropertyValue(PROP_ACCOUNTUPDATE_URL);
            printPropertyValue(PROP_EDITABLE_PROFILE_FIELDS);
            printPropertyValue(PROP_MEMBER_PROFILE);
            printPropertyValue(PROP_WEB_SEARCH_URL);

            printPropertyValue(PROP_SOCIAL_MANIFEST_URL);
            printPropertyValue(PUBLIC_CONFERENCE_URL);
            printPropertyValue(ABOUT_SERVER_URL);
            printPropertyValue(PROP_PROFILE_URL);
            printPropertyValue(PROP_VAD_SELECTOR_SUPPORTED);

            printPropertyValue(PROP_FREE_SERVER_URL);
            printPropertyValue(PROP_WEB_PROXY);
            printPropertyValue(PROP_RECORDING_FORBIDDEN);

            // The login session key is masked the same way as the social secret: only *** or the
            // empty marker is printed.
            printPropertyValue("LoginSessionKey", TextUtils.isEmpty(VCEngine.getManagers().getAppLogic().getJniManager().GetLoginSessionKey()) ? null : "***");

            // Also prints the fully built URLs, so the dump shows the parameters added on top of
            // the raw properties above.
            printPropertyValue("getUrlSocialManifest", getUrlSocialManifest());
            printPropertyValue("getUrlMemberProfile", getUrlMemberProfile());
            printPropertyValue("getUrlWebSearch", getUrlWebSearch());


            printPropertyValue("getUrlRegister", getUrlRegister());
            printPropertyValue("getUrlRecoveryPassword", getUrlRecoveryPassword());
            printPropertyValue("getUrlPublicConference", getUrlPublicConference(MyProfile.getMyId()));

        }

    }

}
