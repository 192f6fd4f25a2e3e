/*
 * Extends VideoShader for programs with a second sampler, u_Texture_uv, whose location is looked
 * up after the base ones once linking succeeds.
 */
package com.vc.hwlib.video;

import android.opengl.GLES20;

class VideoShaderYUV extends VideoShader
{
  private int m_UTextureUV = -1;
  
  public int GetUTextureUV()
  {
    return m_UTextureUV;
  }
  
  @Override
  protected void Register()
  {
    super.Register();
    m_UTextureUV = GLES20.glGetUniformLocation(m_Program, "u_Texture_uv");
  }
}
