package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL;
import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the device's native EGL and GL libraries, which EGL10's constants load and which
 * are not here; EglStandIn does EGL's work. These come before Android's own classes on the test
 * class path.
 */
public class EGLImpl
  implements EGL
{
}

class GLImpl
  implements GL
{
}
