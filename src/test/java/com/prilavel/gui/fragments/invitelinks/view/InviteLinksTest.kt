package com.prilavel.gui.fragments.invitelinks.view

import android.view.View
import com.prilavel.app.AppStart
import com.prilavel.gui.ComposeNodes
import com.prilavel.gui.MainScreen
import com.prilavel.gui.fragments.groupchat.view.GroupChatFragmentTest
import com.prilavel.videochat.R
import com.vc.model.SignedInApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** A group chat's invite links page, opened from the group page's Invite links row: a link named in its Create link dialog reaches the server and the page's list. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class InviteLinksTest {
    @Test
    fun aCreatedLinkFillsTheList() {
        val main = GroupChatFragmentTest.teamPage(arrayOfNulls(1))
        SignedInApp.await { main.findViewById<View>(R.id.tv_invite_links) != null }
        (main.findViewById<View>(R.id.tv_invite_links).parent as View).performClick()
        MainScreen.idle()
        assertTrue("Empty list" in AppStart.texts(main))
        ComposeNodes.click(main.window.decorView, "Create link")
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        ComposeNodes.type(dialog, "Guests")
        ComposeNodes.click(dialog, "Create")
        SignedInApp.await { MainScreen.idle(); "Empty list" !in AppStart.texts(main) }
    }
}
