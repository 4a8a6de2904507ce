package valrarix._engine30;

import android.service.wallpaper.WallpaperService;

/**
 * A live wallpaper whose engines draw with a Renderer; renderer is the one that the visible engine
 * draws with.
 */
public abstract class BaseWallpaperService
  extends WallpaperService
{
  public Renderer renderer;

  @Override
  public void onCreate()
  {
    super.onCreate();
    EngineHolder.set(getApplicationContext());
  }

  protected abstract Renderer createRenderer();
}
