/*
 * Reads the web tool info once at construction and derives the survey title and whether the survey
 * is anonymous.
 */
package com.prilavel.gui.model.chat.listitems

import com.vc.jnilib.chat.JniChatItem
import com.vc.jnilib.chat.JniWebToolInfo
import com.vc.utils.BraceExtractor

class SurveyItem constructor(jniChatItem: JniChatItem, isP2P: Boolean, contentType: ChatItemType) : ChatItem(jniChatItem, isP2P, contentType) {

    private var surveyInfo : JniWebToolInfo = jniChatItem.GetWebToolInfo()

    /**
     * ANONYMOUS only when the text extracted from braces in Content equals the constant exactly;
     * any other content gives DEFAULT.
     */
    var surveyType : SurveyType = if (BraceExtractor.extractTextFromBraces(surveyInfo.Content) == ANONYMOUS_SURVEY_NAME)
        SurveyType.ANONYMOUS
    else
        SurveyType.DEFAULT

    val text: String = surveyInfo.Title

    private companion object {
        private const val ANONYMOUS_SURVEY_NAME = "Anonymous survey"
    }

}
