/*
 * ViewModel that serves as the sidebar's SidebarStateListener, holding its open or closed state,
 * and also exposes the user's avatar and one-shot navigation requests. It registers with EventBus
 * when created and unregisters in onCleared. Main-thread event handlers refresh the avatar, note
 * when the call screen opened, and send Home after a conference is deleted. Routes go through a
 * channel, so each one reaches a single collector once.
 */
package com.prilavel.tv.gui.sidebar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilavel.tv.navigation.TvMainRoutes
import com.vc.data.contacts.MyProfile
import com.vc.events.EventConferenceDeleted
import com.vc.events.EventMyPictureUpdated
import com.vc.events.EventStartNewChat
import com.vc.events.EventTvCallActivityOpened
import com.vc.model.session_manager.instances.SessionInfo
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TvSidebarViewModel : ViewModel(), SidebarStateListener {

    /**
     * Seeded from the current profile, then replaced only by non-null bitmaps from picture-update
     * events.
     */
    private val _userAvatar = MutableStateFlow(MyProfile.GetContact().GetRoundedBitmap())
    val userAvatar = _userAvatar.asStateFlow()

    /**
     * The sidebar starts open.
     */
    private val _sidebarState: MutableStateFlow<SidebarState> = MutableStateFlow(SidebarState.SidebarOpen)

    /**
     * A rendezvous channel: send suspends until a collector takes the route, and receiveAsFlow
     * hands each route to only one collector.
     */
    private val _navigationChannel = Channel<TvMainRoutes>()
    val navigationChannel = _navigationChannel.receiveAsFlow()

    /**
     * Gates tryToOpenSidebar and stays false until setCanOpenSidebar(true) is called.
     */
    private var canOpenSidebar = false

    /**
     * Set when the call screen opens and cleared once a conference deletion has sent the user
     * Home.
     */
    private var callActivityShowed = false

    private val isConference: Boolean
        get() = SessionInfo.isActive()

    init {
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun navigate(routes: TvMainRoutes) {
        // Sending is launched in viewModelScope because it suspends until it is collected; pending
        // sends are cancelled when the ViewModel is cleared.
        viewModelScope.launch { _navigationChannel.send(routes) }
    }

    override fun onCleared() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onCleared()
    }

    override val sidebarState: StateFlow<SidebarState>
        get() = _sidebarState.asStateFlow()

    override fun setState(state: SidebarState) {
        _sidebarState.value = state
    }

    override fun toggleState() {
        // Anything but SidebarOpen becomes open, so a closed sidebar opens and an open one closes.
        _sidebarState.value =
            if (_sidebarState.value is SidebarState.SidebarOpen)
                SidebarState.SidebarClosed
            else
                SidebarState.SidebarOpen
    }

    /**
     * Returns whether the sidebar was opened; when opening is not allowed, the state is left as it
     * is.
     */
    override fun tryToOpenSidebar(): Boolean {
        if (canOpenSidebar) {
            _sidebarState.value = SidebarState.SidebarOpen
            return true
        }
        return false
    }

    override fun setCanOpenSidebar(canOpenSidebar: Boolean) {
        this.canOpenSidebar = canOpenSidebar
    }

    /**
     * As a sticky subscriber, it also gets the last picture update posted before this ViewModel
     * registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMyPictureUpdated(event: EventMyPictureUpdated) {
        // A null bitmap is ignored, so the previous avatar stays.
        if (event.Contact.GetRoundedBitmap() != null) {
            _userAvatar.value = event.Contact.GetRoundedBitmap()!!
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventTvCallActivityOpened(event: EventTvCallActivityOpened) {
        callActivityShowed = true
        // Removing the sticky event keeps a later subscriber from receiving an old screen-open
        // notice.
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * An empty card's "Start a chat" opens the Contacts page, which takes the sticky event as it starts and opens a
     * chat with the contact picked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventStartNewChat(event: EventStartNewChat) = navigate(TvMainRoutes.Contacts)

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventConferenceDeleted(event: EventConferenceDeleted) {
        // Navigates only if the call screen was seen, and then resets the flag so a repeated
        // deletion does not navigate again.
        if (callActivityShowed) {
            navigate(TvMainRoutes.Home)
            callActivityShowed = false
        }
    }
}
