/*
 * Answers the compress, rename, format and size questions about image handling from a JSON policy
 * held in the FSM property "image_policy". The property is fetched and parsed again on every call.
 * An exception while reading, a blank value or unparsable JSON makes every getter return its own
 * default. Missing keys also fall back to the defaults.
 */
package com.vc.utils.chat

import com.vc.jnilib.FSM
import org.json.JSONObject

object ImagePolicy {

    /**
     * Used when no policy or no "max_size" key is present, giving 300 * 1024 = 307200.
     */
    private const val DEFAULT_MAX_SIZE = 300 * 1024

    private const val PROPERTY_NAME = "image_policy"
    private const val COMPRESS_TAG = "compress"
    private const val RENAME_TAG = "rename"
    private const val FORMAT_TAG = "format"
    private const val MAX_SIDE_TAG = "max_side"
    private const val MAX_SIZE_TAG = "max_size"

    private fun getPolicyJsonOrNull(): JSONObject? {
        val policyStr = try {
            FSM.GetProperty(PROPERTY_NAME)
        } catch (e: Exception) {
            return null
        }

        if (policyStr.isBlank()) {
            return null
        }
        return try {
            JSONObject(policyStr)
        } catch (e: Exception) {
            null
        }
    }

    fun canCompress(): Boolean {
        val json = getPolicyJsonOrNull() ?: return true
        return json.optBoolean(COMPRESS_TAG, true)
    }

    fun canRename(): Boolean {
        val json = getPolicyJsonOrNull() ?: return true
        return json.optBoolean(RENAME_TAG, true)
    }

    fun isJPEGCompress(): Boolean {
        val json = getPolicyJsonOrNull() ?: return false
        // Compared without case, so "JPEG" and "jpeg" both return true, while a missing or
        // different format returns false.
        return json.optString(FORMAT_TAG, "").equals("jpeg", true)
    }

    fun getMaxSide(): Int {
        val json = getPolicyJsonOrNull() ?: return 1920
        return json.optInt(MAX_SIDE_TAG, 1920)
    }

    fun getMaxSize(): Int {
        val json = getPolicyJsonOrNull() ?: return DEFAULT_MAX_SIZE
        return json.optInt(MAX_SIZE_TAG, DEFAULT_MAX_SIZE)
    }
}
