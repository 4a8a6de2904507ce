package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Binder;
import android.os.Bundle;
import android.os.IRemoteCallback;
import android.os.Looper;
import android.service.dreams.DreamActivity;
import android.service.dreams.DreamService;
import android.service.dreams.IDreamManager;
import android.service.dreams.IDreamService;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import java.lang.reflect.Proxy;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the system's part in starting the services: it creates a wallpaper engine and hands
 * it a surface, and attaches a dream through a stand-in IDreamManager whose startDreamActivity
 * builds the DreamActivity.
 */
public final class SystemStandIn
{
  /** Creates the service's engine, hands it a width x height surface and makes it visible. */
  public static WallpaperService.Engine startWallpaper(Class<? extends WallpaperService> type,
                                                       int width, int height)
  {
    GpuStandIn.reset();
    WallpaperService service = Robolectric.buildService(type).create().get();
    WallpaperService.Engine engine = service.onCreateEngine();
    SurfaceHolder holder = engine.getSurfaceHolder();
    engine.onCreate(holder);
    engine.onSurfaceCreated(holder);
    engine.onSurfaceChanged(holder, PixelFormat.RGB_565, width, height);
    engine.onVisibilityChanged(true);
    return engine;
  }

  /**
   * Attaches the dream to a window as the system does, hands its view a width x height surface,
   * and returns it dreaming.
   */
  public static DreamService attachDream(Class<? extends DreamService> type, int width, int height)
    throws Exception
  {
    GpuStandIn.reset();
    DreamService dream = Robolectric.buildService(type).create().get();
    IDreamManager manager = (IDreamManager) Proxy.newProxyInstance(
        IDreamManager.class.getClassLoader(), new Class<?>[] { IDreamManager.class },
        (proxy, method, args) -> method.getName().equals("startDreamActivity")
            ? Robolectric.buildActivity(DreamActivity.class, (Intent) args[0]).setup() : null);
    ReflectionHelpers.setField(dream, "mDreamManager", manager);
    IDreamService.Stub.asInterface(dream.onBind(new Intent(DreamService.SERVICE_INTERFACE)))
        .attach(new Binder(), false, false, new IRemoteCallback.Stub()
        {
          @Override
          public void sendResult(Bundle data)
          {
          }
        });
    shadowOf(Looper.getMainLooper()).idle();
    ViewGroup content = dream.getWindow().findViewById(android.R.id.content);
    GLSurfaceView view = (GLSurfaceView) content.getChildAt(0);
    view.surfaceCreated(view.getHolder());
    view.surfaceChanged(view.getHolder(), PixelFormat.RGB_565, width, height);
    return dream;
  }
}
