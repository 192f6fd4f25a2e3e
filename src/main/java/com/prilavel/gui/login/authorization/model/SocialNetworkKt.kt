/*
 * Holds the JSON key names that SocialNetwork.parseJson reads from each server provider entry.
 */
@file:JvmName("SocialNetworkKt")

package com.prilavel.gui.login.authorization.model

// Login
const val KEY_NETWORK = "networks"
const val KEY_ID = "id"
const val KEY_NAME = "name"
const val KEY_ICON = "icon"
const val KEY_TYPE = "type"
const val KEY_FEATURES = "features"
const val KEY_LOGIN_URL = "login3"
