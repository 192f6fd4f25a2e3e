/*
 * Compiles GLES 2.0 shaders, links them into one program, and caches the program's attribute and
 * uniform locations. CreateFullShader compiles a vertex and a fragment stage through CreateShader,
 * then Compile attaches them, links, deletes the shader objects, and either destroys the program
 * or calls Register to look up the locations. The program handle and the locations are state
 * shared with subclasses, which extend Register. Every GLES20 call needs a current GL context on
 * the calling thread.
 */
package com.vc.hwlib.video;

import android.opengl.GLES20;
import android.util.Log;

public class VideoShader
{
  private static final String LOG_TAG = "VideoShader";
  
  /**
   * Returns 0 when the shader cannot be created or does not compile, logging the info log in the
   * latter case; otherwise the caller owns the returned handle.
   */
  public static int CreateShader(final int type, final String shaderCode) 
  {
    final int shader = GLES20.glCreateShader(type);
    if (shader == 0)
      return 0;
    
    // add the source code to the shader and compile it
    GLES20.glShaderSource(shader, shaderCode);
    GLES20.glCompileShader(shader);
    final int[] vsStatus = new int[1];
    GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, vsStatus, 0 );
    if( vsStatus[0] == GLES20.GL_FALSE ) 
    {
      Log.e(LOG_TAG, "Could not compile shader " + type + ":");
      Log.e(LOG_TAG, "\t" + GLES20.glGetShaderInfoLog(shader) );
      GLES20.glDeleteShader(shader);
      return 0;
    }
    return shader;
  }
  
  /**
   * 0 means no program; the location fields stay -1 until Register runs, and GL also reports -1
   * for a name that is not active.
   */
  protected int m_Program  = 0;
  protected int m_APosition = -1;
  protected int m_ATexCoords = -1;
  protected int m_UTexture = -1;
  
  /**
   * A program is created only when none exists, so a later call attaches to and relinks the
   * existing handle.
   */
  boolean Compile(final int[] shaders)
  {
    if (m_Program == 0)
      m_Program = GLES20.glCreateProgram();
    if (m_Program == 0)
      return false;
    
    for (int i = 0; i < shaders.length; ++i)
      GLES20.glAttachShader(m_Program, shaders[i]);
    
    GLES20.glLinkProgram(m_Program);
    
    // Check if linking was successful
    int[] linkstatus = new int[1];
    GLES20.glGetProgramiv(m_Program, GLES20.GL_LINK_STATUS, linkstatus, 0);
    final boolean compilation_failed = linkstatus[0] == 0;
    if (compilation_failed)
      Log.e(LOG_TAG, "Link error: " + GLES20.glGetProgramInfoLog(m_Program));

    // Deleting after linking works because GL only marks attached shaders for deletion and frees
    // them once they are detached or the program is deleted; this runs whether or not the link
    // succeeded.
    for (int i = 0; i < shaders.length; ++i)
    {
      if (shaders[i] != 0)
        GLES20.glDeleteShader(shaders[i]);
    }
    
    // On failure the program is deleted and m_Program goes back to 0; on success the locations are
    // fetched from the linked program.
    if (compilation_failed)
      Destroy();
    else
      Register();

    return !compilation_failed;
  }

  
  /**
   * Returns false if either stage fails to compile; otherwise it returns the link result from
   * Compile.
   */
  public boolean CreateFullShader(final String vertex_shader, final String fragment_shader)
  {
    int[] shaders = new int[2];

    shaders[0] = CreateShader(GLES20.GL_VERTEX_SHADER, vertex_shader);
    if (shaders[0] == 0)
      return false;

    shaders[1] = CreateShader(GLES20.GL_FRAGMENT_SHADER, fragment_shader);
    // If this fails, the vertex shader made just above is deleted.
    if (shaders[1] == 0)
    {
      GLES20.glDeleteShader(shaders[0]);
      return false;
    }
    
    return Compile(shaders);
  }

  
  /**
   * A second call does nothing, because m_Program is already 0.
   */
  public void Destroy()
  {
    if (m_Program != 0)
    {
      GLES20.glDeleteProgram(m_Program);
      m_Program = 0;
    }
  }

  public int GetAPosition()
  {
    return m_APosition;
  }
  
  public int GetATexCoords() {
    return m_ATexCoords;
  }

  public int GetProgram()
  {
    return m_Program;
  }

  public int GetUTexture()
  {
    return m_UTexture;
  }
  
  /**
   * These names must match the shader source; a name that is missing or unused gives -1.
   */
  protected void Register()
  {
    m_APosition  = GLES20.glGetAttribLocation(m_Program, "a_Position");
    m_ATexCoords = GLES20.glGetAttribLocation(m_Program, "a_TexCoords");
    m_UTexture   = GLES20.glGetUniformLocation(m_Program, "u_Texture");
  }
}
