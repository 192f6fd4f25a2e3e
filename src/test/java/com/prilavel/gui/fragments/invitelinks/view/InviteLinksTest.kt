package com.prilavel.gui.fragments.invitelinks.view

import com.prilavel.app.AppStart
import com.prilavel.gui.ComposeNodes
import com.prilavel.gui.MainScreen
import com.vc.events.chat.EventOnOwnGroupChatCreated
import com.vc.jnilib.chat.JniChatManager
import com.vc.model.SignedInApp
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** A group chat's invite links page: a link named in its Create link dialog reaches the server and the page's list. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class InviteLinksTest {
    @Test
    fun aCreatedLinkFillsTheList() {
        val main = MainScreen.signedIn()
        JniChatManager.GetInstance().CreateGroupChat("Planning", null)
        MainScreen.idle()
        InviteLinksFragment.navigate(main.navController, EventBus.getDefault().getStickyEvent(EventOnOwnGroupChatCreated::class.java).chatId)
        MainScreen.idle()
        assertTrue("Empty list" in AppStart.texts(main))
        ComposeNodes.click(main.window.decorView, "Create link")
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        ComposeNodes.type(dialog, "Guests")
        ComposeNodes.click(dialog, "Create")
        SignedInApp.await { MainScreen.idle(); "Empty list" !in AppStart.texts(main) }
    }
}
