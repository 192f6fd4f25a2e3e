/*
 * Cached web tool entry: name, base64-encoded icon string, and url.
 */
package com.vc.utils.webtools.entity

data class WebToolCache(
    val name: String,
    val iconBase64: String,
    val url: String
)
