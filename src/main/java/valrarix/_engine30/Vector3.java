/*
 * A mutable three-float vector whose setters and scale all write through set(x, y, z), changing
 * this instance in place.
 */
package valrarix._engine30;

public class Vector3
{
  public float x;
  public float y;
  public float z;

  public Vector3()
  {
  }

  public Vector3(float x, float y, float z)
  {
    set(x, y, z);
  }

  public void set(float x, float y, float z)
  {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public void set(Vector3 v)
  {
    set(v.x, v.y, v.z);
  }

  public void set(float v)
  {
    set(v, v, v);
  }

  public void scale(float s)
  {
    set(x * s, y * s, z * s);
  }
}
