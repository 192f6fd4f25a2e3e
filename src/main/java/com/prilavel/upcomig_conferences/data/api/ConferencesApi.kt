/*
 * Builds the OkHttp request for calendar events within a period, with two endpoint versions to
 * choose from. buildUrl joins the site URL and the endpoint path, then appends identity, app,
 * timezone and time-range query parameters. getConferenceApi picks the path and wraps the URL in a
 * request, which OkHttp sends as a GET by default.
 */
package com.prilavel.upcomig_conferences.data.api

import com.prilavel.upcomig_conferences.domain.sealed.Period
import com.vc.data.contacts.MyProfile
import com.vc.jnilib.FSM
import com.vc.model.VCEngine
import com.vc.utils.LibUtils
import com.vc.utils.PackageHelper
import com.vc.utils.network.UrlBuilder
import com.vc.utils.network.UrlPair
import okhttp3.Request
import java.time.ZoneId

object ConferencesApi {

    private const val APP_NAME = "PrilaVel_Android"
    private const val CONFERENCES_REQUEST_V1_2 = "/api/client/v1.2/calendar/events/"
    private const val CONFERENCES_REQUEST_V1 = "/api/client/v1/calendar/events/"

    enum class ApiVersion {
        V1_2, V1
    }

    private fun buildUrl(period: Period, requestUrl: String): String {
        // Integer division turns the timestamps into whole seconds, e.g. 1700000000500 becomes
        // 1700000000.
        val fromSec = period.fromDate.time / 1000
        val toSec = period.toDate.time / 1000

        val rawUrl = "${FSM.GetProperty("site_url")}$requestUrl".trim()

        val urlList = UrlBuilder.getUrlQueryList(rawUrl) as ArrayList<UrlPair>
        // The call id and session key are added only when they are present and non-empty, so a
        // missing value leaves the parameter out rather than sending it blank.
        MyProfile.GetInfo().GetRealId()?.let { id ->
            if (id.isNotEmpty()) urlList.add(UrlPair.createUrlPair("call_id", id))
        }
        LibUtils.getInstance().loginSessionKey?.let { key ->
            if (key.isNotEmpty()) urlList.add(UrlPair.createUrlPair("k", key))
        }
        urlList.add(UrlPair.createUrlPair("app", APP_NAME))
        urlList.add(UrlPair.createUrlPair("version", PackageHelper.getVersionName(VCEngine.appInfo().getAppCtx(), true)))
        urlList.add(UrlPair.createUrlPair("timezone", ZoneId.systemDefault().id))
        urlList.add(UrlPair.createUrlPair("from_datetime", fromSec.toString()))
        urlList.add(UrlPair.createUrlPair("to_datetime", toSec.toString()))

        return UrlBuilder.getParametrizedUrl(rawUrl, urlList, false)
    }

    /**
     * The version only selects the path; both versions get the same query parameters.
     */
    fun getConferenceApi(
        period: Period,
        version: ApiVersion,
    ) = buildUrl(
        period = period,
        requestUrl = when (version) {
            ApiVersion.V1_2 -> CONFERENCES_REQUEST_V1_2
            ApiVersion.V1 -> CONFERENCES_REQUEST_V1
        },
    ).let { url -> Request.Builder().url(url).build() }
}
