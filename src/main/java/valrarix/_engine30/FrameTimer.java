package valrarix._engine30;

/**
 * Measures the time between frames; delta is 0 on the first update. A frame after a pause counts
 * as at most MAX_DELTA, so timers driven by delta do not race to catch up on the paused time.
 */
public class FrameTimer
{
  private static final float MAX_DELTA = 0.25f;
  public float delta;
  private long last;

  public void update()
  {
    long now = System.nanoTime();
    delta = last == 0 ? 0 : Math.min((now - last) / 1e9f, MAX_DELTA);
    last = now;
  }
}
