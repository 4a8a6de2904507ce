/*
 * Picks an EGL framebuffer configuration for OpenGL ES 2.0 with exactly 5-6-5 red, green and blue
 * bits, no alpha, and at least 16 depth bits and 0 stencil bits. chooseConfig first asks EGL how
 * many configurations meet these minimums and then fetches them. It scans them in EGL's order and
 * returns the first whose colour sizes match exactly. It throws IllegalArgumentException when any
 * step finds nothing.
 */
package valrarix._engine30;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class RgbConfigChooser
  implements GLSurfaceView.EGLConfigChooser
{

  private int redSize = 5;
  private int greenSize = 6;
  private int blueSize = 5;
  private int alphaSize = 0;
  private int depthSize = 16;
  private int stencilSize = 0;
  /**
   * Scratch array reused by each getConfigAttrib call to receive the queried value.
   */
  private final int[] attribValue = new int[1];
 
  public RgbConfigChooser() 
  {
    super();
  }

  private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) 
  {
    if (egl.eglGetConfigAttrib(display, config, attribute, attribValue)) 
    {
      return attribValue[0];
    }
    // A failed query reads as 0, so a configuration whose depth cannot be read fails the 16-bit
    // depth test.
    return 0;
  }
 
  private EGLConfig findMatchingConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) 
  {
    for (EGLConfig config : configs) 
    {
      int depth = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE);
      int stencil = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE);
      // eglChooseConfig treats colour sizes as minimums, so an 8-8-8-8 configuration can be
      // offered. Depth and stencil are accepted at or above the minimum, while colour must match
      // exactly.
      if ((depth >= depthSize) && (stencil >= stencilSize)) 
      {
        int r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE);
        int g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE);
        int b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE);
        int a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE);
        
        if ((r == redSize) && (g == greenSize) && (b == blueSize) && (a == alphaSize)) 
        {
          return config;
        }
      }
    }

    return null;
  }
 
  @Override 
  public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) 
  {
    // Attribute list of key/value pairs ended by EGL_NONE; the renderable-type entry limits
    // results to configurations usable by OpenGL ES 2.0.
    int[] configSpec = new int[] {
                          EGL10.EGL_RED_SIZE, redSize, 
                          EGL10.EGL_GREEN_SIZE, greenSize, 
                          EGL10.EGL_BLUE_SIZE, blueSize, 
                          EGL10.EGL_ALPHA_SIZE, alphaSize,
                          EGL10.EGL_DEPTH_SIZE, depthSize,
                          EGL10.EGL_STENCIL_SIZE, stencilSize,
                          EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                          EGL10.EGL_NONE };
    
    int[] num_config = new int[1];

    // The first call passes a null array only to learn how many configurations match, which sizes
    // the array for the second call.
    if (!egl.eglChooseConfig(display, configSpec, null, 0, num_config)) 
      throw new IllegalArgumentException("eglChooseConfig failed");
    
    int numConfigs = num_config[0];
    if (numConfigs <= 0) 
      throw new IllegalArgumentException("No configs match configSpec");

    EGLConfig[] configs = new EGLConfig[numConfigs];
    if (!egl.eglChooseConfig(display, configSpec, configs, numConfigs, num_config)) 
      throw new IllegalArgumentException( "eglChooseConfig#2 failed");
    
    EGLConfig config = findMatchingConfig(egl, display, configs);
    // Reached when EGL offered configurations but none had exactly 5-6-5 colour with no alpha.
    if (config == null) 
      throw new IllegalArgumentException("No config chosen");

    return config;
  }
}
