package valrarix._engine30;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Base of the engine's renderers: the GL callbacks set GL20 up and forward to the hooks below, on
 * the GL thread.
 */
public abstract class Renderer
  implements GLSurfaceView.Renderer
{
  protected final Context context = EngineHolder.get();
  protected Graphics graphics;
  private int width;
  private int height;

  public int width()
  {
    return width;
  }

  public int height()
  {
    return height;
  }

  public float aspectRatio()
  {
    return width / (float) height;
  }

  /**
   * A new surface has a new GL context, so GL20 and the graphics stores start afresh.
   */
  @Override
  public final void onSurfaceCreated(GL10 gl, EGLConfig config)
  {
    GL20.instance = new AndroidGL20();
    graphics = new Graphics(context.getAssets());
    onSurfaceCreated();
  }

  @Override
  public final void onSurfaceChanged(GL10 gl, int width, int height)
  {
    this.width = width;
    this.height = height;
    onSurfaceChanged();
  }

  @Override
  public final void onDrawFrame(GL10 gl)
  {
    drawFrame();
  }

  public abstract void onSurfaceCreated();

  protected void onSurfaceChanged()
  {
    graphics.screenWidth = width;
    graphics.screenHeight = height;
  }

  public abstract void drawFrame();

  public void onOffsetChanged(float xOffset, float yOffset)
  {
  }

  public void onPause()
  {
  }

  public void onResume()
  {
  }

  public void release()
  {
  }

  /**
   * Sets view up for GL ES 2 on a 5-6-5 config, keeping its context while paused, and draws on it.
   */
  void drawOn(GLSurfaceView view)
  {
    view.setEGLContextClientVersion(2);
    view.setEGLConfigChooser(new RgbConfigChooser());
    view.setPreserveEGLContextOnPause(true);
    view.setRenderer(this);
  }

  /**
   * Runs release() on view's GL thread and waits for it.
   */
  void releaseOn(GLSurfaceView view)
  {
    FutureTask<Void> task = new FutureTask<Void>(this::release, null);
    view.queueEvent(task);
    try
    {
      task.get();
    }
    catch (InterruptedException | ExecutionException e)
    {
      throw new IllegalStateException(e);
    }
  }
}
