/*
 * Decides whether the call page shows its audio or video layout and publishes the choice in
 * currentState. Four flags are fed by EventBus events delivered on the main thread. Each setter
 * stores its flag and recomputes the state, re-reading the P2P status from the conference manager
 * each time. The controller registers on the bus when built, so the owner must call unregister
 * when it is done with it.
 */
package com.vc.gui.activities.call

import androidx.lifecycle.MutableLiveData
import com.vc.data.conference.ParticipantsStorage
import com.vc.events.EventDeviceStatusChangedConference
import com.vc.events.EventPageUpdate
import com.vc.events.EventStartSlideshow
import com.vc.model.VCEngine
import com.vc.model.session_manager.instances.isP2P
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CurrentCallPageUIController {

    /**
     * Writes happen only on change, so observers are not told the same value twice.
     * LiveData.setValue must run on the main thread, which includes construction, because init
     * recomputes.
     */
    var currentState = MutableLiveData(CallAudioState.AUDIO)

    private var allVideostate = false
    private var allContentShowStatus = false
    private var myContentShowStatus = false
    private var proximitySensorBlock = false
    /**
     * Only a first reading; updateCurrentState overwrites it on every recompute.
     */
    private var isP2P: Boolean = VCEngine.getManagers().getAppLogic().conferenceManager.isP2P

    init {
        // EventBus throws on a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        updateCurrentState()
    }

    /**
     * For the page that made this controller to call when it is destroyed, so the controller
     * leaves the bus with it.
     */
    fun unregister() {
        EventBus.getDefault().unregister(this)
    }

    private fun setAllContentShowStatus(allContentShowStatus: Boolean) {
        this.allContentShowStatus = allContentShowStatus
        updateCurrentState()
    }

    private fun setAllVideostate(allVideostate: Boolean) {
        this.allVideostate = allVideostate
        updateCurrentState()
    }

    private fun setMyContentShowStatus(myContentShowStatus: Boolean) {
        this.myContentShowStatus = myContentShowStatus
        updateCurrentState()
    }

    private fun setProximitySensorBlock(proximitySensorBlock: Boolean) {
        this.proximitySensorBlock = proximitySensorBlock
        updateCurrentState()
    }

    /**
     * Priority: the proximity block forces AUDIO, and otherwise any non-P2P call shows VIDEO. A
     * P2P call with no video, slideshow or content shows AUDIO; one participant with video
     * switches it to VIDEO.
     */
    private fun updateCurrentState() {
        isP2P = VCEngine.getManagers().getAppLogic().conferenceManager.isP2P

        if (proximitySensorBlock) {
            if (currentState.value != CallAudioState.AUDIO)
                currentState.value = CallAudioState.AUDIO
        } else if (!isP2P || allVideostate || myContentShowStatus || allContentShowStatus) {
            if (currentState.value != CallAudioState.VIDEO)
                currentState.value = CallAudioState.VIDEO
        } else {
            //show audio state
            if (currentState.value != CallAudioState.AUDIO)
                currentState.value = CallAudioState.AUDIO
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventPageUpdate) {
        // Any non-zero content page count counts as content being shown.
        setAllContentShowStatus(event.contentPageCount != 0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventStartSlideshow) {
        setMyContentShowStatus(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventSlideShowStop) {
        setMyContentShowStatus(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventDeviceStatusChangedConference) {
        var localVideo = false
        // The flag becomes true if any participant reports video. An empty list, or participants
        // without info, gives false.
        for (item in ParticipantsStorage.participants) {
            val status = item.info?.GetDeviceStatus()
            if (status != null && status.HasVideo()) {
                localVideo = true
            }
        }
        setAllVideostate(localVideo)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventProximityBlockStateChange) {
        setProximitySensorBlock(event.block)
    }
}
