/*
 * Three constants, SERVERS, LOGINS and EMAILS, naming kinds of saved data.
 */
package com.prilavel.gui.login.shared.model

enum class SavedDataType {
    SERVERS, LOGINS, EMAILS
}
