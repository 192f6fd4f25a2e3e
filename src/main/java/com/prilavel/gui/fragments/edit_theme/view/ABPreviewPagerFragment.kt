/*
 * Shows a scrolling list of sample chats so that a theme being edited can be previewed, and
 * recolours it whenever the theme changes. initRecyclerView runs from onViewCreated, so the
 * adapter exists before any event or observer can reach setTheme. Two sources trigger a repaint:
 * the sticky EventThemeChanged subscription, which is live only between onResume and onPause, and
 * the themeUpdateComplete LiveData, which is tied to the view lifecycle.
 */
package com.prilavel.gui.fragments.edit_theme.view

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.prilavel.gui.fragments.edit_theme.model.ChatPreviewAdapter
import com.prilavel.gui.fragments.edit_theme.model.ThemePreviewChatsList
import com.prilavel.gui.logic.ThemeHelper
import com.prilavel.videochat.databinding.AbPreviewLayoutBinding
import com.vc.events.EventThemeChanged
import com.vc.gui.logic.ThemeChangeListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ABPreviewPagerFragment : Fragment(), ThemeChangeListener {
    var _binding: AbPreviewLayoutBinding? = null
    /**
     * Throws IllegalStateException when read before onCreateView has inflated the layout.
     */
    val binding: AbPreviewLayoutBinding
        get() = _binding ?: error("AbPreviewLayoutBinding is null")

    private lateinit var adapter: ChatPreviewAdapter

    private fun initRecyclerView() {
        binding.chatRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        (binding.chatRecyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations =
            false
        adapter = ChatPreviewAdapter()
        binding.chatRecyclerView.adapter = adapter
        val chatsList = ThemePreviewChatsList.previewChatsData
        val orientation = requireContext().resources.configuration.orientation
        // In landscape only the first two preview chats fit
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            adapter.submitList(chatsList.subList(0, 2))
        else
            adapter.submitList(chatsList)

    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AbPreviewLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }


    /**
     * Because the subscription is sticky, the latest theme event is replayed when onResume
     * registers, so a change made while paused is still applied.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventThemeChange(e: EventThemeChanged) {
        setTheme()
        adapter.notifyItemRangeChanged(0, binding.chatRecyclerView.childCount )
    }

    override fun onPause() {
        super.onPause()
        // The isRegistered checks let onResume and onPause run repeatedly without registering
        // twice, which EventBus rejects.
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
        initRecyclerView()
        ThemeHelper.getInstance().themeUpdateComplete.observe(viewLifecycleOwner){
            setTheme()
        }
    }
    override fun setTheme() {
        binding.container.setBackgroundColor(backgroundColor)
        // childCount counts only the rows currently attached, so with 8 items and 3 on screen only
        // positions 0 to 2 are rebound; the others get the new colours when they are bound on
        // scroll.
        adapter.notifyItemRangeChanged(0, binding.chatRecyclerView.childCount)
    }
}
