package com.vc.utils

import java.util.regex.Matcher
import java.util.regex.Pattern

object BraceExtractor {

    // Captures the text between the first pair of double curly braces, e.g. "{{1}}" -> "1"
    private const val BRACE_REGEX = "\\{\\{(.*?)\\}\\}"

    fun extractTextFromBraces(text: String): String? {
        // The pattern is recompiled on each call. The lazy group stops at the first closing pair,
        // so "{{a}}{{b}}" gives "a".
        val pattern: Pattern = Pattern.compile(BRACE_REGEX)
        val matcher: Matcher = pattern.matcher(text)

        if (matcher.find()) {
            return matcher.group(1)
        }

        return null
    }

}
