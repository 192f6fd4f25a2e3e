package com.prilavel.gui.fragments.chat.view

import androidx.compose.runtime.Composable
import com.prilavel.gui.model.chat.pin.PinItemData
import com.prilavel.storages.PinnedMessageStorage
import unnamed.e43
import unnamed.ey2
import unnamed.fs5
import unnamed.ft0
import unnamed.fy2
import unnamed.jo
import unnamed.qn
import unnamed.u18

/**
 * Композабл-обёртка вокруг [PinnedMessageView], задающая анимацию
 * появления и скрытия плашки закреплённого сообщения.
 *
 * Плашка видна, пока в чате есть закреплённые сообщения.
 */
@Composable
internal fun PinnedMessageViewHost(
    chatId: String,
    selectedIndex: fs5<Int>,
    onItemClick: (String, Boolean) -> Unit,
    onClose: () -> Unit,
    onLinkClick: (String) -> Unit
) {
    // Shown only while the pinned list is non-empty; starts with an empty list, so it stays hidden
    // until the first emission.
    qn.d(
        visible = pinnedMessages(
            ft0.b(PinnedMessageStorage.observePinnedMessages(chatId), emptyList())
        ).isNotEmpty(),
        enter = e43.i(
            jo.d(durationMillis = 300, easing = OvershootEasing),
            0f
        ) + e43.g(
            jo.d(durationMillis = 300)
        ),
        exit = e43.j(
            jo.d(durationMillis = 150, easing = fy2.a())
        ) + e43.h(
            jo.d(durationMillis = 150)
        )
    ) {
        PinnedMessageView(
            chatId = chatId,
            selectedIndex = selectedIndex,
            onItemClick = onItemClick,
            onClose = onClose,
            onLinkClick = onLinkClick
        )
    }
}

/** Текущий список закреплённых сообщений из состояния. */
private fun pinnedMessages(state: u18<List<PinItemData>>): List<PinItemData> = state.value

/**
 * Кастомный easing для появления плашки: кривая выходит за границу 1.0
 * и затем возвращается к концу анимации.
 */
private val OvershootEasing = ey2 { x: Float ->
    val t = x - 1f
    (3f * t + 2f) * (t * t) + 1f
}
