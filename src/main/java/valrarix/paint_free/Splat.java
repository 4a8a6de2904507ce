package valrarix.paint_free;

import valrarix._engine30.Vector3;

// Queued draw request: type 0 toggles the colour, types 1 and 2 draw at the position
final class Splat
{
  final PaintRenderer renderer;
  public final int type;
  /**
   * Null for type 0 colour toggles, which never read it.
   */
  public final Vector3 position;
  
  Splat(PaintRenderer renderer, int type, Vector3 position)
  {
    this.renderer = renderer;
    this.type = type;
    this.position = position;
  }
}
