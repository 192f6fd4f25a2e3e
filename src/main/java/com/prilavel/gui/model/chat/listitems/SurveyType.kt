package com.prilavel.gui.model.chat.listitems

/**
 * Survey type.
 */
enum class SurveyType {
    /**
     * Default survey type.
     */
    DEFAULT,
    /**
     * Anonymous type.
     */
    ANONYMOUS,
}
