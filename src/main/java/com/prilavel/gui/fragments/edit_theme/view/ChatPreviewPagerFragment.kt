/*
 * Shows a fixed two-message chat sample and tints its text, bubbles, tails and read mark with the
 * current theme colours. setTheme does all the painting. It runs once as soon as the view exists,
 * again each time themeUpdateComplete emits while the view is alive, and on every
 * EventThemeChanged received while the fragment is resumed.
 */
package com.prilavel.gui.fragments.edit_theme.view

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.prilavel.gui.logic.ThemeHelper
import com.prilavel.videochat.databinding.ChatPreviewLayoutBinding
import com.vc.events.EventThemeChanged
import com.vc.gui.logic.ThemeChangeListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatPreviewPagerFragment : Fragment(), ThemeChangeListener {
    var _binding: ChatPreviewLayoutBinding? = null
    val binding: ChatPreviewLayoutBinding
        get() = _binding ?: error("ChatPreviewLayoutBinding is null")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ChatPreviewLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Because the subscription is sticky, the last posted theme event is delivered as soon as
     * onResume registers, which covers changes made while paused.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventThemeChange(e: EventThemeChanged) {
        setTheme()
    }

    override fun onPause() {
        super.onPause()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paints immediately so the preview is correct before any event or observer fires.
        setTheme()
        ThemeHelper.getInstance().themeUpdateComplete.observe(viewLifecycleOwner){
            setTheme()
        }
    }

    override fun setTheme() {
        binding.apply {
            message1TV.setTextColor(primaryTextColor)
            message2TV.setTextColor(primaryTextColor)
            message1TimeTV.setTextColor(secondaryTextColor)
            message2TimeTV.setTextColor(secondaryTextColor)
            // SRC_IN keeps each drawable's shape and alpha but replaces its colour, so the same
            // bubble styling serves both sides: message1 and the incoming tail take
            // chatCloudYouColor, and message2 and the outgoing tail take chatCloudMeColor.
            message1Container.background.colorFilter = PorterDuffColorFilter(chatCloudYouColor,
                PorterDuff.Mode.SRC_IN)
            message2Container.background.colorFilter = PorterDuffColorFilter(chatCloudMeColor,
                PorterDuff.Mode.SRC_IN)
            readMark.colorFilter = PorterDuffColorFilter(primaryColor,
                PorterDuff.Mode.SRC_IN)
            inCloudTail.colorFilter = PorterDuffColorFilter(chatCloudYouColor,
                PorterDuff.Mode.SRC_IN)
            outCloudTail.colorFilter = PorterDuffColorFilter(chatCloudMeColor,
                PorterDuff.Mode.SRC_IN)
        }
    }
}
