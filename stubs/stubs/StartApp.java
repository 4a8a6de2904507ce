package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import valrarix.paint_free.HowToActivity;
import valrarix.paint_free.UpsellActivity;

/**
 * The launcher: does the system's part for each of the app's four starts and prints what each
 * shows. Run by the README's start command; surefire's default includes leave it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
  @Test
  public void start() throws Exception
  {
    for (Class<? extends Activity> type : new Class[] { HowToActivity.class, UpsellActivity.class })
    {
      Activity activity = Robolectric.buildActivity(type).setup().get();
      StringBuilder texts = new StringBuilder();
      collect(activity.findViewById(android.R.id.content), texts);
      activity.findViewById(valrarix.paint_free.R.id.market_button).performClick();
      System.out.println(type.getSimpleName() + " \"" + activity.getTitle() + "\":" + texts
                         + "\n  button opens " + shadowOf(activity).getNextStartedActivity().getData());
    }

    WallpaperService.Engine engine = SystemStandIn.startWallpaper(
        valrarix.paint_free.WallpaperService.class, 1080, 1920);
    GpuStandIn.awaitFrames(5);
    long down = SystemClock.uptimeMillis();
    engine.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 300, 900, 0));
    engine.onTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_MOVE, 500, 1000, 0));
    engine.onTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, 600, 1100, 0));
    GpuStandIn.awaitFrames(5);
    print("WallpaperService (1080x1920, touched)");
    engine.onVisibilityChanged(false);
    engine.onDestroy();

    SystemStandIn.attachDream(valrarix.paint_free.DreamService.class, 1920, 1080);
    GpuStandIn.awaitFrames(150);
    print("DreamService (1920x1080)");
  }

  private static void print(String start)
  {
    System.out.println(start + ": " + GpuStandIn.frames + " frames, EGL config " + EglStandIn.chosen
                       + "\n  drew " + GpuStandIn.drawn + ", the last frame " + GpuStandIn.lastFrame
                       + "\n  textures " + GpuStandIn.textures.values());
  }

  private static void collect(View view, StringBuilder texts)
  {
    if (view instanceof TextView) texts.append("\n  ").append(((TextView) view).getText());
    if (view instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i)
        collect(((ViewGroup) view).getChildAt(i), texts);
  }
}
