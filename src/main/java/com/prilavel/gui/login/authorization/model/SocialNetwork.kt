/*
 * Describes one social login provider, built from a server JSON object, restored from an Android
 * Parcel, or taken as the fixed built-in entry. parseJson reads the id, the name, an optional type
 * with its icon, and the login URL from a nested features object. The type then picks a bundled
 * drawable for image. writeToParcel and CREATOR must handle the five fields in the same order.
 */
package com.prilavel.gui.login.authorization.model

import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat
import com.prilavel.videochat.R
import com.vc.model.VCEngine
import org.json.JSONObject

data class SocialNetwork(
	val id: String,
	val name: String,
	val type: SocialNetworkType,
	val loginUrl: String,
	val imageUrl: String? = null
) : Parcelable {
	/**
	 * Recomputed on each read. UNKNOWN maps to -1, which takeIf drops, so the result is null and
	 * no resource lookup happens.
	 */
	val image: Drawable?
		get() = (when (type) {
			SocialNetworkType.FACEBOOK -> R.drawable.ic_facebook
			SocialNetworkType.VK -> R.drawable.ic_vk
			SocialNetworkType.GOOGLE_PLUS -> R.drawable.ic_google
			SocialNetworkType.TWITTER -> R.drawable.ic_twitter
			SocialNetworkType.MailRU -> R.drawable.ic_mailru
			SocialNetworkType.MS -> R.drawable.ic_windows
			SocialNetworkType.Yandex -> R.drawable.ic_yandex
			SocialNetworkType.OK -> R.drawable.ic_ok
			SocialNetworkType.IN -> R.drawable.ic_linkedin
			SocialNetworkType.ACTIVE_DIRECTORY -> R.drawable.ic_ad_fs
			SocialNetworkType.TC -> R.drawable.ic_prilavel
			SocialNetworkType.UNKNOWN -> -1
		}).takeIf { it != -1 }?.let { ContextCompat.getDrawable(VCEngine.appInfo().appCtx, it) }

	override fun describeContents() = 0

	/**
	 * The order here must match createFromParcel. The type is written as its enum name so that
	 * valueOf can restore it.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(id)
		dest.writeString(name)
		dest.writeString(type.name)
		dest.writeString(loginUrl)
		dest.writeString(imageUrl)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<SocialNetwork> = object : Parcelable.Creator<SocialNetwork> {
			override fun createFromParcel(parcel: Parcel) = SocialNetwork(
				id = parcel.readString()!!,
				name = parcel.readString()!!,
				type = SocialNetworkType.valueOf(parcel.readString()!!),
				loginUrl = parcel.readString()!!,
				imageUrl = parcel.readString()
			)

			override fun newArray(size: Int) = arrayOfNulls<SocialNetwork?>(size)
		}
		
		/**
		 * getString and getJSONObject throw JSONException when id, name, features or the login URL
		 * under features is missing.
		 */
		suspend fun parseJson(jsonObject: JSONObject): SocialNetwork {
			var id: String
			var name: String
			var type: SocialNetworkType
			var imageUrl: String? = null

			id = jsonObject.getString(KEY_ID)
			name = jsonObject.getString(KEY_NAME)

			// With an explicit type field the icon is required and kept as imageUrl. Otherwise the
			// id doubles as the type code, so id "vk" gives VK, and imageUrl stays null.
			if (jsonObject.has(KEY_TYPE)) {
				val typeStr = jsonObject.getString(KEY_TYPE)
				type = SocialNetworkType.getType(typeStr)
				imageUrl = jsonObject.getString(KEY_ICON)
			} else {
				type = SocialNetworkType.getType(id)
			}

			val features = jsonObject.getJSONObject(KEY_FEATURES)
			val loginUrl = features.getString(KEY_LOGIN_URL)

			return SocialNetwork(id, name, type, loginUrl, imageUrl)
		}

		/**
		 * Built-in entry of type TC with an empty login URL and no imageUrl.
		 */
		fun getPrilaVel() = SocialNetwork("tc", "PrilaVel", SocialNetworkType.TC, "")

	}
}
