/*
 * Live wallpaper service whose engines are PaintWallpaperEngine instances and whose renderer is a
 * PaintRenderer built with the service itself as Context.
 */
package valrarix.paint_free;

import valrarix._engine30.BaseWallpaperService;
import valrarix._engine30.Renderer;

public final class WallpaperService extends BaseWallpaperService {

  @Override
  protected Renderer createRenderer() {
  
    return createPaintRenderer();
  }

  protected PaintRenderer createPaintRenderer() {
  
    return new PaintRenderer(this);
  }

  @Override
  public Engine onCreateEngine() {

    return new PaintWallpaperEngine(this);
  }
  
}
