/*
 * Keeps one AudioPlayerHolder per audio message id, binds UI views to the holders, and tracks the
 * PlaybackMediator that is active. setActive swaps the active mediator and notifies every
 * registered ActivePlayerListener, while remove and removeActivePlayerListener report removals.
 * The event bus subscription starts on the first activation. A logout without auto-login stops
 * playback, clears all state and unsubscribes.
 */
package com.prilavel.model

import com.prilavel.model.audio_player.ActivePlayerHolder
import com.prilavel.model.audio_player.ActivePlayerListener
import com.prilavel.model.audio_player.AudioMessageInfo
import com.prilavel.model.audio_player.AudioPlayerHolder
import com.prilavel.model.audio_player.AudioPlayerUi
import com.prilavel.model.audio_player.PlaybackMediator
import com.vc.events.EventLoggedOut

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object AudioMessagePlayerStorage : ActivePlayerHolder {
    val players = HashMap<String, AudioPlayerHolder>()
    var path = ""

    var playMediatorActive: PlaybackMediator? = null
        private set
    var activePlayerListeners: HashSet<ActivePlayerListener>? = HashSet()
        private set

    private fun getAudioMessagePlayer(info: AudioMessageInfo): AudioPlayerHolder {
        // Creates and caches a holder on the first request for an id, passing this storage as its
        // ActivePlayerHolder. Later calls with the same uniqueId reuse that holder.
        return players[info.uniqueId] ?: AudioPlayerHolder(info, this).also {
            players[info.uniqueId] = it
        }
    }

    fun bindUi(info: AudioMessageInfo, ui: AudioPlayerUi) {
        getAudioMessagePlayer(info).let { audioPlayerHolder ->
            audioPlayerHolder.bindUiComponent(ui)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoggedOut(loggedOut: EventLoggedOut) {
        // Only a logout without auto-login resets state. remove(true) runs first so listeners
        // still learn of the removal before the set is dropped.
        if (!loggedOut.EnableAutoLogin) {
            remove(true)
            players.forEach { (_, holder) ->
                holder.stopPlayback()
            }

            players.clear()
            path = ""
            playMediatorActive = null
            // The listener set is nulled rather than emptied; setActivePlayerListener recreates it
            // on the next registration.
            activePlayerListeners = null

            EventBus.getDefault().unregister(this)
        }
    }

    fun playNotSend(info: AudioMessageInfo, ui: AudioPlayerUi) {
        bindUi(info, ui)
    }

    override fun remove(removeWithPlayer: Boolean) {
        // Listeners get the inverse flag, so remove(true) reports false to them.
        playMediatorActive?.let {
            activePlayerListeners?.forEach { listener ->
                listener.onPlayerRemoved(it, !removeWithPlayer)
            }
        }

        playMediatorActive = null
    }

    fun removeActivePlayerListener(playerListener: ActivePlayerListener) {
        // The leaving listener is told the active player is gone before it is taken out of the
        // set.
        playMediatorActive?.let {
            playerListener.onPlayerRemoved(it, false)
        }

        activePlayerListeners?.remove(playerListener)
    }

    override fun setActive(audioMessagePlayerHolder: PlaybackMediator) {
        // Activating the current mediator again does nothing. Otherwise the old mediator is
        // deactivated before the new one is stored and activated.
        if (audioMessagePlayerHolder != playMediatorActive) {
            playMediatorActive?.onActiveStateChange(false)

            // Registration happens here, so logout events are received only after a first
            // activation.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this)


            playMediatorActive = audioMessagePlayerHolder
            audioMessagePlayerHolder.onActiveStateChange(true)

            playMediatorActive?.let {
                activePlayerListeners?.forEach { listener ->
                    listener.onPlayerAdded(it, true)
                }
            }
        }
    }

    fun setActivePlayerListener(playerListener: ActivePlayerListener) {
        // A new listener learns at once of an already active player, with the flag false, whereas
        // setActive passes true.
        playMediatorActive?.let {
            playerListener.onPlayerAdded(it, false)
        }

        if (activePlayerListeners == null) {
            activePlayerListeners = HashSet()
        }

        activePlayerListeners?.add(playerListener)
    }

    fun unBindAndRemove(uniqueId: String, ui: AudioPlayerUi) {
        unBindUi(uniqueId, ui)
        players.remove(uniqueId)
    }

    fun unBindUi(uniqueId: String, ui: AudioPlayerUi) {
        val holder = players[uniqueId]
        holder?.unBindUiComponent(ui)
    }

}
