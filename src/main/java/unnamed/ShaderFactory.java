/*
 * Creates a ComposeShader that blends two shaders with the given BlendMode.
 */
package unnamed;

import android.graphics.BlendMode;
import android.graphics.ComposeShader;
import android.graphics.Shader;

public final class ShaderFactory {
  public static ComposeShader compose(Shader shaderA,
      Shader shaderB,
      BlendMode mode) {
    return new ComposeShader(shaderA, shaderB, mode);
  }
}
