package unnamed

import android.graphics.Shader

/**
 * Wraps an Android [Shader] in a [ShaderFillBrush].
 *
 * @return A new [ShaderFillBrush] instance wrapping the original shader
 */
fun Shader.asBrush(): ShaderFillBrush {
  return ShaderFillBrush(this)
}

/**
 * Converts a [FillBrush] to a [GradientBrush].
 *
 * If the input brush is already a gradient, returns it unchanged.
 * If it's a solid color brush, converts it to a gradient with the same color for start and end.
 * For other brush types, throws [NoWhenBranchMatchedException].
 *
 * @receiver The [FillBrush] to convert
 * @return A [GradientBrush] instance
 */
fun FillBrush.toBrush(): GradientBrush {
  return when (this) {
    is GradientBrush -> this
    is ColorBrush -> {
      // Two equal color stops give a gradient of one unchanging color.
      val colors = listOf(value, value)
      FillBrush.fromColors(colors)
    }
    else -> throw NoWhenBranchMatchedException()
  }
}
