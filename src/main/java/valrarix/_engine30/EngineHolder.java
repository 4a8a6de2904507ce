package valrarix._engine30;

import android.content.Context;

/**
 * Holds the application context that renderers are built on; the wallpaper and dream services set
 * it when they are created.
 */
public class EngineHolder
{
  private static Context context;

  static void set(Context context)
  {
    EngineHolder.context = context;
  }

  public static Context get()
  {
    return context;
  }
}
