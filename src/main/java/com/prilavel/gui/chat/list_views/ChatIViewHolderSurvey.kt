/*
 * Binds one survey chat message in the chat list: reply and forward header, themed colors, message
 * text, a survey-type label and an open button. bindViews runs the parent binding first, then
 * bindItemMode, which applies this item's mode content before delegating to the parent. Tapping
 * the open button checks the FSM state: in normal, wait or conference it builds a survey URL from
 * the item's web tool info and hands it to the hosting activity's OpenWebListener. In any other
 * state it shows a no-network snackbar. Text selection is switched off for this item, and the
 * movement-method hook does nothing.
 */
package com.prilavel.gui.chat.list_views

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.prilavel.gui.model.chat.listitems.SurveyItem
import com.prilavel.gui.model.chat.listitems.SurveyType
import com.prilavel.gui.toolbars.CommonToolbarMethods
import com.prilavel.media.R
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.views.SnackBar
import com.vc.jnilib.FSM
import com.vc.listeners.OpenWebListener
import com.vc.utils.webtools.util.WebToolsUtil
import kotlin.collections.listOf

class ChatIViewHolderSurvey(
    val rootView: View,
    listener: ItemClickListener,
    listener1: ChatItemViewHolder.ReplyClickListener
) : ChatItemViewHolder(rootView, listener, listener1), ThemeChangeListener,
    SelectableTextHolder {

    /**
     * Holds the message text view found during bindViews; getSelectableTextView returns it and may
     * return null before binding.
     */
    private var tvItemText: SelectableTextView? = null
    /**
     * Set only when the unwrapped context implements OpenWebListener; otherwise it keeps its
     * previous value, starting at null, and loadUrl does nothing.
     */
    private var openSurveyListener: com.vc.listeners.OpenWebListener? = null

    /**
     * Each read casts chatItem again, so a bound item that is not a SurveyItem throws
     * ClassCastException here.
     */
    private val surveyItem: SurveyItem
        get() =  chatItem as SurveyItem

    override fun bindItemMode() {
        val modeContent = surveyItem?.modeContent
        if (modeContent != null) {
            val viewMode =
                view.findViewById<View>(com.prilavel.videochat.R.id.item_mode_view)
            viewMode.visibility = modeContent.replyVisibility
            val viewModeVertical =
                view.findViewById<View>(com.prilavel.videochat.R.id.item_mode_vertical_view)
            viewModeVertical.visibility = modeContent.replyVisibility
            val forwardFromTextView = view.findViewById<TextView>(com.prilavel.videochat.R.id.tv_forward_from)
            forwardFromTextView.visibility = modeContent.authorVisibility
            forwardFromTextView.text = modeContent.author
            // Only the start padding is replaced by forwardPadding; the existing top, end and
            // bottom paddings are passed back unchanged.
            val paddingHorizontal = forwardFromTextView.paddingTop
            val paddingVertical = forwardFromTextView.paddingBottom
            forwardFromTextView.setPadding(
                modeContent.forwardPadding, paddingHorizontal,
                forwardFromTextView.paddingEnd, paddingVertical
            )
            val tvReplyText = view.findViewById<TextView>(com.prilavel.videochat.R.id.tv_reply_item_text)
            tvReplyText.visibility = modeContent.replyTextVisibility
            tvReplyText.text = modeContent.replyText
        }
        // The parent's mode binding runs after this item's views are updated, whether or not mode
        // content was present.
        super.bindItemMode()
    }

    override fun bindViews() {
        super.bindViews()
        bindItemMode()
        val btnOpenSurvey = view.findViewById<MaterialButton>(com.prilavel.videochat.R.id.btn_open_survey)
        tvItemText = view.findViewById(com.prilavel.videochat.R.id.tv_item_text)
        if (CommonToolbarMethods.unwrap(view.context) is OpenWebListener) {
            val activity = CommonToolbarMethods.unwrap(view.context)
            openSurveyListener = activity as OpenWebListener
        }
        // A text view that arrives with a text selection has it suspended and removed, and loses
        // its touch listener, clickability and focus, so survey text cannot be selected.
        if (tvItemText != null && tvItemText!!.textSelection != null) {
            if (tvItemText!!.textSelection != null) {
                tvItemText!!.textSelection!!.suspendSelection()
            }
            tvItemText!!.setOnTouchListener(null)
            tvItemText!!.textSelection = null
            tvItemText!!.isClickable = false
            tvItemText!!.isFocusable = false
        }
        val tvSurveyType = view.findViewById<TextView>(com.prilavel.videochat.R.id.tv_survey_type)
        if (tvItemText != null) {
            tvItemText!!.setTextColor(primaryTextColor)
        }
        tvSurveyType.setTextColor(secondaryTextColor)
        btnOpenSurvey.setTextColor(primaryColor)
        btnOpenSurvey.strokeColor = ColorStateList.valueOf(primaryColor)
        tvItemText?.setText(surveyItem.text)

        // The lambda's view parameter is the clicked button, so the snackbar below uses the
        // button's context.
        btnOpenSurvey.setOnClickListener { view ->
            if (listOf(FSM.State.normal, FSM.State.wait, FSM.State.conference)
                    .contains(FSM.GetRealState())
            ) {
                loadUrl(
                    WebToolsUtil.getOpenSurveyUrl(
                        chatItem.jniChatItem.GetWebToolInfo()
                    )
                )
            } else {
                SnackBar.Builder(CommonToolbarMethods.unwrap(view.context)).setText(R.string.no_network_connection)
                    .build().show()
            }
        }
        // Any survey type other than ANONYMOUS gets the default survey label.
        val surveyType = surveyItem.surveyType
        if (surveyType == SurveyType.ANONYMOUS) {
            tvSurveyType.text = view.context.getString(R.string.anonymous_survey)
        } else {
            tvSurveyType.text = view.context.getString(R.string.default_survey)
        }
    }

    /**
     * A null or empty URL is ignored; otherwise the URL is passed on with the survey string
     * resource as its title.
     */
    private fun loadUrl(url: String?) {
        if (url == null || url.isEmpty()) {
            return
        }
        openSurveyListener?.onOpenWeb(url, view.context.getString(R.string.survey_str))
    }

    override fun enableMovementMethod(enable: Boolean) {
        //here is no need to enable movement method for the text view
    }

    override fun getSelectableTextView(): SelectableTextView? = tvItemText
}
