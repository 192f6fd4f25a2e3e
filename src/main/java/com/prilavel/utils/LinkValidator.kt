/*
 * Strips known scheme and action markers out of link strings with one shared regex.
 */
package com.prilavel.utils


class LinkValidator {

    companion object {

        /**
         * Matches are removed wherever they occur, not only at the start: "x?do=chat&id=1" becomes
         * "x?&id=1".
         */
        private val PROT_REGEX = Regex("(trueconf:|mailto:|do=profile:|&do=profile|do=chat|do=call|do=share)")

        private const val PROT_PRILAVEL = "prilavel:"
        private const val PROT_MAIL_TO = "mailto:"
        private const val PROFILE_1 = "do=profile:"
        private const val PROFILE_2 = "&do=profile"
        private const val DO_CHAT = "do=chat"
        private const val DO_CALL = "do=call"
        private const val DO_SHARE = "do=share"

    }


    // Removes every protocol and action marker from the link
    fun clearLink(link: String): String {
        return PROT_REGEX.replace(link, "")
    }

}
