/*
 * Builds survey web-page URLs from the JSON held in the ApplicationSettings property.
 * getSurveysUrl picks the first webtools url containing "survey", and each public builder then
 * appends query parameters for target, popup mode, user id, language, app version, app name and
 * theme. The three builders differ in their extras: chat attach adds chat_id, the tab page adds
 * nothing, and opening a survey adds its id, the encoded display name and an MD5 signature.
 * isExternalServer decides whether opening a survey also sends the login session key. No state is
 * kept, so each call reads the property and the profile values again.
 */
package com.vc.utils

import android.content.Context
import android.util.Log

import com.vc.data.contacts.MyProfile
import com.vc.jnilib.FSM
import com.vc.jnilib.chat.JniWebToolInfo
import com.vc.model.PropertiesChecker
import com.vc.model.VCEngine

import java.math.BigInteger
import java.net.URLEncoder
import java.security.MessageDigest

import org.json.JSONObject

object SurveyUrlHelper {

    private const val INSTANCE_KEY = "call_id"
    private const val LANG_KEY = "lang"
    private const val VERSION_KEY = "version"
    private const val APP_KEY = "app"
    private const val APPLICATION_NAME = "PrilaVel_Android"
    private const val WEB_TOOLS_KEY = "webtools"
    private const val URL_KEY = "url"
    private const val TARGET_KEY = "target"
    private const val CHAT_ATTACH_TARGET = "chat.attach"
    private const val MODE_KEY = "mode"
    private const val OPEN_MODE = "popup"
    private const val DN_KEY = "dn"
    private const val SURVEY_ID_KEY = "id"
    private const val SESSION_KEY = "k"
    private const val SECRET_KEY = "s"
    private const val TAB_TARGET = "tab"
    private const val MANIFEST_PROPERTY_KEY = "ApplicationSettings"
    private const val CHAT_ID_KEY = "chat_id"
    private const val SITE_URL_KEY = "site_url"
    private const val MD5_KEY = "MD5"

    private fun getMyInstanceInfo(): String = MyProfile.getMyRealId()

    private fun getSessionKey(): String = VCEngine.getManagers().appLogic.getJniManager().GetLoginSessionKey()

    private fun getVersion(context: Context): String {
        return PackageHelper.getVersionName(context, true).toString()
    }

    /**
     * Takes the language code of the first locale in the application's configuration.
     */
    private fun getLanguage(): String = VCEngine.appInfo().appCtx.resources.configuration.locales.get(0).language

    private fun getDn(): String = MyProfile.GetInfo().GetDisplayName()

    /**
     * The signature is the MD5 of real id, display name and secret joined with no separator, so it
     * changes whenever any of the three changes.
     */
    private fun getSecretStr(secret: String): String {
        val instanceInfo = getMyInstanceInfo()
        val dn = getDn()
        return md5(instanceInfo + dn + secret)
    }

    /**
     * BigInteger(1, …) treats the digest as positive. toString(16) drops leading zero digits, and
     * padStart restores the fixed 32-character hex length; for example, a digest starting with
     * 0x0a would otherwise lose its first zero.
     */
    private fun md5(input: String): String {
        val md = MessageDigest.getInstance(MD5_KEY)
        val digest = md.digest(input.toByteArray())
        return BigInteger(1, digest).toString(16).padStart(32, '0')
    }

    /**
     * True only when the property is non-empty and holds a webtools entry whose url contains
     * "survey".
     */
    fun areSurveysAvailable(): Boolean {
        val manifestProperty = FSM.GetProperty(MANIFEST_PROPERTY_KEY)
        return manifestProperty.isNotEmpty() && getSurveysUrl(manifestProperty) != null
    }

    /**
     * Builds the URL for attaching a survey to the chat identified by chatId. Returns null when
     * the property is empty or has no survey URL.
     */
    fun getSendSurveyUrl(context: Context, chatId: String): String? {
        val manifestProperty = FSM.GetProperty(MANIFEST_PROPERTY_KEY)
        if (manifestProperty.isNotEmpty()) {
            val surveyUrl = getSurveysUrl(manifestProperty) ?: return null
            val sessionKey = getSessionKey()
            val instanceInfo = getMyInstanceInfo()
            val lang = getLanguage()
            val version = getVersion(context)
            val appValue = APPLICATION_NAME
            val themeValue = PropertiesChecker.getThemeValue()
            return StringBuilder().apply {
                append(surveyUrl)
                append("?$TARGET_KEY=$CHAT_ATTACH_TARGET")
                append("&$MODE_KEY=$OPEN_MODE")
                append("&$SESSION_KEY=$sessionKey")
                append("&$INSTANCE_KEY=$instanceInfo")
                append("&$LANG_KEY=$lang")
                append("&$VERSION_KEY=$version")
                append("&$APP_KEY=$appValue")
                append("&theme=$themeValue")
                append("&$CHAT_ID_KEY=$chatId")
            }.toString()
        }
        return null
    }

    /**
     * Carries the same parameters as getSendSurveyUrl but targets the tab and has no chat id.
     */
    fun getSurveyPageUrl(context: Context): String? {
        val manifestProperty = FSM.GetProperty(MANIFEST_PROPERTY_KEY)
        if (manifestProperty.isNotEmpty()) {
            val surveyUrl = getSurveysUrl(manifestProperty) ?: return null
            val sessionKey = getSessionKey()
            val instanceInfo = getMyInstanceInfo()
            val lang = getLanguage()
            val version = getVersion(context)
            val appValue = APPLICATION_NAME
            val themeValue = PropertiesChecker.getThemeValue()
            return StringBuilder().apply {
                append(surveyUrl)
                append("?$TARGET_KEY=$TAB_TARGET")
                append("&$MODE_KEY=$OPEN_MODE")
                append("&$SESSION_KEY=$sessionKey")
                append("&$INSTANCE_KEY=$instanceInfo")
                append("&$LANG_KEY=$lang")
                append("&$VERSION_KEY=$version")
                append("&theme=$themeValue")
                append("&$APP_KEY=$appValue")
            }.toString()
        }
        return null
    }

    /**
     * Builds the URL for opening the survey identified by info.Path, signed with
     * getSecretStr(info.Secret).
     */
    fun getOpenSurveyUrl(context: Context, info: JniWebToolInfo): String? {
        val manifestProperty = FSM.GetProperty(MANIFEST_PROPERTY_KEY)
        if (manifestProperty.isNotEmpty()) {
            val surveyUrl = getSurveysUrl(manifestProperty) ?: return null
            // When the survey host differs from site_url, the session key is left out; otherwise
            // it is sent as k.
            if (isExternalServer(surveyUrl)) {
                val surveyId = info.Path
                val instanceInfo = getMyInstanceInfo()
                val lang = getLanguage()
                val version = getVersion(context)
                val appValue = APPLICATION_NAME
                val dn = getDn()
                val theme = PropertiesChecker.getThemeValue()
                val md5 = getSecretStr(info.Secret)
                return StringBuilder().apply {
                    append(surveyUrl)
                    append("?$SURVEY_ID_KEY=$surveyId")
                    append("&$MODE_KEY=$OPEN_MODE")
                    append("&$INSTANCE_KEY=$instanceInfo")
                    append("&$LANG_KEY=$lang")
                    append("&$VERSION_KEY=$version")
                    append("&$APP_KEY=$appValue")
                    // Only the display name passes through URLEncoder with UTF-8; the other values
                    // are appended as they are.
                    append("&$DN_KEY=${URLEncoder.encode(dn, "UTF-8")}")
                    append("&theme=$theme")
                    append("&$SECRET_KEY=$md5")
                }.toString()
            } else {
                val surveyId = info.Path
                val sessionKey = getSessionKey()
                val instanceInfo = getMyInstanceInfo()
                val lang = getLanguage()
                val version = getVersion(context)
                val appValue = APPLICATION_NAME
                val dn = getDn()
                val theme = PropertiesChecker.getThemeValue()
                val md5 = getSecretStr(info.Secret)
                return StringBuilder().apply {
                    append(surveyUrl)
                    append("?$SURVEY_ID_KEY=$surveyId")
                    append("&$SESSION_KEY=$sessionKey")
                    append("&$MODE_KEY=$OPEN_MODE")
                    append("&$INSTANCE_KEY=$instanceInfo")
                    append("&$LANG_KEY=$lang")
                    append("&$VERSION_KEY=$version")
                    append("&$APP_KEY=$appValue")
                    append("&$DN_KEY=${URLEncoder.encode(dn, "UTF-8")}")
                    append("&theme=$theme")
                    append("&$SECRET_KEY=$md5")
                }.toString()
            }
        }
        return null
    }

    /**
     * Parses the manifest as JSON and returns the url of the first webtools element whose url
     * contains "survey". A missing or non-array webtools key is logged and gives null.
     */
    fun getSurveysUrl(manifest: String): String? {
        val manifestParser = JSONObject(manifest)
        val webTools = try {
            manifestParser.getJSONArray(WEB_TOOLS_KEY)
        } catch (e: Exception) {
            Log.e("Survey helper", e.message.toString())
            return null
        }
        if (webTools != null) {
            for (i in 0 until webTools.length()) {
                val webTool = webTools.getJSONObject(i)
                val surveyUrl = webTool.getString(URL_KEY)
                if (surveyUrl.contains("survey")) return surveyUrl
            }
        }
        return null
    }

    /**
     * True when the host part of the survey URL differs from that of the site_url property. Blank
     * input, a missing or blank site_url, or no host all give false.
     */
    fun isExternalServer(surveyUrl: String?): Boolean {
        if (surveyUrl.isNullOrBlank()) return false
        val siteUrl: String = FSM.GetProperty(SITE_URL_KEY) ?: return false
        if (siteUrl.isBlank()) return false
        val site = extractHost(surveyUrl) ?: return false
        val survey = extractHost(siteUrl) ?: return false
        // The hosts are compared as exact text, so a different letter case or port counts as a
        // different server.
        return !site.equals(survey)
    }
    
    private fun extractHost(url: String): String? {
        val schemeIndex = url.indexOf("://")
        val startIndex = if (schemeIndex != -1) schemeIndex + URL_SCHEME_SEPARATOR_LENGTH else 0
        if (startIndex >= url.length) return null
        val portIndex = url.indexOf('/', startIndex)
        val endIndex = if (portIndex != -1) portIndex else url.length
        return url.substring(startIndex, endIndex)
    }
    
    private const val URL_SCHEME_SEPARATOR_LENGTH = 3
}
