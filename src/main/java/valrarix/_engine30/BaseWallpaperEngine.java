/*
 * Drives a GLSurfaceView from wallpaper engine callbacks instead of from a window: the view draws
 * onto the engine's own surface holder, and each surface, visibility, offset and destroy event is
 * passed on to the view and the renderer. onCreate builds the renderer and view and must come
 * before every other callback, since they all use both. onDestroy releases the renderer on the GL
 * thread before the view is stopped.
 */
package valrarix._engine30;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Runs a GLES 2 GLSurfaceView on the engine's own surface holder and hands the engine's surface,
 * visibility, offset and destroy events on to it and to the service's renderer.
 */
public class BaseWallpaperEngine
  extends WallpaperService.Engine
{
  private final BaseWallpaperService service;
  private Renderer renderer;
  private EngineView view;

  public BaseWallpaperEngine(BaseWallpaperService service)
  {
    // A WallpaperService.Engine is an inner class, so the given service has to be its enclosing
    // instance.
    service.super();
    this.service = service;
  }

  @Override
  public void onCreate(SurfaceHolder surfaceHolder)
  {
    super.onCreate(surfaceHolder);
    // Each engine builds its own renderer and becomes the service's current one when it is
    // created.
    renderer = service.renderer = service.createRenderer();
    view = new EngineView(service);
    // The view adds itself to the holder; the events are handed on below instead.
    surfaceHolder.removeCallback(view);
    renderer.drawOn(view);
  }

  @Override
  public void onSurfaceCreated(SurfaceHolder holder)
  {
    super.onSurfaceCreated(holder);
    view.surfaceCreated(holder);
  }

  @Override
  public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
    super.onSurfaceChanged(holder, format, width, height);
    view.surfaceChanged(holder, format, width, height);
  }

  @Override
  public void onSurfaceDestroyed(SurfaceHolder holder)
  {
    view.surfaceDestroyed(holder);
    super.onSurfaceDestroyed(holder);
  }

  @Override
  public void onVisibilityChanged(boolean visible)
  {
    super.onVisibilityChanged(visible);
    if (visible)
    {
      // Another engine created since may have taken service.renderer, so the visible one claims it
      // back.
      service.renderer = renderer;
      view.onResume();
      renderer.onResume();
    }
    else
    {
      view.onPause();
      renderer.onPause();
    }
  }

  @Override
  public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
                               int xPixelOffset, int yPixelOffset)
  {
    super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
    renderer.onOffsetChanged(xOffset, yOffset);
  }

  @Override
  public void onDestroy()
  {
    // release() has to finish on the GL thread while that thread still runs; detach then stops it.
    renderer.releaseOn(view);
    view.detach();
    super.onDestroy();
  }

  private final class EngineView
    extends GLSurfaceView
  {
    EngineView(Context context)
    {
      super(context);
    }

    @Override
    public SurfaceHolder getHolder()
    {
      return getSurfaceHolder();
    }

    void detach()
    {
      onDetachedFromWindow();
    }
  }
}
