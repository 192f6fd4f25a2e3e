package com.vc.gui.multiconference

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme
import com.vc.gui.sessions.SessionViewModel
import com.vc.model.session_manager.DevicePolicy
import com.vc.model.session_manager.SessionType
import com.vc.model.session_manager.instances.InviteData

/**
 * Incoming invites shown over a running session: each can be accepted (the running session is
 * put on hold first), declined, hidden, or opened on the incoming call screen by a tap.
 */
@Composable
fun InviteListBlock(model: SessionViewModel, modifier: Modifier = Modifier) {
    val state by model.uiState.collectAsState()
    PrilavelTheme {
        InviteListContent(state, model::onAction, modifier)
    }
}

@Composable
fun InviteListContent(state: SessionUIState?, onAction: (CallActions) -> Unit, modifier: Modifier = Modifier) {
    val invites = state?.inviteList
    if (invites.isNullOrEmpty()) return
    Column(modifier = modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
        invites.forEach { invite ->
            InviteItem(invite, state?.hasSession == true, onAction)
        }
    }
}

@Composable
private fun InviteItem(invite: InviteData, hasSession: Boolean, onAction: (CallActions) -> Unit) {
    Column(
        modifier = Modifier
            .padding(bottom = 8.dp)
            .background(Color(0xDD202020), RoundedCornerShape(8.dp))
            .fillMaxWidth()
            .clickable { onAction(CallActions.ShowCallByInviteClick(invite.peerID)) }
            .padding(16.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            invite.getInviteAvatar(invite.peerID)?.let { bitmap ->
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = stringResource(R.string.avatar),
                    modifier = Modifier.size(48.dp).clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
            }
            Column(modifier = Modifier.padding(start = 14.dp, end = 8.dp).weight(1f)) {
                Text(
                    text = invite.displayName ?: invite.peerID,
                    modifier = Modifier.padding(bottom = 4.dp),
                    color = Color.White,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = PrilavelTheme.typo.body1
                )
                val type = when {
                    invite.sessionType == SessionType.Conference -> stringResource(R.string.group_conference)
                    invite.devicePolicy == DevicePolicy.Audio -> stringResource(R.string.item_audio_call)
                    else -> stringResource(R.string.item_video_call)
                }
                Text(type, color = Color(0x89FFFFFF), overflow = TextOverflow.Ellipsis, maxLines = 1, style = PrilavelTheme.typo.additional1)
            }
            Icon(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = "Hide invite",
                modifier = Modifier.size(24.dp).clickable { onAction(CallActions.HideNotification(invite.sessionID)) },
                tint = Color.White
            )
        }
        Row(modifier = Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            if (hasSession) {
                InviteButton(Color(0xFF0097A7), Modifier.weight(1f), { onAction(CallActions.HoldAndAccept(invite.peerID)) }) {
                    holdAndAcceptButton()
                }
            } else {
                InviteButton(Color(0xFF2E9E4F), Modifier.weight(1f), { onAction(CallActions.AcceptById(invite.peerID)) }) {
                    abCallIcon()
                }
            }
            InviteButton(Color(0xFFE8412E), Modifier.weight(1f), { onAction(CallActions.DeclineById(invite.peerID)) }) {
                endCallIcon()
            }
        }
    }
}

@Composable
private fun InviteButton(color: Color, modifier: Modifier, onClick: () -> Unit, content: @Composable () -> Unit) {
    Button(
        onClick = onClick,
        modifier = modifier,
        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(backgroundColor = color),
        contentPadding = PaddingValues(8.dp)
    ) { content() }
}

@Composable
private fun holdAndAcceptButton() {
    // Icon and label are placed in one Row so the pause icon sits centred beside the text.
    Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        Icon(painterResource(R.drawable.pause_24), null, Modifier.size(22.dp), Color.White)
        Text(
            stringResource(R.string.hold_and_accept), Modifier.padding(start = 4.dp), Color.White,
            overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1, style = PrilavelTheme.typo.body2
        )
    }
}

@Composable
private fun abCallIcon() {
    Icon(painterResource(R.drawable.ic_call_ab_white), "Accept call", Modifier.size(24.dp), Color.White)
}

@Composable
private fun endCallIcon() {
    Icon(painterResource(R.drawable.ic_call_end), "End call", Modifier.size(24.dp), Color.White)
}
