/*
 * Converts 4:2:0 YUV frames to RGB on the GPU. Each frame is split into a full-size luminance
 * texture and a chroma texture, and a quad is drawn whose fragment shader combines the two.
 * UpdateBuffer copies a frame into two staging buffers under the m_Dirty lock.
 * UpdateTextureInternal creates both GL textures on the first upload and refreshes them with
 * sub-image uploads after that. RenderInternal binds the textures to units 0 and 1 and draws. The
 * constructor's format picks the chroma texture layout and the shader CreateShader compiles: NV12
 * and NV21 chroma is interleaved into a two-channel texture, and any other format is read as two
 * stacked chroma planes.
 */
package com.vc.hwlib.video;

import android.graphics.ImageFormat;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class VideoTextureYUV extends VideoTexture
{
    private final static String            LOG_TAG             = "VideoTextureYUV";

    /**
     * Chroma has one texel per 2x2 block of pixels, so sampling it at the luma coordinate
     * upsamples it. The rest is a BT.601 limited-range conversion: 0.0625 is the black level, and
     * 1.1643 stretches luma so a sample of about 0.9216 (235/255) reaches 1.0.
     */
    private final static String            FRAGMENT_NV21       =
            "precision highp float;\n"
            + "uniform sampler2D u_Texture;\n"
            + "uniform sampler2D u_Texture_uv;\n"
            + "varying highp vec2 v_TexCoords;\n"
            + "void main()\n"
            + "{\n"
            + "highp vec3 yuv;\n"
            + "highp vec3 rgb;\n"
            + "highp vec2 uvcoord = v_TexCoords;\n"
            + "yuv.x = texture2D(u_Texture, v_TexCoords).r;\n"
            + "yuv.yz = texture2D(u_Texture_uv, v_TexCoords).ar - vec2(0.5, 0.5);\n"
            + "yuv.x = 1.1643 * (yuv.x - 0.0625);\n"
            + "rgb.x = yuv.x + 1.5958 * yuv.z;\n"
            + "rgb.y = yuv.x - 0.39173 * yuv.y - 0.81290 * yuv.z;\n"
            + "rgb.z = yuv.x + 2.017 * yuv.y;\n"
            + "gl_FragColor = vec4(rgb, 1.0);\n"
            + "}";

    /**
     * A chroma sample of 0.5 becomes 0 after centring, so neutral chroma leaves R, G and B all
     * equal to the scaled luma.
     */
    private final static String            FRAGMENT_NV12       =
            "precision highp float;\n"
            + "uniform sampler2D u_Texture;\n"
            + "uniform sampler2D u_Texture_uv;\n"
            + "varying highp vec2 v_TexCoords;\n"
            + "void main()\n"
            + "{\n"
            + "highp vec3 yuv;\n"
            + "highp vec3 rgb;\n"
            + "highp vec2 uvcoord = v_TexCoords;\n"
            + "yuv.x = texture2D(u_Texture, v_TexCoords).r;\n"
            + "yuv.yz = texture2D(u_Texture_uv, v_TexCoords).ra - vec2(0.5, 0.5);\n"
            + "yuv.x = 1.1643 * (yuv.x - 0.0625);\n"
            + "rgb.x = yuv.x + 1.5958 * yuv.z;\n"
            + "rgb.y = yuv.x - 0.39173 * yuv.y - 0.81290 * yuv.z;\n"
            + "rgb.z = yuv.x + 2.017 * yuv.y;\n"
            + "gl_FragColor = vec4(rgb, 1.0);\n"
            + "}";

    /**
     * The chroma texture is half width and full height, with the first plane on top and the second
     * below. v_TexCoords.y is squeezed into 0..0.5 for U and shifted into 0.5..1 for V, so y = 0.4
     * reads U at 0.2 and V at 0.7.
     */
    private final static String            FRAGMENT_YUV        =
            "precision highp float;\n"
            + "uniform sampler2D u_Texture;\n"
            + "uniform sampler2D u_Texture_uv;\n"
            + "varying highp vec2 v_TexCoords;\n"
            + "void main()\n"
            + "{\n"
            + "highp vec3 yuv;\n"
            + "highp vec3 rgb;\n"
            + "yuv.x = texture2D(u_Texture, v_TexCoords).r;\n"
            + "highp vec2 ucoord = v_TexCoords;\n"
            + "ucoord.y = ucoord.y * 0.5;\n"
            + "yuv.y = texture2D(u_Texture_uv, ucoord).r - 0.5;\n"
            + "highp vec2 vcoord = ucoord;\n"
            + "vcoord.y = vcoord.y + 0.5;\n"
            + "yuv.z = texture2D(u_Texture_uv, vcoord).r - 0.5;\n"
            + "yuv.x = 1.1643 * (yuv.x - 0.0625);\n"
            + "rgb.x = yuv.x + 1.5958 * yuv.z;\n"
            + "rgb.y = yuv.x - 0.39173 * yuv.y - 0.81290 * yuv.z;\n"
            + "rgb.z = yuv.x + 2.017 * yuv.y;\n"
            + "gl_FragColor = vec4(rgb, 1.0);\n"
            + "}";

    /**
     * Staging copy of the last frame's chroma bytes; it only grows, replaced by CheckByteBuffer
     * when a frame needs more than its capacity.
     */
    private ByteBuffer                     m_ByteBufferUV;
    /**
     * Chroma columns, half the frame width rounded down; 640 gives 320.
     */
    private int                            m_Width2            = 0;

    /**
     * GL name of the chroma texture, 0 until the first upload creates it.
     */
    private int                            m_TextureUV         = 0;
    private int                            m_Format;
    /**
     * Interleaved NV12/NV21 pairs need GL_LUMINANCE_ALPHA so each texel carries both chroma bytes,
     * in r and a; planar chroma keeps one byte per texel.
     */
    private int                            m_TexUVFormat       = GLES20.GL_LUMINANCE;


    public VideoTextureYUV(int format)
    {
        super(0, GLES20.GL_TEXTURE_2D);
        m_Format = format;
        if (IsNV12() || IsNV21()) {
            m_TexUVFormat = GLES20.GL_LUMINANCE_ALPHA;
        }
    }

    private boolean IsNV12()
    {
        // 'NV12' fourcc
        return (m_Format == VideoFormat.FCC_NV12);
    }

    private boolean IsNV21()
    {
        // Compared with Android's ImageFormat code, not a fourcc, so NV21 input must be created
        // with that constant.
        return (m_Format == ImageFormat.NV21);
    }

    @Override
    protected void CheckByteBuffer(int size)
    {
        super.CheckByteBuffer(size);
        // A 640x480 frame has 307200 luma bytes and gets 153600 chroma bytes. That also covers the
        // (width >> 1) * height bytes UpdateBuffer copies when the width is odd.
        int sizeUV = size >> 1;

        if (m_ByteBufferUV != null && m_ByteBufferUV.capacity() < sizeUV) {
            m_ByteBufferUV = null;
        }

        if (m_ByteBufferUV == null) {
            m_ByteBufferUV = ByteBuffer.allocate(sizeUV).order(ByteOrder.nativeOrder());
        }
    }

    @Override
    protected boolean CreateShader()
    {
        String fragment;

        // RenderInternal casts m_Shader to VideoShaderYUV to find the chroma sampler, so it must
        // be this type.
        m_Shader = new VideoShaderYUV();
        fragment = FRAGMENT_YUV;
        // NV12 shader reads U from .r and V from .a; the NV21 shader reads V from .r and U from .a.
        if (IsNV12()) {
            fragment = FRAGMENT_NV12;
        }
        if (IsNV21()) {
            fragment = FRAGMENT_NV21;
        }
        if (!m_Shader.CreateFullShader(VERTEX_DEFAULT, fragment)) {
            m_Shader = null;
            return false;
        }
        return true;
    }

    @Override
    protected void DestroyTexture()
    {
        super.DestroyTexture();
        if (m_TextureUV != 0) {
            GLES20.glDeleteTextures(1, new int[] { m_TextureUV }, 0);
            // With the name zeroed, RenderInternal skips drawing until the texture is created
            // again.
            m_TextureUV = 0;
        }
    }


    @Override
    public byte[] ReadData()
    {
        return RenderAndReadData();
    }

    @Override
    protected void RenderInternal()
    {
        // Both names are set only by the first upload, so nothing is drawn before a frame has
        // arrived.
        if (m_Texture == 0) return;

        if (m_TextureUV == 0) return;

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);        // Set the active texture unit to texture unit 0.

        GLES20.glUseProgram(m_Shader.GetProgram());
        int uTexture = m_Shader.GetUTexture();
        if (uTexture != -1) {
            GLES20.glBindTexture(m_TexType, m_Texture);
            GLES20.glUniform1i(uTexture, 0);
        }

        // The sampler uniform takes the texture unit index, not the texture name.
        int uTextureUV = ((VideoShaderYUV) m_Shader).GetUTextureUV();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        if (uTextureUV != -1) {
            GLES20.glBindTexture(m_TexType, m_TextureUV);
            GLES20.glUniform1i(uTextureUV, 1);
        }

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        int aPosition = m_Shader.GetAPosition();
        int aTexCoords = m_Shader.GetATexCoords();
        m_Vertices.position(0);
        // Each 16-byte vertex holds four floats: the first pair is the position, and offsetting
        // the buffer by two elements points the texture-coordinate attribute at the second pair.
        // Four vertices drawn as a strip make one quad.
        GLES20.glVertexAttribPointer(aPosition, 2, GLES20.GL_FLOAT, false, 16, m_Vertices);
        GLES20.glEnableVertexAttribArray(aPosition);
        m_Vertices.position(2);
        GLES20.glVertexAttribPointer(aTexCoords, 2, GLES20.GL_FLOAT, false, 16, m_Vertices);
        GLES20.glEnableVertexAttribArray(aTexCoords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    @Override
    public void UpdateBuffer(byte[] data, int width, int height)
    {
        synchronized (m_Dirty) {
            m_Width = width;
            m_Height = height;

            m_Width2 = width >> 1;

            int sizeY = m_Width * m_Height;
            CheckByteBuffer(sizeY);

            ((Buffer) m_ByteBuffer).position(0);
            ((Buffer) m_ByteBufferUV).position(0);
            // data must hold the luma plane followed by at least m_Width2 * m_Height chroma bytes;
            // a shorter array makes put throw before m_Dirty is set.
            m_ByteBuffer.put(data, 0, sizeY);
            m_ByteBufferUV.put(data, sizeY, m_Width2 * m_Height);

            m_Dirty = true;
        }
    }

    @Override
    protected void UpdateTextureInternal()
    {
        if (m_ByteBufferUV == null) return;

        ((Buffer) m_ByteBufferUV).position(0);

        int height2 = m_Height;
        // Interleaved chroma is height/2 rows of width/2 two-byte texels, while planar chroma
        // stacks two half-height planes at full height. So 640x480 NV21 gives 320x240, and planar
        // gives 320x480.
        if (m_TexUVFormat == GLES20.GL_LUMINANCE_ALPHA) {
            height2 >>= 1;
        }

        // The first upload with a real size allocates texture storage with glTexImage2D; later
        // frames overwrite it with glTexSubImage2D.
        if (m_Texture == 0 && m_Width > 0 && m_Height > 0) {
            int[] textures = new int[2];

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glGenTextures(2, textures, 0);

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_Texture = textures[0]);
            // Min filter and clamp-to-edge wrap are set here; nearest sampling avoids blending
            // across chroma samples.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, m_Width, m_Height, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, m_ByteBuffer);

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureUV = textures[1]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, m_TexUVFormat, m_Width2, height2, 0, m_TexUVFormat, GLES20.GL_UNSIGNED_BYTE, m_ByteBufferUV);
            GLES20.glFlush();
        }
        else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_Texture);
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, m_Width, m_Height, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, m_ByteBuffer);

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureUV);
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, m_Width2, height2, m_TexUVFormat, GLES20.GL_UNSIGNED_BYTE, m_ByteBufferUV);
            GLES20.glFlush();
        }
    }
}
