/*
 * Renders a grid of bot reply buttons, one Compose Row per inner array, and reports taps through
 * onClick. A single remembered clickedButton state drives every card: when a tap launches a
 * coroutine, the tapped button shows loading and all others are disabled. The coroutine calls
 * onClick and clears the state 500 ms later, which re-enables the grid.
 */
package com.prilavel.gui.chat.list_views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prilavel.gui.chat.list_views.buttons.BotButtonCard
import com.prilavel.gui.chat.list_views.buttons.BotButtonUi
import com.vc.gui.compose.PrilavelTheme
import com.vc.jnilib.chat.JniChatButton
import java.util.Objects
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds

/**
 * buttons is indexed as rows of columns; an empty outer array draws an empty Column and an empty
 * inner array draws an empty Row plus its spacer.
 */
@Composable
fun BotButtonsColumn(
    buttons: Array<Array<JniChatButton>>,
    onClick: (JniChatButton) -> Unit,
) {
    // Null means no click is pending; it is compared to each button with equals, so two equal
    // buttons would both count as selected.
    var clickedButton by remember { mutableStateOf<JniChatButton?>(null) }
    // Coroutines launched here are cancelled when the composable leaves composition, so a pending
    // reset to null is dropped with it.
    val scope = rememberCoroutineScope()

    PrilavelTheme {
        Column(
            modifier = Modifier
                .padding(end = 60.dp)
        ) {
            // The spacer at the end of each row also follows the last row, giving the column a
            // trailing 4 dp gap.
            buttons.forEach { row ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally)
                ) {
                    // Each cell gets weight 1f, so three buttons share the row width minus two 8
                    // dp gaps equally; IntrinsicSize.Min with fillMaxHeight makes every cell as
                    // tall as the tallest one.
                    row.forEach { btn ->
                        val isWaitingAnimation = clickedButton != null && clickedButton != btn
                        val isSelectedButton = clickedButton == btn
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                        ) {
                            // requireNonNull throws NullPointerException while composing if the
                            // button lacks a type, style, label or id.
                            BotButtonCard(
                                modifier = Modifier
                                    .fillMaxSize(),
                                ui = BotButtonUi(
                                    type = Objects.requireNonNull(btn.type),
                                    style = Objects.requireNonNull(btn.style),
                                    label = Objects.requireNonNull(btn.label),
                                    id = Objects.requireNonNull(btn.id)
                                ),
                                isLoading = isSelectedButton,
                                enabled = !isWaitingAnimation,
                                onClick = {
                                    // Block the other buttons for a short while after a click
                                    scope.launch {
                                        // The state is set before onClick runs, so the next
                                        // recomposition shows this button loading and, for
                                        // example, the other three buttons of a 2x2 grid disabled.
                                        clickedButton = btn
                                        onClick.invoke(btn)
                                        // The tapped button itself stays enabled during the delay,
                                        // so tapping it again starts a second coroutine whose
                                        // reset lands 500 ms after that tap.
                                        delay(500.milliseconds)
                                        clickedButton = null
                                    }
                                }
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.height(4.dp))
            }
        }
    }
}
