/*
 * Gives the base dream service a PaintRenderer built with the Context returned by
 * EngineHolder.get().
 */
package valrarix.paint_free;

import valrarix._engine30.BaseDreamService;
import valrarix._engine30.EngineHolder;
import valrarix._engine30.Renderer;

public class DreamService extends BaseDreamService {

  @Override
  protected Renderer createRenderer() {

    return new PaintRenderer(EngineHolder.get());
  }
}
