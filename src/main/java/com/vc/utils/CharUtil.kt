/*
 * Wraps Kotlin's Char digit and letter checks as instance methods.
 */
package com.vc.utils

class CharUtil {
    fun isDigit(char: Char): Boolean = char.isDigit()
    fun isLetter(char: Char): Boolean = char.isLetter()
    fun isLetterOrDigit(char: Char): Boolean = char.isLetterOrDigit()
}
