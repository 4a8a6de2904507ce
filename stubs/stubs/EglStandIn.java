package stubs;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.opengl.GLSurfaceView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stand-in for the device's EGL, which Robolectric lacks: GLSurfaceView's real GL thread runs, and
 * a display of 60 frames a second offers an RGBA8888 and an RGB565 config.
 */
public final class EglStandIn
{
  /** The config that the view's chooser picked last. */
  public static volatile Config chosen;

  public static final class Config
    extends EGLConfig
  {
    final int[] attribs;

    Config(int... attribs)
    {
      this.attribs = attribs;
    }

    public int get(int attrib)
    {
      for (int i = 0; i < attribs.length; i += 2)
        if (attribs[i] == attrib) return attribs[i + 1];
      // An attribute that a config does not list reads as 0 here, unlike real EGL, which reports
      // each config's actual value.
      return 0;
    }

    @Override
    public String toString()
    {
      return "R" + get(EGL10.EGL_RED_SIZE) + " G" + get(EGL10.EGL_GREEN_SIZE) + " B"
             + get(EGL10.EGL_BLUE_SIZE) + " A" + get(EGL10.EGL_ALPHA_SIZE);
    }
  }

  private static final Config[] CONFIGS = {
    new Config(EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
               EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_DEPTH_SIZE, 16),
    new Config(EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5,
               EGL10.EGL_DEPTH_SIZE, 16) };

  /** EGL's choice: every config whose sizes reach the spec's, larger colour first. */
  private static Object call(String method, Object[] args)
  {
    if (method.equals("eglGetConfigAttrib"))
    {
      ((int[]) args[3])[0] = ((Config) args[1]).get((Integer) args[2]);
      return true;
    }
    // Only eglGetConfigAttrib and eglChooseConfig are answered; real EGL implements every EGL10
    // call.
    if (!method.equals("eglChooseConfig")) return null;
    int[] spec = (int[]) args[1];
    EGLConfig[] out = (EGLConfig[]) args[2];
    int found = 0;
    for (Config config : CONFIGS)
    {
      boolean match = true;
      for (int i = 0; spec[i] != EGL10.EGL_NONE; i += 2)
        if (spec[i] != EGL10.EGL_RENDERABLE_TYPE && config.get(spec[i]) < spec[i + 1]) match = false;
      if (match && out != null && found < (Integer) args[3]) out[found] = config;
      if (match) found++;
    }
    ((int[]) args[4])[0] = out == null ? found : Math.min(found, (Integer) args[3]);
    return true;
  }

  @Implements(className = "android.opengl.GLSurfaceView$EglHelper", isInAndroidSdk = false)
  public static class Helper
  {
    @RealObject Object helper;

    @Implementation
    public void start()
    {
      GLSurfaceView view = ReflectionHelpers.<WeakReference<GLSurfaceView>>getField(
          helper, "mGLSurfaceViewWeakRef").get();
      EGL10 egl = (EGL10) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
          new Class<?>[] { EGL10.class }, (proxy, m, args) -> call(m.getName(), args));
      GLSurfaceView.EGLConfigChooser chooser = ReflectionHelpers.getField(view, "mEGLConfigChooser");
      chosen = (Config) chooser.chooseConfig(egl, null);
      ReflectionHelpers.setField(helper, "mEglConfig", chosen);
    }

    @Implementation
    public boolean createSurface()
    {
      // Reports success without creating any EGL surface.
      return true;
    }

    @Implementation
    protected GL createGL()
    {
      // Returns null where the real helper returns the context's GL object.
      return null;
    }

    @Implementation
    public int swap() throws InterruptedException
    {
      GpuStandIn.frame();
      Thread.sleep(16);
      return EGL10.EGL_SUCCESS;
    }

    @Implementation
    public void destroySurface()
    {
    }

    @Implementation
    public void finish()
    {
    }
  }

  /** Robolectric's GLSurfaceView ignores onPause and onResume; with EGL here the real ones run. */
  @Implements(GLSurfaceView.class)
  public static class View
    extends ShadowGLSurfaceView
  {
    @RealObject GLSurfaceView view;

    @Implementation
    protected void onPause()
    {
      reflector(Real.class, view).onPause();
    }

    @Implementation
    protected void onResume()
    {
      reflector(Real.class, view).onResume();
    }

    @ForType(GLSurfaceView.class)
    interface Real
    {
      @Direct
      void onPause();

      @Direct
      void onResume();
    }
  }
}
