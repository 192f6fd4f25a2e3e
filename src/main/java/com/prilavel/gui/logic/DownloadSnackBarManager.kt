/*
 * Shows snack bars in response to EventBus events about saved media and about messages forwarded
 * to favorites. Tapping the clickable part of their text opens the downloads folder, a gallery app
 * or the favorites chat. The constructor registers the instance with the default EventBus, so
 * unregister must be called to stop delivery; both handlers run on the main thread. The host
 * activity is held through a WeakReference, and each step that needs it returns quietly once the
 * activity has been collected.
 */
package com.prilavel.gui.logic

import android.app.DownloadManager
import android.content.Intent
import android.provider.DocumentsContract
import android.provider.MediaStore
import com.prilavel.media.R
import com.vc.data.chat.ChatIntentData
import com.vc.data.chat.VisibleChatsHolder
import com.vc.data.contacts.MyProfile
import com.vc.events.EventMediaUploadFinished
import com.vc.events.chat.EventMsgForwardedToFav
import com.vc.gui.views.SnackBar
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatManager
import com.vc.utils.FileManager
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.FragmentHostActivity

class DownloadSnackBarManager(private val activityRef: WeakReference<FragmentHostActivity>) {

    /**
     * Called with the favorites chat data when the favorites link is tapped; while it is null, the
     * tap does nothing.
     */
    var openFavoriteChatCallback: ((ChatIntentData) -> Unit)? = null

    init {
        EventBus.getDefault().register(this)
    }

    fun unregister() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Sticky, so a forward posted before registration is still shown once. Removing the sticky
     * event afterwards keeps it from showing again on a later registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventMsgForwardedToFav) {
        showSentToFavSnackBar()
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventMediaUploadFinished) {
        // A failed save shows only the failure message, with no icon or link.
        if (!event.success) {
            showMediaUploadFailedSnackBar()
            return
        }

        val activity = activityRef.get() ?: return
        val builder = SnackBar.Builder(activity)
        val directory = event.directory
        // Every directory other than DOWNLOADS is reported as saved in the gallery.
        if (directory == FileManager.Directory.DOWNLOADS) {
            setupDownloadsSnackBar(builder)
        } else {
            setupGallerySnackBar(builder)
        }
        builder.build().show()
    }

    private fun setupDownloadsSnackBar(builder: SnackBar.Builder) {
        val activity = activityRef.get() ?: return
        val downloads = activity.getString(R.string.in_downloads)
        val text = activity.getString(R.string.saved_in) + " " + downloads
        builder.setDrawable(com.prilavel.videochat.R.drawable.ic_downloads)
        builder.setText(text)
        // Pairs the folder word that was appended to the text with openDownloads as its click
        // action.
        builder.markTextAsClickable(downloads to { openDownloads() })
    }

    private fun setupGallerySnackBar(builder: SnackBar.Builder) {
        val activity = activityRef.get() ?: return
        val gallery = activity.getString(R.string.in_gallery)
        val text = activity.getString(R.string.saved_in) + " " + gallery
        builder.setDrawable(com.prilavel.videochat.R.drawable.ic_download)
        builder.setText(text)
        builder.markTextAsClickable(gallery to { openGallery() })
    }

    private fun showMediaUploadFailedSnackBar() {
        val activity = activityRef.get() ?: return
        SnackBar.Builder(activity)
            .setText(R.string.failed_to_save)
            .build()
            .show()
    }

    private fun showSentToFavSnackBar() {
        val activity = activityRef.get() ?: return
        SnackBar.Builder(activity)
            .setDrawable(R.drawable.ic_favourites)
            .setText(activity.getString(R.string.msg_forwarded_to) + " " + activity.getString(R.string.to_favorites))
            .markTextAsClickable(activity.getString(R.string.to_favorites) to {
                // The favorites chat id is derived from the user's own id and then used to fill
                // ChatIntentData with its p2p flag and peer id.
                val favoritesChatId = JniChatManager.GetInstance().GenerateFavoritesChatId(MyProfile.getMyId())
                val chatIntentData = ChatIntentData(
                    favoritesChatId,
                    ChatManagerHelper.isP2PChat(favoritesChatId),
                    ChatManagerHelper.getPeerIdByChatId(favoritesChatId)
                )

                // Skip opening when the favorites chat is already on screen
                if (VisibleChatsHolder.getInstance().visibleChatId != favoritesChatId) {
                    openFavoriteChatCallback?.invoke(chatIntentData)
                }
            })
            .build()
            .show()
    }

    private fun openDownloads() {
        val activity = activityRef.get() ?: return

        // Trimmed to "Download/PrilaVel" because the document id takes no trailing slash.
        val downloadsPath = "Download/PrilaVel/".trimEnd('/')
        // Document id "primary:Download/PrilaVel" addresses that folder on primary storage through
        // the external storage documents provider.
        val downloadsUri = DocumentsContract.buildDocumentUri(
            PATH_DOWNLOADS_AS_DOCUMENTS,
            "primary:$downloadsPath"
        )

        // Read permission on the document URI is granted to whichever app handles the view intent.
        val target = Intent(Intent.ACTION_VIEW)
        target.setDataAndType(downloadsUri, "vnd.android.document/directory")
        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // Fall back to the system downloads screen if no app can open the folder
        if (target.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(target)
        } else {
            activity.startActivity(Intent(DownloadManager.ACTION_VIEW_DOWNLOADS))
        }
    }

    companion object {
        /**
         * Authority of the platform's external storage documents provider, used as the first
         * argument of buildDocumentUri.
         */
        private const val PATH_DOWNLOADS_AS_DOCUMENTS = "com.android.externalstorage.documents"
    }

    /**
     * Picks the first activity that reports CATEGORY_APP_GALLERY. When the query gives null or an
     * empty list, which includes the case of a collected activity, the MediaStore external images
     * view is started instead.
     */
    private fun openGallery() {
        val mainIntent = Intent(Intent.ACTION_MAIN)
        mainIntent.addCategory(Intent.CATEGORY_APP_GALLERY)

        val pkgAppsList = activityRef.get()?.packageManager?.queryIntentActivities(mainIntent, 0)

        if (pkgAppsList.isNullOrEmpty()) {
            val intent = Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            activityRef.get()?.startActivity(intent)
            return
        }

        val app = pkgAppsList.first()
        val intent = Intent(mainIntent)
        // The copied intent is bound to that app's activity by explicit class name, so the system
        // opens it directly without a chooser.
        intent.setClassName(app.activityInfo.packageName, app.activityInfo.name)
        activityRef.get()?.startActivity(intent)
    }
}
