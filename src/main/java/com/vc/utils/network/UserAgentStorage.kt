/*
 * Builds the user-agent string on first access by appending the app version name to a fixed
 * prefix, then reuses it for every later read.
 */
package com.vc.utils.network

import com.vc.model.VCEngine
import com.vc.utils.PackageHelper

object UserAgentStorage {

    val userAgent: String by lazy {
        "Android/Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Mozilla/5.0 Safari/537.36 PrilaVelAndroid/" + PackageHelper.getVersionName(
            VCEngine.appInfo().appCtx,
            true
        )
    }
}
