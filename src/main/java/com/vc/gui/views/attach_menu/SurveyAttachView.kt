/*
 * Shows the chat attachment menu's survey page with two buttons: one sends a survey to the current
 * chat and the other opens the survey manager. Each button builds a URL through WebToolsUtil and
 * passes it, with the surveys title string, to the loadUrl callback given at construction. Only
 * the send button also fires dismissCallback. Button state follows the FSM state: setTheme reads
 * the current real state at construction, and while the view is attached a sticky EventBus
 * subscription updates the buttons on each state change.
 */
package com.vc.gui.views.attach_menu

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

import com.prilavel.media.R
import com.prilavel.media.databinding.PollAttachLayoutBinding
import com.vc.intent.CustomIntent
import com.vc.events.EventFSMStateChanged
import com.vc.gui.fragments.ChatAttachmentFragment
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.views.SimpleToolbar
import com.vc.interfaces.ToolbarViewHolder
import com.vc.jnilib.FSM
import com.vc.utils.webtools.util.WebToolsUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SurveyAttachView(
    val ctx: Context,
    val loadUrl: (url: String, title: Int) -> Unit
) : FrameLayout(ctx), ViewVisibilityListener, ToolbarViewHolder, ThemeChangeListener {

    /**
     * Kept while the view lives: the attach menu detaches and re-attaches it when its pages are
     * switched.
     */
    private var _binding: PollAttachLayoutBinding? = null
    /**
     * Throws IllegalStateException when _binding is null; init assigns it before any other member
     * reads it.
     */
    private val binding: PollAttachLayoutBinding
        get() = _binding ?: error("PollAttachLayoutBinding == null")
    private var parentFragment: ChatAttachmentFragment? = null
    private var toolbar: SimpleToolbar? = null
    private var chatId: String? = null

    /**
     * Set by the owner and invoked only from the send-survey button, whether or not a URL was
     * produced.
     */
    var dismissCallback: (() -> Unit)? = null

    /**
     * Inflation must come before setup and setTheme, because both read binding.
     */
    init {
        _binding = PollAttachLayoutBinding.inflate(LayoutInflater.from(ctx))
        setup()
        setTheme()
        addView(binding.root)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered only while attached, so a view the menu never shows or has closed is not kept
        // by the event bus. The subscription is sticky, so the last FSM state event is delivered
        // right away and can override the state set by setTheme.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with the registration in onAttachedToWindow, so the bus holds no reference to a
        // detached view.
        EventBus.getDefault().unregister(this)
    }

    private fun setup() = with(binding) {
        sendSurveyButton.setOnClickListener {
            // Dismisses even when chatId is null and no URL is loaded.
            loadUrl(true)
            dismissCallback?.invoke()
        }

        surveyManagerButton.setOnClickListener {
            loadUrl(false)
        }
    }

    /**
     * Restores every color that disableButtons overrides, so either state can follow the other.
     */
    private fun enableButtons() = with(binding) {
        sendSurveyButton.isEnabled = true
        surveyManagerButton.isEnabled = true

        sendSurveyButton.backgroundTintList = ColorStateList.valueOf(primaryColor)
        surveyManagerButton.strokeColor = ColorStateList.valueOf(primaryColor)

        sendSurveyButton.setTextColor(resources.getColor(R.color.TextWhiteColor))
        surveyManagerButton.setTextColor(primaryColor)

        sendSurveyButton.icon.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                resources.getColor(R.color.TextWhiteColor),
                BlendModeCompat.SRC_IN
            )
        )
        surveyManagerButton.icon.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(primaryColor, BlendModeCompat.SRC_IN)
        )
    }

    private fun disableButtons() = with(binding) {
        sendSurveyButton.isEnabled = false
        surveyManagerButton.isEnabled = false

        sendSurveyButton.backgroundTintList = ColorStateList.valueOf(disabledDarkColor)
        surveyManagerButton.strokeColor = ColorStateList.valueOf(disabledDarkColor)

        sendSurveyButton.setTextColor(disabledTextColor)
        surveyManagerButton.setTextColor(disabledTextColor)

        sendSurveyButton.icon.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(disabledIconColor, BlendModeCompat.SRC_IN)
        )
        surveyManagerButton.icon.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(disabledIconColor, BlendModeCompat.SRC_IN)
        )
    }

    /**
     * Only normal and conference count as usable; every other real state disables both buttons.
     */
    override fun setTheme() = with(binding) {
        surveyManagerButton.strokeColor = ColorStateList.valueOf(primaryColor)
        surveyManagerButton.setTextColor(primaryColor)

        if (FSM.GetRealState() == FSM.State.normal || FSM.GetRealState() == FSM.State.conference) {
            enableButtons()
        } else {
            disableButtons()
        }
    }

    override fun getToolbar(): View =
        toolbar ?: SimpleToolbar(ctx).apply {
            toolbar = this
            this.setTitle(resources.getString(R.string.surveys_str))
        }

    /**
     * Empty: the cached toolbar is kept, and these visibility calls do nothing.
     */
    override fun removeToolbar() = Unit

    override fun visible() = Unit

    override fun invisible() = Unit

    fun setParentFragment(fragment: ChatAttachmentFragment) {
        parentFragment = fragment
        // Read once at this call. It is null when the fragment has no arguments or no chat id
        // extra, and then the send button loads nothing.
        chatId = parentFragment?.arguments?.getString(CustomIntent.EXTRA_CHAT_ID)
    }

    private fun loadUrl(sendSurvey: Boolean) {
        // Sending needs chatId: when it is null, url is null and the callback is skipped. The
        // manager URL doesn't depend on the chat.
        val url = if (sendSurvey)
            chatId?.let { WebToolsUtil.getSendSurveyUrl(it) }
        else WebToolsUtil.getSurveyPageUrl()

        url?.let { loadUrl.invoke(it, R.string.surveys_str) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(e: EventFSMStateChanged) {
        // Narrower than setTheme: connect and login disable, normal enables, and any other state
        // (conference included) leaves the buttons as they are.
        if (e.newState == FSM.State.connect || e.newState == FSM.State.login)
            disableButtons()
        else if (e.newState == FSM.State.normal)
            enableButtons()
    }
}
