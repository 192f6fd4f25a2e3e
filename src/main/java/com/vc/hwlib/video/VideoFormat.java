/*
 * Holds one pixel or stream format code together with the frame sizes and frame-rate ranges
 * offered for it, where entry i of the size list pairs with entry i of the rate list. Instances
 * are built either from parallel int arrays or from ready-made arrays. The index getters return
 * entries from those lists, and GetLogInfo and toString render readable text through
 * FormatToString. FormatToString maps Android ImageFormat and PixelFormat constants, plus the
 * FourCC constants declared here, to names.
 */
package com.vc.hwlib.video;

import android.graphics.ImageFormat;
import android.graphics.PixelFormat;

class VideoFormat
{
  /**
   * A min/max frame-rate pair; a new instance holds 0 for both, and GetFrameRate hands such an
   * instance back for indexes past the end.
   */
  static public class FrameRate
  {
    public long min = 0;
    public long max = 0;
    
    public FrameRate()
    {
    }
  }
  
  // ASCII H264
  public static final int FCC_H264 = 0x34363248;
  // ASCII H265
  public static final int FCC_H265 = 0x35363248;
  // ASCII MJPG
  public static final int FCC_MJPG = 0x47504a4d;
  public static final int FCC_NV12 = 0x3231564e;
  public static final int FCC_YUY2 = 0x32595559;

  /**
   * Either an Android format constant or one of the FourCC values above, so that FormatToString
   * can name it.
   */
  private int m_Format;
  /**
   * Parallel to m_FrameRate: GetLogInfo walks m_Sizes.length and reads m_FrameRate at the same
   * index.
   */
  private final VideoSize[] m_Sizes;
  private final FrameRate[] m_FrameRate;
  
  public static String FormatToString(final int format)
  {
    // Values with no FourCC constant here fall back to "UNKNOWN"; YUY2 appears twice because
    // ImageFormat.YUY2 and FCC_YUY2 both map to it.
    switch (format) {
      case ImageFormat.JPEG:
        return "JPEG";
      case ImageFormat.NV16:
        return "NV16";
      case ImageFormat.NV21:
        return "NV21";
      case ImageFormat.YUY2:
        return "YUY2";
      case ImageFormat.JPEG_R:
        return "JPEG_R";
      case ImageFormat.DEPTH_POINT_CLOUD:
        return "DEPTH_POINT_CLOUD";
      case ImageFormat.DEPTH16:
        return "DEPTH16";
      case ImageFormat.Y8:
        return "Y8";
      case ImageFormat.HEIC:
        return "HEIC";
      case ImageFormat.PRIVATE:
        return "PRIVATE";
      case ImageFormat.RAW10:
        return "RAW10";
      case ImageFormat.RAW_PRIVATE:
        return "RAW_PRIVATE";
      case ImageFormat.RAW_SENSOR:
        return "RAW_SENSOR";
      case ImageFormat.RGB_565:
        return "RGB_565";
      case PixelFormat.RGB_888:
        return "RGB_888";
      case PixelFormat.RGBX_8888:
        return "RGBX_8888";
      case PixelFormat.RGBA_8888:
        return "RGBA_8888";
      case ImageFormat.YUV_422_888:
        return "YUV_422_888";
      case ImageFormat.YUV_420_888:
        return "YUV_420_888";
      case FCC_YUY2:
        return "YUY2";
      case FCC_NV12:
        return "NV12";
      case ImageFormat.YV12:
        return "YV12";
      case FCC_H264:
        return "H264";
      case FCC_H265:
        return "H265";
      case FCC_MJPG:
        return "MJPG";
      case ImageFormat.YCBCR_P010:
        return "YUV P010";
      default:
        /* Unknown format */
        return "UNKNOWN";
    }
  }
  
  /**
   * The length comes from x alone, so y, fps_min and fps_max must each be at least that long or
   * indexing throws. For example, x={640,1280}, y={480,720}, fps_min={15,30} and fps_max={30,30}
   * give 640x480 @ [15, 30] and 1280x720 @ [30, 30].
   */
  VideoFormat(final int format, final int[] x, final int[] y, final int[] fps_min, final int[] fps_max)
  {
    m_Format = format;
    final int len = x.length;
    m_Sizes = new VideoSize[len];
    m_FrameRate = new FrameRate[len];
    for (int i = 0; i < len; ++i)
    {
      m_Sizes[i] = new VideoSize(x[i], y[i]);
      m_FrameRate[i] = new FrameRate();
      m_FrameRate[i].min = fps_min[i];
      m_FrameRate[i].max = fps_max[i];
    }
  }
  
  /**
   * Stores the given arrays as they are without checking their lengths, so a caller that keeps a
   * reference shares them with this object.
   */
  VideoFormat(final int format, final VideoSize[] sizes, final FrameRate[] rates)
  {
	m_Format = format;
	m_Sizes = sizes;
	m_FrameRate = rates;
  }
  
  public int GetFormat()
  {
    return m_Format;
  }
  
  /**
   * Only the upper bound is checked: an index at or past the end gives a new 0/0 pair, while a
   * negative index throws.
   */
  public FrameRate GetFrameRate(final int index)
  {
    if (index >= m_FrameRate.length)
      return new FrameRate();
    return m_FrameRate[index];
  }
  
  /**
   * Returns the internal array itself, so writes through it change this object.
   */
  public FrameRate[] GetFrameRates()
  {
    return m_FrameRate;
  }
  
  /**
   * Yields the name, the raw code in parentheses, then one tab-indented line per size, for example
   * "... (code):\n\t\t640x480 @ [15, 30]".
   */
  public String GetLogInfo()
  {
    String s = FormatToString(m_Format) + " (" + m_Format + "):";
    for (int i = 0; i < m_Sizes.length; ++i)
      s += "\n\t\t" + m_Sizes[i].toString() + " @ [" + m_FrameRate[i].min + ", " + m_FrameRate[i].max + "]";
    return s;
  }
  
  /**
   * An index at or past m_FrameRate.length yields a new 0x0 size. When both arrays are equally
   * long, as the int-array constructor makes them, that is the end of the size list.
   */
  public VideoSize GetSize(final int index)
  {
    if (index >= m_FrameRate.length)
      return new VideoSize();
    return m_Sizes[index];
  }
  
  public VideoSize[] GetSizes()
  {
    return m_Sizes;
  }
  public String toString()
  {
    return FormatToString(m_Format);
  }
}
