package valrarix._engine30;

import android.graphics.Color;

public class Vector4
{
  public float x;
  public float y;
  public float z;
  public float w;

  public Vector4()
  {
  }

  public Vector4(float x, float y, float z, float w)
  {
    set(x, y, z, w);
  }

  public void set(float x, float y, float z, float w)
  {
    this.x = x;
    this.y = y;
    this.z = z;
    this.w = w;
  }

  /**
   * Reads "#RRGGBB" or "#AARRGGBB" (alpha 255 when absent) into r, g, b, a, each channel's 0..255
   * mapped onto min..max.
   */
  public void parseColor(String color, float min, float max)
  {
    int c = Color.parseColor(color);
    float s = (max - min) / 255f;
    set(min + Color.red(c) * s, min + Color.green(c) * s, min + Color.blue(c) * s,
        min + Color.alpha(c) * s);
  }
}
