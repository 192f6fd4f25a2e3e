/*
 * Singleton shared by the popups. It holds callbacks that other code assigns and the popups invoke
 * (such as the chat toolbar's search action), call helpers that check connection state before
 * dialing, and a member extension that colours standard dialog views with the theme getters.
 */
package com.prilavel.gui.popups

import android.app.Activity
import android.app.Dialog
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.prilavel.media.R
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.gui.dialogs.AlertGenerator
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.logic.actions.ContactActions
import com.vc.interfaces.observer.IContactActionListener
import com.vc.jnilib.FSM

object CommonPopupsMethods : IContactActionListener, ThemeChangeListener {

    /**
     * Global mutable slots: the last assigned value wins, and null means the popup runs no extra
     * action.
     */
    var onSearchClickListener : (() -> Unit)? = null
    var onMultiSelectClickListener : ((AddressBookItem) -> Unit)? = null

    override fun showCallHistory(contactId: String?) {
        TODO("Not yet implemented")
    }

    override fun showProfile(contactId: String?) {
        TODO("Not yet implemented")
    }

    override fun showChat(chatId: String?, chatName: String?) {
        TODO("Not yet implemented")
    }

    override fun makeCall(contactId: String?) {
        TODO("Not yet implemented")
    }

    fun makeAudioCall(activity: Activity, contactId: String?) {
        // A call starts only when FSM reports the normal state; in any other state the offline
        // toast is shown instead. The audio and video helpers differ only in the third argument to
        // makeCallWithStatusCheck.
        if (FSM.GetRealState() == FSM.State.normal) {
            ContactActions.makeCallWithStatusCheck(activity, contactId, true, false)
        } else {
            AlertGenerator.showToast(R.string.offline_call_toast)
        }
    }

    fun makeVideoCall(activity: Activity, contactId: String?) {
        if (FSM.GetRealState() == FSM.State.normal) {
            ContactActions.makeCallWithStatusCheck(activity, contactId, false, false)
        } else {
            AlertGenerator.showToast(R.string.offline_call_toast)
        }
    }

    /**
     * Because it is declared inside this object, the extension can be called only with
     * CommonPopupsMethods in scope, e.g. inside with(CommonPopupsMethods) { ... }. The dialog's
     * layout must contain all four ids; title comes from the media R class and the rest from the
     * videochat R class.
     */
    fun Dialog.setThemeToDialog() {
        findViewById<ConstraintLayout>(com.prilavel.videochat.R.id.main_dialog_layout).apply {
            setBackgroundColor(getBackgroundColor())
        }
        findViewById<TextView>(R.id.title).apply {
            setTextColor(getPrimaryTextColor())
        }

        findViewById<TextView>(com.prilavel.videochat.R.id.are_you_sure_tv).apply {
            setTextColor(getPrimaryTextColor())
        }
        findViewById<TextView>(com.prilavel.videochat.R.id.cancel_button).apply {
            setTextColor(getPrimaryTextColor())
        }
    }
}
