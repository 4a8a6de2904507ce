/*
 * Turns touches on the wallpaper into paint effects by passing their coordinates to the service's
 * renderer, cast to PaintRenderer on each call. Holds and drags leave splats, and each release
 * adds a final spray or splat and then toggles the colour.
 */
package valrarix.paint_free;

import android.view.MotionEvent;
import android.view.SurfaceHolder;

import valrarix._engine30.BaseWallpaperEngine;

final class PaintWallpaperEngine extends BaseWallpaperEngine {
	final WallpaperService wallpaperService;
	
	PaintWallpaperEngine(WallpaperService wallpaperService) {
		super(wallpaperService);
		this.wallpaperService = wallpaperService;
	}

	@Override
	public void onCreate(SurfaceHolder surfaceHolder) {
		super.onCreate(surfaceHolder);
		// Without this, the engine is not sent touch events and onTouchEvent never fires.
		this.setTouchEventsEnabled(true);
	}
	
	@Override
	public void onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		if(event != null) {
			// touches held longer than 90 ms splat, shorter taps spray
			int duration = (int)(event.getEventTime() - event.getDownTime());
			switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					if(duration > 90)
						((PaintRenderer)wallpaperService.renderer).
								addSplat(event.getX(), event.getY(), false);
					break;
					
				case MotionEvent.ACTION_UP:
					// A release at exactly 90 ms fails this test and splats, just like longer
					// holds.
					if(duration < 90) {
						((PaintRenderer)wallpaperService.renderer).
								addSpray(event.getX(), event.getY(), true);
					}
					else {
						((PaintRenderer)wallpaperService.renderer).
								addSplat(event.getX(), event.getY(), true);
					}
					((PaintRenderer)wallpaperService.renderer).toggleColor();
					break;
			}
		}
	}

}
