/*
 * Runs the subclass's renderer in a daydream: onCreate stores the application context,
 * onAttachedToWindow builds the renderer and its GL view, and dreaming start and stop resume and
 * pause both. The dreaming callbacks use view and renderer, so they rely on the window being
 * attached first.
 */
package valrarix._engine30;

import android.opengl.GLSurfaceView;
import android.service.dreams.DreamService;

/**
 * A daydream that shows a GLES 2 GLSurfaceView drawn by createRenderer()'s renderer, running while
 * it dreams.
 */
public abstract class BaseDreamService
  extends DreamService
{
  private GLSurfaceView view;
  private Renderer renderer;

  @Override
  public void onCreate()
  {
    super.onCreate();
    // Set first, because a Renderer reads this context in its field initializer when
    // createRenderer builds one.
    EngineHolder.set(getApplicationContext());
  }

  protected abstract Renderer createRenderer();

  @Override
  public void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    renderer = createRenderer();
    view = new GLSurfaceView(this);
    renderer.drawOn(view);
    setContentView(view);
  }

  @Override
  public void onDreamingStarted()
  {
    super.onDreamingStarted();
    view.onResume();
    renderer.onResume();
  }

  @Override
  public void onDreamingStopped()
  {
    view.onPause();
    renderer.onPause();
    super.onDreamingStopped();
  }
}
