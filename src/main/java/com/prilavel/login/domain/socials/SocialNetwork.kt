package com.prilavel.login.domain.socials

import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import com.prilavel.videochat.R
import com.vc.model.VCEngine

/**
 * Represents the social network structure
 *
 * Fields:
 * @param id - social network id
 * @param name - network name
 * @param typeName - network string type name as it described in json response from server
 * @param modeName - network string mode name
 * @param loginUrl - url for current social network login
 * @param imageUrl - image url for the network icon
 */
data class SocialNetwork(
    val id: String,
    val name: String,
    private val typeName: String,
    private val modeName: String,
    val loginUrl: String,
    val imageUrl: String? = null
): Parcelable {
    val image: Drawable?
        get() {
            val res: Int = when (type) {
                SocialNetworkType.MailRU -> R.drawable.ic_mailru
                SocialNetworkType.OK -> R.drawable.ic_ok
                SocialNetworkType.GOOGLE_PLUS -> R.drawable.ic_google
                SocialNetworkType.VK -> R.drawable.ic_vk
                SocialNetworkType.Yandex -> R.drawable.ic_yandex
                SocialNetworkType.MS -> R.drawable.ic_windows
                SocialNetworkType.TWITTER -> R.drawable.ic_twitter
                SocialNetworkType.FACEBOOK -> R.drawable.ic_facebook
                SocialNetworkType.TC -> R.drawable.ic_prilavel
                SocialNetworkType.IN -> R.drawable.ic_linkedin
                SocialNetworkType.ACTIVE_DIRECTORY -> R.drawable.ic_ad_fs
                else -> -1
            }
            // Returns null for UNKNOWN or any type without an icon, so callers must handle a
            // missing drawable.
            return if (res != -1) VCEngine.appInfo().appCtx.getDrawable(res) else null
        }

    /**
     * Parsed again on each access from the raw string, so an unrecognised value yields UNKNOWN
     * rather than failing.
     */
    val type: SocialNetworkType
        get() = SocialNetworkType.getType(typeName)

    val mode: SocialNetworkMode
        get() = SocialNetworkMode.getMode(modeName)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in Creator; imageUrl is the only nullable field
     * and is written last.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(typeName)
        dest.writeString(modeName)
        dest.writeString(loginUrl)
        dest.writeString(imageUrl)
    }

    class Creator : Parcelable.Creator<SocialNetwork> {
        /**
         * The first five strings are asserted non-null, so a parcel written with a null in those
         * places throws here.
         */
        override fun createFromParcel(source: Parcel): SocialNetwork = SocialNetwork(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString(),
        )

        override fun newArray(size: Int): Array<SocialNetwork?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes a static CREATOR field, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SocialNetwork> = Creator()
    }
}
