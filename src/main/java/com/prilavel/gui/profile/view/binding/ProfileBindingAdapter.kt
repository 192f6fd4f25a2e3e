/*
 * Data-binding adapters that fill in a contact profile screen: the avatar and background,
 * call-history rows, the call and chat buttons, group chips, shared-file rows and action buttons.
 * The binding framework calls each adapter with a view and a model item, and the adapter sets
 * text, colour, image or visibility on that view directly. Colours come from theme attributes
 * through getColorAttr. Several adapters branch on inviteStatus or ActionButtonState, and some
 * branches set nothing, so the view keeps whatever it showed before. File rows join a size from
 * formatFileSize with a date relative to now.
 */
package com.prilavel.gui.profile.view.binding

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.databinding.BindingAdapter
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.prilavel.gui.logic.adapters.binding.getColorAttr
import com.prilavel.gui.logic.binders.ChatFileItem
import com.prilavel.gui.profile.model.items.ProfileActionButtonItem
import com.prilavel.gui.profile.model.items.ProfileButtons
import com.prilavel.gui.profile.model.items.ProfileCallItem
import com.prilavel.gui.profile.model.items.ProfileGroupsInfoItem
import com.prilavel.gui.profile.model.state.ActionButtonState
import com.prilavel.gui.profile.model.state.CanInviteToConference
import com.prilavel.gui.profile.model.state.CannotInviteToConference
import com.prilavel.gui.profile.model.state.IDLE
import com.prilavel.gui.profile.model.state.Pseudo
import com.prilavel.media.R
import com.vc.data.contacts.ContactInfo
import com.vc.gui.logic.AvatarHelper
import com.vc.gui.views.AvatarView
import com.vc.model.VCEngine
import com.vc.utils.DrawableHelper
import com.vc.utils.convertvalues.DateTimeHelper
import com.vc.utils.convertvalues.MeasurementsHelper
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import kotlin.math.log10
import kotlin.math.pow
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import com.google.android.material.shape.ShapeAppearanceModel

@BindingAdapter("profileAvatar")
fun bindProfileAvatar(view: AvatarView, avatarId: String) {
    view.setRoundedBitmapById(avatarId)
}

@BindingAdapter("profileCallType")
fun bindProfileCallType(view: TextView, item: ProfileCallItem) {
    // Direction: 0 - incoming, 1 - outgoing, 2 - missed
    val resources = if (item.isP2P) {
        when (item.callInfo.direction) {
            0 -> R.string.msg_incoming_call to R.attr.primary_1
            // An outgoing P2P call missed on the recipient side shows the reject-cause text, but
            // keeps the normal primary colour.
            1 -> if (item.callInfo.isMissedOnRecipientSide)
                R.string.msg_call_reject_cause_1 to R.attr.primary_1
            else
                R.string.msg_outgoing_call to R.attr.primary_1
            // Of all the call-type cases, only a missed P2P call gets the accent_2 colour.
            2 -> R.string.msg_missed_call to R.attr.accent_2
            else -> null to null
        }
    } else {
        when (item.callInfo.direction) {
            0 -> R.string.msg_conference_invitation to R.attr.primary_1
            1 -> R.string.msg_conference_invitation to R.attr.primary_1
            2 -> R.string.msg_missed_conference to R.attr.primary_1
            else -> null to null
        }
    }

    // An unknown direction gives null to null, so the text and its colour stay as they were.
    val (textResID, textColorResId) = resources
    if (textResID != null)
        view.setText(textResID)
    if (textColorResId != null) {
        val color = getColorAttr(textColorResId)
        view.setTextColor(color)
    }
}

/**
 * Uses the same attribute name as the text adapter above; data binding picks this one for
 * ImageView targets by the view type.
 */
@BindingAdapter("profileCallType")
fun bindProfileCallTypeIcon(view: ImageView, item: ProfileCallItem) {
    val drawable = if (item.isP2P) {
        when (item.callInfo.direction) {
            0 -> R.drawable.ic_incoming_call
            1 -> R.drawable.ic_outgoing_call
            2 -> R.drawable.ic_missed_call
            else -> null
        }
    } else {
        when (item.callInfo.direction) {
            0 -> R.drawable.ic_incoming_invitation
            1 -> R.drawable.ic_outgoing_invitation
            2 -> R.drawable.ic_missed_invitation
            else -> null
        }
    }
    if (drawable != null)
        view.setImageResource(drawable)
}

@SuppressLint("SimpleDateFormat")
@BindingAdapter("profileCallDate")
fun bindCallDate(view: TextView, item: ProfileCallItem) {

    // The timestamp is read as epoch seconds and formatted in the device's time zone as day.month,
    // a bullet, then 24-hour hours:minutes.
    val instant = Instant.ofEpochSecond(item.callInfo.timestamp)

    val formatter = DateTimeFormatter
        .ofPattern("dd.MM \u2022 HH:mm")
        .withZone(ZoneId.systemDefault())

    val color = getColorAttr(R.attr.secondaryText)
    view.setTextColor(color)
    view.text = formatter.format(instant)
}

@SuppressLint("SetTextI18n")
@BindingAdapter("profileCallDuration")
fun bindCallDuration(view: TextView, item: ProfileCallItem) {
    // Duration is in seconds, and each unit is subtracted before the next is derived. For example,
    // 3725 gives seconds 5, then 3720/60%60 = 2 minutes, then 3600/3600 = 1 hour, which prints
    // "01:02:05".
    var duration = item.callInfo.duration.toInt()

    val seconds = duration % 60
    duration -= seconds
    val minutes = duration / 60 % 60
    duration -= minutes * 60
    val hours = duration / 60 / 60

    val durationText: CharSequence

    val res = StringBuilder()
    // With no full hour, the hours field is dropped and only minutes:seconds is shown.
    when (hours) {
        0 -> {
            res.append(
                String.format(
                    "%02d:%02d",
                    minutes,
                    seconds
                )
            )
        }
        in 1..Int.MAX_VALUE -> {
            res.append(
                String.format(
                    "%02d:%02d:%02d",
                    hours,
                    minutes,
                    seconds
                )
            )
        }
    }
    durationText = res

    val color = getColorAttr(R.attr.secondaryText)
    view.setTextColor(color)
    view.text = durationText

}

@BindingAdapter("callButtonsGroupVisibility")
fun bindCallButtonsGroupVisibility(view: View, buttons: ProfileButtons) {
    when (buttons.inviteStatus) {
        IDLE -> view.visibility = View.VISIBLE
        // Only a possible conference invite hides the group. INVISIBLE keeps its layout space, so
        // surrounding views do not shift.
        CanInviteToConference -> view.visibility = View.INVISIBLE
        CannotInviteToConference -> view.visibility = View.VISIBLE
        Pseudo -> view.visibility = View.VISIBLE
    }
}

@BindingAdapter("profileBackground")
fun bindProfileBackground(view: AvatarView, info: ContactInfo) {
    // A contact with an avatar loads it by contact id. Otherwise a text avatar is drawn from the
    // display name at normal size.
    if (info.HasAvatar())
        view.setBitmapById(info.GetId())
    else
        view.setImageBitmap(
            AvatarHelper.getTextAvatar(
                AvatarHelper.NORMAL_AVATAR_SIZE,
                "",
                info.GetDisplayName(),
                false
            )
        )
    // Centre-crop is applied in both branches.
    view.setAvatarScaleType(ImageView.ScaleType.CENTER_CROP)
}

@BindingAdapter("backgroundCallBtnTint")
fun bindBackgroundCallBtnTint(button: MaterialButton, buttons: ProfileButtons) {
    val color = when (buttons.inviteStatus) {
        IDLE -> R.attr.primary_1
        // Returns early, so the button's existing background stays unchanged for this status.
        CanInviteToConference -> return
        CannotInviteToConference -> R.attr.disabledDark
        Pseudo -> R.attr.primary_1
    }
    button.setBackgroundColor(getColorAttr(color))
}

@BindingAdapter("backgroundChatBtnTint")
fun bindBackgroundChatBtnTint(button: MaterialButton, buttons: ProfileButtons) {
    val color = when (buttons.inviteStatus) {
        // Only a Pseudo status greys out the chat button.
        Pseudo -> R.attr.disabledDark
        else -> R.attr.accent_1
    }
    button.setBackgroundColor(getColorAttr(color))
}

@BindingAdapter("chips")
fun bindChipGroups(group: ChipGroup, item: ProfileGroupsInfoItem) {
    // Clearing first stops a rebind from adding duplicate chips. Each group name then becomes one
    // non-clickable chip.
    group.removeAllViews()
    item.groups.forEach { grp ->
        val chip = Chip(group.context)
        chip.text = grp
        chip.shapeAppearanceModel = ShapeAppearanceModel()
            .withCornerSize(MeasurementsHelper.dpToPx(6).toFloat())
        chip.setTextColor(getColorAttr(R.attr.primaryText))
        chip.isClickable = false
        chip.textSize = 17f
        chip.chipStartPadding = 8f
        chip.chipEndPadding = 8f
        chip.ellipsize = TextUtils.TruncateAt.END
        chip.chipBackgroundColor =
            ColorStateList.valueOf(getColorAttr(R.attr.secondaryMain))
        group.addView(chip)
    }
}

@BindingAdapter("fileInfoText")
fun bindFileInfoText(view: TextView, item: ChatFileItem?) {
    if (item != null) {
        val currentDate = Date()
        // Multiplying by 1L widens the timestamp to Long. Here it is read as milliseconds.
        val fileDate = Date(item.file.Timestamp * 1L)
        val diffInMillis = currentDate.time - fileDate.time
        // Counts whole 24-hour periods, not calendar days. A file from 23 hours ago is "today"
        // even across midnight, and one from 25 hours ago is "yesterday".
        val diffInDays = diffInMillis / (1000 * 60 * 60 * 24)

        // Strings are resolved from the application context held by VCEngine, not from the view.
        val context = VCEngine.appInfo().appCtx

        val time = when {
            diffInDays == 0L -> {
                context.getString(
                    R.string.today_at,
                    DateTimeHelper.getTimeOfDayString(item.file.Timestamp)
                )
            }
            diffInDays == 1L -> {
                context.getString(
                    R.string.yesterday_at,
                    DateTimeHelper.getTimeOfDayString(item.file.Timestamp)
                )
            }
            else -> {
                DateTimeHelper.getYearMonthDayHourMinStr(item.file.Timestamp)
            }
        }

        // For example, a 1536-byte file gives "1.5 KB, " followed by the time text.
        view.text = formatFileSize(item.file.Size) + ", " + time
    }
}

@BindingAdapter("fileBackground")
fun bindFileBackground(view: ImageView, item: ChatFileItem?) {
    // The preview bytes are decoded as a bitmap only when present and non-empty. Otherwise the
    // image is cleared and a flat snackbar-coloured background shows instead.
    if (item?.file?.Preview != null && item.file.Preview.isNotEmpty()) {
        view.setImageBitmap(
            BitmapFactory.decodeByteArray(
                item.file.Preview,
                0,
                item.file.Preview.size
            )
        )
    } else {
        view.setImageBitmap(null)
        view.setBackgroundColor(getColorAttr(R.attr.snackbar))
    }
}

@BindingAdapter("actionBtnBackground")
fun bindActionBtnBackground(layout: LinearLayout, item: ProfileActionButtonItem) {
    // The None state leaves the layout's fill colour as it was.
    when (item.state) {
        ActionButtonState.AddToAb -> {
            DrawableHelper.changeSolidColor(layout, getColorAttr(R.attr.secondaryMain))
        }
        ActionButtonState.Unblock -> {
            DrawableHelper.changeSolidColor(layout, getColorAttr(R.attr.accent_tone_2))
        }
        ActionButtonState.None -> {
        }
    }
}

@BindingAdapter("actionBtnIcon")
fun bindActionBtnIcon(view: ImageView, item: ProfileActionButtonItem) {
    // Icons come from the videochat module's resources and are tinted by DrawableHelper with the
    // theme attribute given.
    val drawable: Drawable? = when (item.state) {
        ActionButtonState.AddToAb -> DrawableHelper.getColoredDrawable(
            com.prilavel.videochat.R.drawable.tv_add_participant,
            R.attr.primary_1
        )
        ActionButtonState.Unblock -> DrawableHelper.getColoredDrawable(
            com.prilavel.videochat.R.drawable.ic_block_user,
            R.attr.accent_2
        )
        ActionButtonState.None -> null
    }
    // For None, the ImageView keeps its previous drawable.
    if (drawable != null)
        view.setImageDrawable(drawable)
}

@BindingAdapter("actionTextColor")
fun bindActionTextColor(view: TextView, item: ProfileActionButtonItem) {
    when (item.state) {
        ActionButtonState.AddToAb -> {
            view.setTextColor(getColorAttr(R.attr.primary_1))
        }
        ActionButtonState.Unblock -> {
            view.setTextColor(getColorAttr(R.attr.accent_2))
        }
        ActionButtonState.None -> {
        }
    }
}

@BindingAdapter("downloadIconVisibility")
fun bindDownloadIconVisibility(view: ImageView, item: ChatFileItem?) {
    // Hiding the icon first means every early return leaves it hidden.
    view.isVisible = false
    // Shown only for a file holder that is neither running nor downloaded
    if (item == null || item.fileHolder?.isRunning != false || item.fileHolder?.isDownload != false)
        // A null fileHolder also returns here, because null != false is true.
        return
    view.isVisible = true
    // SRC_IN recolours the current drawable's shape with primary_1. If the view has no drawable,
    // nothing is tinted.
    view.drawable?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
        getColorAttr(R.attr.primary_1),
        BlendModeCompat.SRC_IN
    )
}

private fun formatFileSize(size: Long): String {
    // Zero and negative sizes both print "0 B".
    if (size <= 0) return "0 B"
    val units = listOf("B", "KB", "MB", "GB", "TB")
    // Index of the 1024-based unit
    val digitGroups = (log10(size.toDouble()) / log10(1024.0)).toInt()
    // Divides by 1024 to the unit index, so 1536 / 1024 = 1.5 gives "1.5 KB". %.1f formats with
    // the default locale's decimal separator.
    return String.format("%.1f %s", (size / 1024.0.pow(digitGroups.toDouble())), units[digitGroups])
}
