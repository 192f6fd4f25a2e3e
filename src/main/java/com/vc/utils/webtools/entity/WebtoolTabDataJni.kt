/*
 * Read-only data for one web tool tab, returned in arrays by GatherWebToolTabs; the private
 * constructor leaves no Kotlin call site able to build it.
 */
package com.vc.utils.webtools.entity

class WebtoolTabDataJni private constructor(val title: String,
                                            val icon: ByteArray?,
                                            val mode: String?,
                                            val json: String?,
                                            val lang: String?,
                                            val url: String)
