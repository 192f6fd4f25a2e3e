/*
 * A mutable width and height pair, X by Y, compared by value and printed as, for example, 640x480.
 */
package com.vc.hwlib.video;

public class VideoSize
{
  public int X      = 0;
  public int Y      = 0;

  @Override
  public boolean equals(final Object other)
  {
    final VideoSize s = (VideoSize) other;
    // A null argument compares unequal.
    return s != null && X == s.X && Y == s.Y; 
  }
  
  @Override
  public String toString()
  {
    return X + "x" + Y;
  }
  
  public VideoSize()
  {
    X = 0;
    Y = 0;
  }
  
  public VideoSize(final int x, final int y)
  {
    X = x;
    Y = y;
  }
}
