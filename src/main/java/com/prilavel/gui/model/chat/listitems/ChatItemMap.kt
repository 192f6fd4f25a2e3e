/*
 * Prepares a location message for display. At construction it turns the coordinates into decimal
 * strings, decodes an optional preview into a rounded drawable and picks the address text.
 * setupAddress falls back to latStr and longiStr, so castGeoCoordinatesToString must run before
 * it.
 */
package com.prilavel.gui.model.chat.listitems

import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import com.prilavel.videochat.R
import com.vc.jnilib.chat.JniChatItem
import com.vc.jnilib.chat.JniGeoInfo
import com.vc.model.VCEngine
import com.vc.utils.convertvalues.MeasurementsHelper

class ChatItemMap constructor(jniChatItem: JniChatItem, isP2P: Boolean, contentType: ChatItemType) : ChatItem(jniChatItem, isP2P, contentType) {
    var mapDrawable: Drawable? = null
        private set
    private  val cornerPx = MeasurementsHelper.dimenToPx(R.dimen.chat_item_cloud_corners_radius)
    var address: String = ""
        private set
    var latStr: String = ""
        private set
    var longiStr: String = ""
        private set
    /** Whether there is a map preview image to show. */
    private var hasPreview = true

    init {
        castGeoCoordinatesToString()
        setupMapDrawable()
        setupAddress()
    }

    fun itemHasPreview(): Boolean = hasPreview

    private fun castGeoCoordinatesToString() {
        latStr = parseGeoCoord(geoInfo.latitude)
        longiStr = parseGeoCoord(geoInfo.longitude)
    }

    private val geoInfo: JniGeoInfo
        get() = (jniChatItem.extInfo as JniGeoInfo)

    /**
     * Inserts a point six digits from the right: 55751244 becomes "55.751244", and 123456 becomes
     * ".123456". Strings shorter than six characters give "".
     */
    private fun parseGeoCoord(coord: Long): String {
        var coordStr = coord.toString()
        if (coordStr.length < 6)
            return ""
        if (!coordStr.contains(".")) {
            coordStr = StringBuilder(coordStr)
                    .insert(coordStr.length - 6, ".")
                    .toString()
        }
        return coordStr
    }

    private fun setupAddress() {
        address = if (geoInfo.location.isNotEmpty()) {
            geoInfo.location
        } else {
            "$longiStr $latStr"
        }
    }

    private fun setupMapDrawable() {
        val previewData = geoInfo.data

        if (previewData == null) {
            hasPreview = false
            return
        }

        // Undecodable data leaves mapDrawable null and hasPreview false.
        val decoded = BitmapFactory.decodeByteArray(previewData, 0, previewData.size) ?: run {
            hasPreview = false
            return
        }

        val drawable = RoundedBitmapDrawableFactory
                .create(VCEngine.appInfo().getAppCtx().getResources(), decoded)

        drawable.cornerRadius = cornerPx.toFloat()
        mapDrawable = drawable
        hasPreview = true
    }

}
