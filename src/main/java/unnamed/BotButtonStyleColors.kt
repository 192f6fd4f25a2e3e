package unnamed

import androidx.compose.ui.graphics.Color

/** Label and icon colours of the bot buttons' success and danger styles. */
val success = Color(0xFF2E9E5B)

val error = Color(0xFFE8412E)
