/*
 * Wraps a geo-location chat message. At construction it turns the native fixed-point latitude and
 * longitude into decimal strings, builds a rounded-corner preview drawable from the attached image
 * bytes when there are any, and picks a display address. The init steps share the coordinate
 * strings, so their order matters.
 */
package com.prilavel.gui.models.chat.listitems

import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import com.prilavel.videochat.R
import com.vc.jnilib.chat.JniChatItem
import com.vc.jnilib.chat.JniGeoInfo
import com.vc.model.VCEngine
import com.vc.utils.convertvalues.MeasurementsHelper

class MapItem(jniChatItem: JniChatItem, isOutgoing: Boolean, type: ChatItemType) :
    ChatItem(jniChatItem, isOutgoing, type) {

    var mapDrawable: Drawable? = null
        private set
    private val cornerPx = MeasurementsHelper.dimenToPx(R.dimen.chat_item_cloud_corners_radius)
    var address: String = ""
        private set
    lateinit var latStr: String
        private set
    lateinit var longiStr: String
        private set
    private var hasPreview: Boolean = true

    /**
     * Coordinates are parsed first because setupAddress falls back on latStr and longiStr, which
     * are lateinit and would throw if read earlier.
     */
    init {
        castGeoCoordinatesToString()
        setupMapDrawable()
        setupAddress()
    }

    private fun castGeoCoordinatesToString() {
        latStr = parseGeoCoord(geoInfo.latitude)
        longiStr = parseGeoCoord(geoInfo.longitude)
    }

    private val geoInfo: JniGeoInfo
        get() = jniChatItem.extInfo as JniGeoInfo

    /**
     * Places a decimal point six digits from the end, e.g. 55123456 becomes "55.123456"; values
     * with fewer than six characters yield an empty string.
     */
    private fun parseGeoCoord(num: Long): String {
        //Coords must be in format 999.999999
        val str = num.toString()
        if (str.length < 6) return ""
        if (str.contains(".")) return str
        val sb = StringBuilder(str)
            .insert(str.length - 6, ".")
        return sb.toString()
    }

    private fun setupAddress() {
        address = if (geoInfo.location.isNotEmpty()) {
            geoInfo.location
        } else {
            "$longiStr $latStr"
        }
    }

    private fun setupMapDrawable() {
        if (geoInfo.data != null) {
            val bitmap = BitmapFactory.decodeByteArray(geoInfo.data, 0, geoInfo.data.size)

            RoundedBitmapDrawableFactory.create(VCEngine.appInfo().appCtx.resources, bitmap).apply {
                cornerRadius = cornerPx.toFloat()
            }.also {
                mapDrawable = it
            }
        } else {
            // Without image bytes mapDrawable stays null and itemHasPreview reports false.
            hasPreview = false
        }
    }

    fun itemHasPreview(): Boolean {
        return hasPreview
    }
}
