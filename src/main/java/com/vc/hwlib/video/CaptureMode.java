/*
 * Describes one capture mode (format, frame size, frame rate, skip flag) and copies the width and
 * height into a VideoSize.
 */
package com.vc.hwlib.video;

public class CaptureMode
{
    public int	Format = 0;
    public int 	Width = 0;
    public int 	Height = 0;
    public long	FPS = 0;
    public boolean Skip = false;

    /**
     * Filled only by the constructor, so later changes to Width or Height do not show here;
     * GetSize returns this same object each time.
     */
    private final VideoSize m_Size = new VideoSize();

    public CaptureMode( int format, int width, int height, long FPS, boolean skip )
    {
        this.Format = format;
        this.Width = width;
        this.Height = height;
        this.FPS = FPS;
        this.Skip = skip;

        this.m_Size.X = width;
        this.m_Size.Y = height;
    }

    public VideoSize GetSize()
    {
        return this.m_Size;
    }
}
