package valrarix._engine30;

/**
 * Measures the time between frames; delta is 0 on the first update.
 */
public class FrameTimer
{
  public float delta;
  private long last;

  public void update()
  {
    long now = System.nanoTime();
    delta = last == 0 ? 0 : (now - last) / 1e9f;
    last = now;
  }
}
