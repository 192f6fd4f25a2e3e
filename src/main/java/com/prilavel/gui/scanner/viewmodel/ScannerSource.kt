/*
 * Scanner contexts; profile and chat links are honoured only under ALL.
 */
package com.prilavel.gui.scanner.viewmodel

enum class ScannerSource {
    LOGIN, CONFERENCES, ALL
}
