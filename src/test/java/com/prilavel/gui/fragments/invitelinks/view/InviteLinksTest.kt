package com.prilavel.gui.fragments.invitelinks.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.WindowManagerGlobal
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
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

    /** A link's delete dialog, left by back or by its Cancel, keeps the link; its Delete removes it from the page. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the page's list lays out its rows as it draws
    fun onlyTheDeleteDialogsDeleteRemovesALink() {
        val main = GroupChatFragmentTest.teamPage(arrayOfNulls(1))
        SignedInApp.await { main.findViewById<View>(R.id.tv_invite_links) != null }
        (main.findViewById<View>(R.id.tv_invite_links).parent as View).performClick()
        MainScreen.idle()
        ComposeNodes.click(main.window.decorView, "Create link")
        val create = ShadowDialog.getLatestDialog().window!!.decorView
        ComposeNodes.type(create, "Guests")
        ComposeNodes.click(create, "Create")
        /** The page's texts once drawn (its list lays out its rows in a draw). */
        fun shown(): List<String> {
            MainScreen.idle()
            main.window.decorView.draw(Canvas(Bitmap.createBitmap(main.window.decorView.width, main.window.decorView.height, Bitmap.Config.ARGB_8888)))
            return AppStart.texts(main)
        }
        SignedInApp.await { "Guests" in shown() }
        // The link's popup is a popup window, which asks for a frame after each frame: paused, the frames come as time passes.
        ShadowChoreographer.setPaused(true)
        /** The link row held down, then Delete in its popup: the delete dialog. */
        fun deleteDialog(): View {
            ComposeNodes.nodes(main.window.decorView).first { node ->
                node.config.contains(SemanticsActions.OnLongClick) && node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Guests" }
            }.config[SemanticsActions.OnLongClick].action!!.invoke()
            MainScreen.idle()
            ComposeNodes.click(WindowManagerGlobal.getInstance().let { it.getRootView(it.viewRootNames.last()) }, "Delete")
            return ShadowDialog.getLatestDialog().window!!.decorView
        }
        deleteDialog()
        ShadowDialog.getLatestDialog().onBackPressed()
        assertTrue("Guests" in shown())
        ComposeNodes.click(deleteDialog(), "Cancel")
        assertTrue("Guests" in shown())
        ComposeNodes.click(deleteDialog(), "Delete")
        SignedInApp.await { "Empty list" in shown() }
    }
}
