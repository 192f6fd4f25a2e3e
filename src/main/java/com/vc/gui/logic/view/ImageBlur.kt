/*
 * Blurs a bitmap with a caller-given radius, choosing between two engines by platform version. On
 * Android 12 and later, the bitmap is drawn into a RenderNode carrying a blur RenderEffect,
 * rendered by a HardwareRenderer into an ImageReader surface, and wrapped as a hardware-backed
 * Bitmap. Older versions run RenderScript's intrinsic blur into a new ARGB_8888 bitmap. make
 * stores the radius in a field that both paths read, so it must be set before either runs.
 */
package com.vc.gui.logic.view

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.HardwareRenderer
import android.graphics.PixelFormat
import android.graphics.RenderEffect
import android.graphics.RenderNode
import android.graphics.Shader
import android.hardware.HardwareBuffer
import android.media.ImageReader
import android.os.Build
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import androidx.annotation.RequiresApi
import com.vc.model.VCEngine

class ImageBlur {
    /**
     * This field is overwritten by every make call before blurring starts.
     */
    private var blurRadius = 1f

    /**
     * Throws IllegalStateException when the reader yields no image or the image has no hardware
     * buffer.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    private fun blurNew(bitmap: Bitmap): Bitmap? {
        // The reader holds a single RGBA image whose buffer can be both rendered into and sampled
        // by the GPU, matching the source size.
        val imgReader = ImageReader.newInstance(
            bitmap.width,
            bitmap.height,
            PixelFormat.RGBA_8888,
            1,
            HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE or HardwareBuffer.USAGE_GPU_COLOR_OUTPUT
        )

        val rootNode = RenderNode("BlurEffect")
        val rendererThread = HardwareRenderer()
        val target = imgReader.surface

        rendererThread.apply {
            setSurface(target)
            setContentRoot(rootNode)
        }

        rootNode.setPosition(0, 0, imgReader.width, imgReader.height)

        // MIRROR tiling makes the blur sample reflected pixels past the edges, so borders do not
        // fade to transparent.
        val renderEffect = RenderEffect.createBlurEffect(
            blurRadius,
            blurRadius,
            Shader.TileMode.MIRROR
        )

        rootNode.setRenderEffect(renderEffect)
        val canvas = rootNode.beginRecording()

        canvas.drawBitmap(bitmap, 0f, 0f, null)

        rootNode.endRecording()

        // Waiting for present ensures the frame has reached the reader before acquireNextImage is
        // called.
        rendererThread
            .createRenderRequest()
            .setWaitForPresent(true)
            .syncAndDraw()

        val image = imgReader.acquireNextImage()

        if (image != null) {
            val hardwareBuffer = image.hardwareBuffer
            val resultBitmap: Bitmap?

            if (hardwareBuffer != null) {
                resultBitmap = Bitmap.wrapHardwareBuffer(hardwareBuffer, null)

                hardwareBuffer.close()
                image.close()
                imgReader.close()
                rootNode.discardDisplayList()
                rendererThread.destroy()

                return resultBitmap
            } else error("No HardwareBuffer")
        } else error("No Image")
    }

    /**
     * Writes into a fresh ARGB_8888 bitmap and leaves the input unchanged.
     */
    @SuppressLint("NewApi")
    private fun blurOld(bitmap: Bitmap): Bitmap {
        var renderScript: RenderScript? = null
        return try {
            renderScript = RenderScript.create(VCEngine.appInfo().appCtx)
            val input = Allocation.createFromBitmap(
                renderScript,
                bitmap
            )
            val script = ScriptIntrinsicBlur.create(
                renderScript,
                Element.U8_4(renderScript)
            )
            script.setRadius(blurRadius)
            script.setInput(input)
            val output = Bitmap.createBitmap(
                bitmap.width,
                bitmap.height,
                Bitmap.Config.ARGB_8888
            )
            val outAllocation = Allocation.createFromBitmap(renderScript, output)
            script.forEach(outAllocation)
            outAllocation.copyTo(output)

            output
        } catch (e: Exception) {
            // Any failure returns the input unblurred, including a radius outside the range the
            // intrinsic accepts (above 25).
            bitmap
        } finally {
            renderScript?.destroy()
        }
    }

    /**
     * A non-positive radius throws IllegalArgumentException before the null check, while a null
     * bitmap with a valid radius returns null.
     */
    fun make(bitmap: Bitmap?, radius: Float): Bitmap? {

        require(radius > 0f) { "Blur radius value mast be greater than 0" }

        if (bitmap == null) return null

        blurRadius = radius

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) blurNew(bitmap)
        else blurOld(bitmap)
    }
}
