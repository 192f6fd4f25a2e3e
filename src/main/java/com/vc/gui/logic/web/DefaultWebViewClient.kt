package com.vc.gui.logic.web

/**
 * The client the app's web screens start from: it answers the manual proxy's HTTP auth
 * challenges; each screen adds its own page handling.
 */
open class DefaultWebViewClient : ProxyWebViewClient()
