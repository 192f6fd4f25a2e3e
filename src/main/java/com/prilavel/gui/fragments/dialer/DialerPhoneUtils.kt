/*
 * Turns typed dialer input into the number to dial, guided by a configured normalize length. Zero
 * means never normalize. A negative value means the number must normalize, or a toast is shown and
 * an empty string is returned. A positive value normalizes only inputs at least that long, keeping
 * the raw input when normalization fails.
 */
package com.prilavel.gui.fragments.dialer

import com.prilavel.media.R
import com.vc.gui.dialogs.AlertGenerator
import com.vc.model.PropertiesChecker
import com.vc.utils.contacts.ContactNormalizer
import com.vc.utils.contacts.DefaultCountry

object DialerPhoneUtils {

    private fun getValidPhoneNumber(phone: String): String {
        if (phone.isEmpty())
            return ""
        // An empty result from the normalizer is treated below as an invalid number.
        return ContactNormalizer.normalizeOrDropPhoneNumber(phone, DefaultCountry.getUserCountry())
    }

    fun getNormalizePhoneNumber(phone: String): String {
        if (phone.isEmpty())
            return ""
        val normalizeLength = PropertiesChecker.getNormalizeLenght()
        val validPhoneNumber = getValidPhoneNumber(phone)
        when {
            0 == normalizeLength ->
                return phone
            0 > normalizeLength ->
                return if (validPhoneNumber.isEmpty()) {
                    AlertGenerator.showToast(R.string.input_valid_phone)
                    ""
                } else {
                    validPhoneNumber
                }
            // Example: with length 7, "12345" (5 chars) falls through to else and is returned
            // unchanged.
            phone.length >= normalizeLength ->
                return if (validPhoneNumber.isEmpty()) phone else validPhoneNumber
            else ->
                return phone
        }
    }
}
