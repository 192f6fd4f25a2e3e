package com.prilavel.login.domain

// Types of saved data
enum class SavedDataType {
    SERVERS, LOGINS, EMAILS
}
