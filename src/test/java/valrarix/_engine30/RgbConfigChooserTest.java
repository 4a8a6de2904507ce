/*
 * Checks RgbConfigChooser against a stub EGL10 made with a dynamic proxy, which lists the given
 * configs and reports their sizes. One case picks among three configs; three others cover a failed
 * choose call, an empty list and a list with no match, each by its message.
 */
package valrarix._engine30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;

import org.junit.Test;

public class RgbConfigChooserTest
{
  private static final List<Integer> SIZES = Arrays.asList(
      EGL10.EGL_RED_SIZE, EGL10.EGL_GREEN_SIZE, EGL10.EGL_BLUE_SIZE, EGL10.EGL_ALPHA_SIZE,
      EGL10.EGL_DEPTH_SIZE);

  /** An EGL whose eglChooseConfig answers ok with every config; each is {r, g, b, a, depth}. */
  private static EGL10 egl(boolean ok, int[]... configs)
  {
    // Each array gets its own EGLConfig, so indexOf later maps a config back to its sizes.
    List<EGLConfig> all = Arrays.asList(new EGLConfig[configs.length]);
    for (int i = 0; i < configs.length; ++i) all.set(i, new EGLConfig() {});
    return (EGL10) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
        new Class<?>[] { EGL10.class }, (proxy, method, args) -> {
          if (method.getName().equals("eglChooseConfig"))
          {
            // A null configs array is a count-only query; either way num_config reports every
            // config.
            if (args[2] != null) all.toArray((EGLConfig[]) args[2]);
            ((int[]) args[4])[0] = configs.length;
            return ok;
          }
          // Attributes outside SIZES read as 0.
          int at = SIZES.indexOf(args[2]);
          ((int[]) args[3])[0] = at < 0 ? 0 : configs[all.indexOf(args[1])][at];
          return true;
        });
  }

  @Test
  public void choosesExactly565WithDepthAndFailsOtherwise()
  {
    RgbConfigChooser chooser = new RgbConfigChooser();
    // Only the last config is 5-6-5 with a depth buffer; the 8-8-8-8 one and the depthless one
    // must lose.
    EGL10 egl = egl(true, new int[] { 8, 8, 8, 8, 16 }, new int[] { 5, 6, 5, 0, 0 },
                    new int[] { 5, 6, 5, 0, 24 });
    int[] depth = new int[1];
    // Reading depth through the stub identifies the chosen config: 24 means the third.
    egl.eglGetConfigAttrib(null, chooser.chooseConfig(egl, null), EGL10.EGL_DEPTH_SIZE, depth);
    assertEquals(24, depth[0]);

    assertEquals("eglChooseConfig failed", assertThrows(IllegalArgumentException.class,
        () -> chooser.chooseConfig(egl(false, new int[] { 5, 6, 5, 0, 16 }), null)).getMessage());
    assertEquals("No configs match configSpec", assertThrows(IllegalArgumentException.class,
        () -> chooser.chooseConfig(egl(true), null)).getMessage());
    assertEquals("No config chosen", assertThrows(IllegalArgumentException.class,
        () -> chooser.chooseConfig(egl(true, new int[] { 8, 8, 8, 8, 16 }), null)).getMessage());
  }
}
