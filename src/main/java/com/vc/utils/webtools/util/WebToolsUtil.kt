/*
 * Builds URLs for web tools, surveys and conference pages by appending query parameters such as
 * the session key, instance id, language, app version and theme, read from the profile, the engine
 * and FSM properties. Several methods read the JSON manifest stored under the ApplicationSettings
 * property to find the survey tool URL and the file permissions. getServices turns the JNI tab
 * list into WebTool items, each with a localized name, a parametrized URL and an icon, and sorts
 * PrilaVel tools first. getOpenSurveyUrl and getToolPageUrlWithParameters leave out the session
 * key when the target host differs from the site_url host.
 */
package com.vc.utils.webtools.util

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.webkit.WebStorage
import android.webkit.WebView

import com.prilavel.media.R
import com.vc.data.contacts.MyProfile
import com.vc.jnilib.FSM
import com.vc.jnilib.chat.JniWebToolInfo
import com.vc.model.PropertiesChecker
import com.vc.model.VCEngine
import com.vc.model.session_manager.SessionManager
import com.vc.storages.RecentWebPageUrlStorage
import com.vc.utils.LibUtils
import com.vc.utils.PackageHelper
import com.vc.utils.log.AppLogger
import com.vc.utils.network.UrlBuilder
import com.vc.utils.network.UrlPair
import com.vc.utils.webtools.entity.WebTool
import com.vc.utils.webtools.entity.WebtoolTabDataJni

import java.math.BigInteger
import java.net.URLEncoder
import java.security.MessageDigest

import org.json.JSONArray
import org.json.JSONObject

import androidx.appcompat.content.res.AppCompatResources
import unnamed.JniManagerProvider

object WebToolsUtil {
    private const val TAG = "WebToolsUtil"
    /**
     * Equals 3; extractHost adds it to the index of :// to land on the first host character.
     */
    private const val URL_SCHEME_SEPARATOR_LENGTH = "://".length

    /**
     * Runs appendAuthParamsToUrl first, then re-reads the resulting query and adds stream_id with
     * the active session's ID when a session exists and its ID is not blank.
     */
    @JvmStatic
    fun appendAuthAndConfParamsToUrl(url: String?): String {
        val contentUrl = appendAuthParamsToUrl(url).trim()
        val listOfParams = UrlBuilder.getUrlQueryList(contentUrl)

        SessionManager.getActiveSession().value?.sessionID?.let {
            if (it.isNotBlank()) listOfParams.add(UrlPair.createUrlPair(STREAM_ID, it))
        }

        return UrlBuilder.getParametrizedUrl(contentUrl, listOfParams, false)
    }

    /**
     * Adds call_id from the real profile id and k from the login session key, each skipped when
     * null or blank; the input is trimmed, and a null url reaches UrlBuilder as null.
     */
    fun appendAuthParamsToUrl(url: String?): String {
        val trimmedUrl: String? = url?.trim()

        val listOfParams = UrlBuilder.getUrlQueryList(trimmedUrl)

        MyProfile.getMyRealId()?.let {
            if (it.isNotBlank()) listOfParams.add(UrlPair.createUrlPair(INSTANCE_KEY, it))
        }

        // This reads the key through LibUtils, while the sessionKey property below reads it from
        // the engine's JNI manager.
        LibUtils.getInstance().getLoginSessionKey()?.let {
            if (it.isNotBlank()) listOfParams.add(UrlPair.createUrlPair(SESSION_KEY, it))
        }

        return UrlBuilder.getParametrizedUrl(trimmedUrl, listOfParams, false)
    }

    /**
     * These properties have no backing field, so every read asks the profile or engine again and
     * sees its current state.
     */
    private val dn: String
        get() = MyProfile.GetInfo().GetDisplayName()

    private val sessionKey: String
        get() = VCEngine.getManagers().appLogic.jniManager.GetLoginSessionKey()

    private val myInstanceInfo: String?
        get() = MyProfile.getMyRealId()

    /**
     * Language code of the first configured locale, e.g. en for en_US; getServices also sends it
     * to GatherWebToolTabs.
     */
    val language: String
        get() = (VCEngine.appInfo().appCtx.resources.configuration.locales.get(0)).language

    private val version: String
        get() = PackageHelper.getVersionName(VCEngine.appInfo().appCtx, true).toString()

    /**
     * True only if the manifest is non-empty and its webtools array has a survey url; non-empty
     * text that is not a JSON object makes getSurveysUrl throw JSONException, which is not caught
     * here.
     */
    fun areSurveysAvailable(): Boolean {
        val appSettings = FSM.GetProperty(MANIFEST_PROPERTY_KEY)
        return if (appSettings.isNotEmpty() && getSurveysUrl(appSettings) != null) true else false
    }

    /**
     * Null, not false, when the manifest lacks permissions.file.upload or cannot be read, so
     * callers see three states.
     */
    val isUploadFilesAvailable: Boolean?
        get() = getFileProperty(UPLOAD_KEY)

    /**
     * Walks permissions, then file, then the given key; a missing object or key throws just like a
     * parse error, so every failure is logged and gives null. getBoolean also accepts the strings
     * true and false.
     */
    private fun getFileProperty(property: String): Boolean? {
        val appManifest = FSM.GetProperty(MANIFEST_PROPERTY_KEY)
        // JSONObject throws on an empty or malformed manifest; inside the try that gives null.
        try {
            return JSONObject(appManifest)
                .getJSONObject(PERMISSION_KEY)
                .getJSONObject(FILE_KEY)
                .getBoolean(property)
        } catch (e: Exception) {
            AppLogger.e(TAG, "Can't get file permission in manifest $e")
        }

        return null
    }

    fun getSurveysUrl(appManifest: String): String? {
        val jsonObject = JSONObject(appManifest)

        val tools: JSONArray
        try {
            tools = jsonObject.getJSONArray(WEB_TOOLS_KEY) ?: return null
        } catch (e: Exception) {
            return null
        }

        // An entry that is not an object or lacks url throws JSONException here instead of being
        // skipped.
        for (i in 0 until tools.length()) {
            val tool = tools.getJSONObject(i)
            val toolUrl = tool.getString(URL_KEY)
            if (toolUrl.startsWith(SURVEY_TAG)) return toolUrl
        }
        return null
    }

    val isDownloadFilesAvailable: Boolean?
        get() = getFileProperty(DOWNLOAD_KEY)

    /**
     * Builds the chat-attach survey link from the first survey tool, or null when the manifest is
     * empty or has no survey url. With base survey/f the result starts
     * survey/f?target=chat.attach&mode=popup&k=..., and k is added whatever the host. Values,
     * chatId included, are appended as they are, without URL encoding.
     */
    fun getSendSurveyUrl(chatId: String): String? {
        val manifest = FSM.GetProperty(MANIFEST_PROPERTY_KEY)
        if (manifest.isNotEmpty()) {
            val baseUrl = getSurveysUrl(manifest)
            if (baseUrl != null) {
                val sessionKey = sessionKey
                val myid = myInstanceInfo
                val lang = language
                val version = version
                val theme = PropertiesChecker.getThemeValue()

                return buildString {
                    append(baseUrl)
                    append(
                        (if (baseUrl.contains('?')) "&" else "?") + "$TARGET_KEY=$CHAT_ATTACH_TARGET" +
                                "&$MODE_KEY=$OPEN_MODE" +
                                "&$SESSION_KEY=$sessionKey" +
                                "&$INSTANCE_KEY=$myid" +
                                "&$LANG_KEY=$lang" +
                                "&$VERSION_KEY=$version" +
                                "&$APP_KEY=$APPLICATION_NAME" +
                                "&theme=$theme" +
                                "&$CHAT_ID_KEY=$chatId"
                    )
                }
            }
        }
        return null
    }

    /**
     * Same parameters as getSendSurveyUrl, but with target tab and no chat_id.
     */
    fun getSurveyPageUrl(): String? {
        val manifest = FSM.GetProperty(MANIFEST_PROPERTY_KEY)
        if (manifest.isNotEmpty()) {
            val baseUrl = getSurveysUrl(manifest)
            if (baseUrl != null) {
                val sessionKey = sessionKey
                val myid = myInstanceInfo
                val lang = language
                val version = version
                val theme = PropertiesChecker.getThemeValue()

                return buildString {
                    append(baseUrl)
                    append(
                        (if (baseUrl.contains('?')) "&" else "?") + "$TARGET_KEY=$TAB_TARGET" +
                                "&$MODE_KEY=$OPEN_MODE" +
                                "&$SESSION_KEY=$sessionKey" +
                                "&$INSTANCE_KEY=$myid" +
                                "&$LANG_KEY=$lang" +
                                "&$VERSION_KEY=$version" +
                                "&theme=$theme" +
                                "&$APP_KEY=$APPLICATION_NAME"
                    )
                }
            }
        }
        return null
    }

    /**
     * Builds a link to one survey: ToolURL is the base, Path becomes id and s is an MD5 signature.
     * The manifest is only checked for being non-empty, never parsed; null comes back when it is
     * empty or ToolURL is null. The query always begins with ?, so ToolURL is expected to have no
     * query of its own.
     */
    fun getOpenSurveyUrl(jni: JniWebToolInfo): String? {
        val appManifest = FSM.GetProperty(MANIFEST_PROPERTY_KEY)
        if (appManifest.isNotEmpty()) {
            val baseUrl: String? = jni.ToolURL
            if (baseUrl != null) {
                val isExternal = isExternalServer(baseUrl)
                val surveyId = jni.Path
                if (isExternal) {
                    // the session key is only sent to the site's own host
                    val myid = myInstanceInfo
                    val lang = language
                    val version = version
                    val theme = PropertiesChecker.getThemeValue()
                    // The signature is md5 of call_id, display name and the server's secret joined
                    // with no separator; dn is URL-encoded in the query but raw in the hash.
                    val secretKeyFromServer = jni.Secret
                    val secretStr = getSecretStr(secretKeyFromServer)

                    return buildString {
                        append(baseUrl)
                        append(
                            "?$SURVEY_ID_KEY=$surveyId" +
                                    "&$MODE_KEY=$OPEN_MODE" +
                                    "&$INSTANCE_KEY=$myid" +
                                    "&$LANG_KEY=$lang" +
                                    "&$VERSION_KEY=$version" +
                                    "&$APP_KEY=$APPLICATION_NAME" +
                                    "&$DN_KEY=${URLEncoder.encode(dn, "UTF-8")}" +
                                    "&theme=$theme" +
                                    "&$SECRET_KEY=$secretStr"
                        )
                    }
                } else {
                    // Same query as the external branch, with k placed right after id.
                    val sessionKey = sessionKey
                    val myid = myInstanceInfo
                    val lang = language
                    val version = version
                    val theme = PropertiesChecker.getThemeValue()
                    val secretKeyFromServer = jni.Secret
                    val secretStr = getSecretStr(secretKeyFromServer)

                    return buildString {
                        append(baseUrl)
                        append(
                            "?$SURVEY_ID_KEY=$surveyId" +
                                    "&$SESSION_KEY=$sessionKey" +
                                    "&$MODE_KEY=$OPEN_MODE" +
                                    "&$INSTANCE_KEY=$myid" +
                                    "&$LANG_KEY=$lang" +
                                    "&$VERSION_KEY=$version" +
                                    "&$APP_KEY=$APPLICATION_NAME" +
                                    "&$DN_KEY=${URLEncoder.encode(dn, "UTF-8")}" +
                                    "&theme=$theme" +
                                    "&$SECRET_KEY=$secretStr"
                        )
                    }
                }
            }
        }
        return null
    }

    fun getConferenceInfoUrl(confConnectionId: String): String {
        val baseUrl = FSM.GetProperty(SITE_URL_KEY)
        return appendAuthParamsToUrl("$baseUrl/user/general/$confConnectionId")
    }

    /**
     * Like getConferenceInfoUrl, with the id between /user/conference/list/ and /transcripts;
     * getConferenceRecordingsListUrl below uses /recordings instead.
     */
    fun getConferenceTranscriptsListUrl(confConnectionId: String): String {
        val baseUrl = FSM.GetProperty(SITE_URL_KEY)
        return appendAuthParamsToUrl("$baseUrl/user/conference/list/$confConnectionId/transcripts")
    }

    fun getConferenceRecordingsListUrl(confConnectionId: String): String {
        val baseUrl = FSM.GetProperty(SITE_URL_KEY)
        return appendAuthParamsToUrl("$baseUrl/user/conference/list/$confConnectionId/recordings")
    }

    /**
     * A null instance id enters the hash as the text null, since Kotlin concatenation of a null
     * String? yields that text.
     */
    private fun getSecretStr(secretKeyFromServer: String): String {
        val inputString = myInstanceInfo + dn + secretKeyFromServer
        return md5(inputString)
    }

    /**
     * Reading the digest as an unsigned BigInteger drops leading zero digits, so padStart restores
     * 32 hex characters: a digest starting 0x0a prints as a... and is padded back to 0a.... The
     * input is encoded as UTF-8.
     */
    private fun md5(input: String): String {
        val md = MessageDigest.getInstance("MD5")
        return BigInteger(1, md.digest(input.toByteArray())).toString(16).padStart(32, '0')
    }

    /**
     * Treats a URL as on the site's own server (false) when either URL is null, blank or yields no
     * host; true only when both hosts exist and differ as exact, case-sensitive strings, e.g.
     * a.com:8443 against a.com gives true.
     */
    fun isExternalServer(baseUrl: String?): Boolean {
        if (baseUrl == null || baseUrl.isBlank()) {
            return false
        }
        val siteUrl: String? = FSM.GetProperty(SITE_URL_KEY)
        if (siteUrl == null || siteUrl.isBlank()) {
            return false
        }

        val toolHost = extractHost(baseUrl)
        if (toolHost == null) {
            return false
        }
        val siteHost = extractHost(siteUrl)
        if (siteHost == null) {
            return false
        }

        // Compares host and port text only, so http and https forms of one site are the same
        // server.
        return !toolHost.equals(siteHost)
    }

    private fun extractHost(url: String): String? {
        val indexOfStartUrl = url.indexOf("://").let {
            if (it == -1) 0 else it + URL_SCHEME_SEPARATOR_LENGTH
        }
        if (indexOfStartUrl >= url.length) {
            return null
        }
        val indexOfEndFirstPathSegment = url.indexOf('/', indexOfStartUrl).let {
            if (it != -1) return@let it
            else return@let url.length
        }
        val substring = url.substring(indexOfStartUrl, indexOfEndFirstPathSegment)
        return substring
    }

    /**
     * Asks JNI for the tabs in the current language, turns each into a WebTool, then stable-sorts
     * so survey and transcript tools come first while the rest keep their JNI order.
     */
    fun getServices(): List<WebTool> {
        val response: Array<WebtoolTabDataJni> =
            JniManagerProvider.get().GatherWebToolTabs(language)
        val services: MutableList<WebTool> =
            mutableListOf()

        response.forEach {
            // The tab's json is looked up with its own title as key: title Surveys with json
            // {"Surveys":"Encuestas"} gives Encuestas; a missing, null or empty value or
            // unparseable json falls back to the title.
            val name = getStringFromJson(it.json, it.title).ifEmpty { it.title }
            // The URL is parametrized now, so it holds the session key and theme as they are at
            // this call.
            val url = getToolPageUrlWithParameters(it.url)
            val isPrilaVelTool = isPrilaVelService(it.url)
            val icon = getWebToolIcon(it.url, it.icon)

            services.add(
                WebTool(
                    name = name,
                    icon = icon,
                    url = url,
                    isPrilaVelTool = isPrilaVelTool,
                )
            )
        }

        services.sortWith(ServicesDescendingComparator())

        return services
    }

    /**
     * survey and transcript urls always get bundled icons; otherwise the bytes are decoded as a
     * bitmap, and null or empty bytes or a failed decode fall back to ic_web_tool.
     */
    private fun getWebToolIcon(url: String, svgIcon: ByteArray?): Drawable? {
        val context = VCEngine.appInfo().appCtx

        val resultDrawable =
            when {
                url.startsWith(SURVEY_TAG) -> {
                    AppCompatResources.getDrawable(context, R.drawable.ic_surveys_settings)
                }
                url.startsWith(TRANSCRIPT_TAG) -> {
                    AppCompatResources.getDrawable(context, R.drawable.ic_transcripts)
                }
                svgIcon != null && svgIcon.isNotEmpty() -> {
                    var bitmapDrawable: Drawable? = null

                    val bitmap = BitmapFactory.decodeByteArray(svgIcon, 0, svgIcon.size)

                    if (bitmap != null) {
                        bitmapDrawable = BitmapDrawable(context.resources, bitmap)
                    }

                    bitmapDrawable
                }
                else -> null
            }

        return resultDrawable
            ?: AppCompatResources.getDrawable(context, R.drawable.ic_web_tool)
    }

    /**
     * Matches the raw tab url by prefix, the same rule that picks the bundled icons in
     * getWebToolIcon.
     */
    private fun isPrilaVelService(url: String): Boolean {
        return url.startsWith(SURVEY_TAG) || url.startsWith(TRANSCRIPT_TAG)
    }

    /**
     * Any exception, such as from malformed json, gives an empty string; getServices then uses the
     * title instead.
     */
    private fun getStringFromJson(json: String?, key: String): String {
        return try {
            val jObject = JSONObject(json)
            if (jObject.has(key) && !jObject.isNull(key)) {
                jObject.getString(key)
            } else {
                ""
            }
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Clears the recent-page list, the WebView cache including disk files (the true argument)
     * through a throwaway WebView, then all WebStorage data. Creating a WebView has to happen on
     * the UI thread.
     */
    fun clearWebCache(context: Context) {
        RecentWebPageUrlStorage.clear()
        val tmpWebView = WebView(context)
        tmpWebView.clearCache(true)
        tmpWebView.destroy()
        WebStorage.getInstance().deleteAllData()
    }

    /**
     * Builds a tab link, e.g. survey/x becomes
     * survey/x?target=tab&mode=popup&k=...&call_id=...&lang=en&version=...&theme=...&app=PrilaVel_Android.
     */
    fun getToolPageUrlWithParameters(unparametrizedUrl: String): String {
        // the session key is only sent to the site's own host
        val isOwnHost = !unparametrizedUrl.contains("://") || !isExternalServer(unparametrizedUrl)
        // The parameter carries its own leading & so it can drop out as an empty string.
        val sessionParam = if (isOwnHost) "&$SESSION_KEY=$sessionKey" else ""
        val myid = myInstanceInfo
        val lang = language
        val version = version
        val theme = PropertiesChecker.getThemeValue()

        return buildString {
            append(unparametrizedUrl)
            // A url that already has a query gets the parameters after an "&".
            append(
                (if (unparametrizedUrl.contains('?')) "&" else "?") + "$TARGET_KEY=$TAB_TARGET" +
                        "&$MODE_KEY=$OPEN_MODE" +
                        sessionParam +
                        "&$INSTANCE_KEY=$myid" +
                        "&$LANG_KEY=$lang" +
                        "&$VERSION_KEY=$version" +
                        "&theme=$theme" +
                        "&$APP_KEY=$APPLICATION_NAME"
            )
        }
    }

    /**
     * MANIFEST_PROPERTY_KEY and SITE_URL_KEY name FSM properties; the other constants are manifest
     * JSON keys, query parameter names, fixed values or url prefixes.
     */
    private const val MANIFEST_PROPERTY_KEY = "ApplicationSettings"
    private const val PERMISSION_KEY = "permissions"
    private const val WEB_TOOLS_KEY = "webtools"
    private const val CHAT_ATTACH_TARGET = "chat.attach"
    private const val TAB_TARGET = "tab"
    private const val OPEN_MODE = "popup"
    private const val UPLOAD_KEY = "upload"
    private const val DOWNLOAD_KEY = "download"
    private const val FILE_KEY = "file"
    private const val URL_KEY = "url"
    private const val APPLICATION_NAME = "PrilaVel_Android"
    private const val MODE_KEY = "mode"
    private const val SESSION_KEY = "k"
    private const val INSTANCE_KEY = "call_id"
    private const val LANG_KEY = "lang"
    private const val APP_KEY = "app"
    private const val VERSION_KEY = "version"
    private const val CHAT_ID_KEY = "chat_id"
    private const val SURVEY_TAG = "survey"
    private const val TRANSCRIPT_TAG = "transcript"
    private const val SITE_URL_KEY = "site_url"
    private const val SURVEY_ID_KEY = "id"
    private const val DN_KEY = "dn"
    private const val TARGET_KEY = "target"
    private const val SECRET_KEY = "s"
    /**
     * Filled from the active session's sessionID in appendAuthAndConfParamsToUrl.
     */
    private const val STREAM_ID = "stream_id"
    private const val MD5_KEY = "MD5"
}
