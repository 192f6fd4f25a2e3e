/*
 * Holds the argument key shared with AdvancedSettingFragment; JvmName fixes the Java class name.
 */
@file:JvmName("AdvancedSettingFragmentKt")

package com.prilavel.gui.fragments.settings

private const val ARG_PARAM1 = "param1"

private const val ARG_PARAM2 = "param2"
const val SETTINGS_TYPE = "CONTACTS"
