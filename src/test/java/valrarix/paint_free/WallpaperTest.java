package valrarix.paint_free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.service.wallpaper.WallpaperService.Engine;
import android.view.MotionEvent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.EglStandIn;
import stubs.GpuStandIn;
import stubs.SystemStandIn;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest
{
  /**
   * Takes alternating keys and values, so setPrefs("pref_auto", "off") stores one string; commit
   * writes synchronously, so the values are stored when this returns.
   */
  private static void setPrefs(String... pairs)
  {
    android.content.SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
        .getSharedPreferences("WallpaperPrefs", Context.MODE_PRIVATE).edit();
    for (int i = 0; i < pairs.length; i += 2) editor.putString(pairs[i], pairs[i + 1]);
    editor.commit();
  }

  private static Engine start(int width, int height) throws InterruptedException
  {
    Engine engine = SystemStandIn.startWallpaper(WallpaperService.class, width, height);
    GpuStandIn.awaitFrames(3);
    return engine;
  }

  private static void touch(Engine engine, int action, int heldMs, float x, float y)
  {
    // Down time is 1000 and event time is 1000 + heldMs, so heldMs is how long the finger has been
    // down; the 90 ms test depends on this difference.
    engine.onTouchEvent(MotionEvent.obtain(1000, 1000 + heldMs, action, x, y, 0));
  }

  private static int splats()
  {
    // Counts draws of the program named splat_ps since the last reset, giving 0 before the first
    // one.
    return GpuStandIn.drawn.getOrDefault("splat_ps", 0);
  }

  private static float[] uniform(String name)
  {
    return GpuStandIn.uniforms.get(name);
  }

  @Test
  public void wallpaperDrawsEveryPassOnA565Surface() throws Exception
  {
    start(1080, 1920).onVisibilityChanged(false);
    assertEquals("R5 G6 B5 A0", EglStandIn.chosen.toString());
    // The screen pass samples the background on unit 0 and the mixed paint on unit 1.
    assertEquals("{0=64x64, 1=540x540}", GpuStandIn.units.toString());
    assertEquals(Arrays.asList("gravity_ps", "mix_ps_add", "comp_ps"), GpuStandIn.lastFrame);
    // Resolution 5 of 10 halves the shorter side: two fluid buffers and the comp buffer.
    assertEquals(3, GpuStandIn.textures.values().stream().filter("540x540"::equals).count());
  }

  @Test
  public void dragSplatsAtTheFingerAndReleaseToggles() throws Exception
  {
    Engine engine = start(1080, 1920);
    // A move held 200 ms splats at the finger: x 540 of 1080 maps to 0 and y 0 of 1920 maps to +1,
    // so screen y is flipped into the -1..1 position.
    touch(engine, MotionEvent.ACTION_MOVE, 200, 540, 0);
    GpuStandIn.awaitFrames(3);
    assertEquals(1, splats());
    assertArrayEquals(new float[] { 0, 1, 0 }, uniform("splat_ps.u_position"), 1e-6f);
    assertEquals(0.1f, uniform("splat_ps.u_scale")[0], 1e-6f);
    assertArrayEquals(new float[] { 0, 0, 1, 0 }, uniform("splat_ps.u_color1"), 0);

    // Lifting after 50 ms at the bottom edge gives y -1 and a spray-sized scale between 0.15 and
    // 0.25, and the colour moves from the third component to the fourth.
    touch(engine, MotionEvent.ACTION_UP, 50, 540, 1920);
    GpuStandIn.awaitFrames(3);
    assertEquals(2, splats());
    assertArrayEquals(new float[] { 0, -1, 0 }, uniform("splat_ps.u_position"), 1e-6f);
    float scale = uniform("splat_ps.u_scale")[0];
    assertTrue(scale >= 0.15f && scale <= 0.25f);
    assertArrayEquals(new float[] { 0, 0, 0, 1 }, uniform("splat_ps.u_color1"), 0);
  }

  @Test
  public void touchesFollowThe90msRuleAndIgnoreASecondFinger() throws Exception
  {
    Engine engine = start(1080, 1920);
    touch(engine, MotionEvent.ACTION_DOWN, 90, 540, 960);
    // The action carries pointer index 1, so this is a second finger going down and then up;
    // neither event may add a splat.
    touch(engine, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
          500, 540, 960);
    touch(engine, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
          500, 540, 960);
    GpuStandIn.awaitFrames(3);
    assertEquals(0, splats());
    // A release at exactly 90 ms splats rather than sprays.
    touch(engine, MotionEvent.ACTION_UP, 90, 540, 960);
    GpuStandIn.awaitFrames(3);
    assertEquals(1, splats());
    assertEquals(0.1f, uniform("splat_ps.u_scale")[0], 1e-6f);
  }

  @Test
  public void autoPaintingSpraysAfterTheDelay() throws Exception
  {
    setPrefs("pref_auto", "splat_fast", "pref_autodelay", "0");
    start(1080, 1920);
    GpuStandIn.awaitFrames(40);
    assertTrue(splats() >= 2);
    // A scale of at least 0.15 marks these as sprays, unlike the 0.1 of a touch splat.
    assertTrue(uniform("splat_ps.u_scale")[0] >= 0.15f);
  }

  @Test
  public void autoPaintingWaitsForItsDelayAndCanBeOff() throws Exception
  {
    start(1080, 1920);
    GpuStandIn.awaitFrames(10);
    assertEquals(0, splats());
    // The default slow spraying starts after the default delay of 2 s.
    Thread.sleep(3000);
    int splats = splats();
    assertTrue(splats > 0);

    // Once switched off while running, auto painting must add no splat over the next 30 frames.
    setPrefs("pref_auto", "off", "pref_autodelay", "0");
    GpuStandIn.awaitFrames(30);
    assertEquals(splats, splats());
  }

  @Test
  public void offsetsPanThePortraitViewOnly() throws Exception
  {
    Engine engine = start(1080, 1920);
    engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, 0, 0);
    GpuStandIn.awaitFrames(60);
    // The view eases toward offset 0.4375, which the 0.5625 aspect projection turns into -0.78.
    assertTrue(uniform("comp_ps.u_transform")[12] < -0.5f);
    // The engine is destroyed before start builds a second one, in landscape, where the same
    // offsets must leave the translation at exactly 0.
    engine.onDestroy();

    engine = start(1920, 1080);
    engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, 0, 0);
    GpuStandIn.awaitFrames(30);
    assertEquals(0f, uniform("comp_ps.u_transform")[12], 0);
  }

  @Test
  public void settingsApplyAtOnce() throws Exception
  {
    start(1080, 1920);
    setPrefs("pref_blend", "mix_sub", "pref_resolution", "10", "pref_color2", "#FF0000",
             "pref_detail", "fluid_simple", "pref_thickness", "0");
    GpuStandIn.awaitFrames(3);
    // Blend and detail choose the programs drawn: mix_ps_sub and gravity_ps_simple take the places
    // of mix_ps_add and gravity_ps.
    assertEquals(Arrays.asList("gravity_ps_simple", "mix_ps_sub", "comp_ps"), GpuStandIn.lastFrame);
    assertArrayEquals(new float[] { 0, 1, 1, 1 }, uniform("mix_ps_sub.u_color2"), 0);
    assertArrayEquals(new float[] { 0, -0.5f, 0 }, uniform("gravity_ps_simple.u_gravity"), 0);
    assertTrue(GpuStandIn.textures.containsValue("1080x1080"));
    assertFalse(GpuStandIn.textures.containsValue("540x540"));
  }

  @Test
  public void hidingPausesAndShowingRestartsAutoPainting() throws Exception
  {
    setPrefs("pref_auto", "splat_fast", "pref_autodelay", "0");
    Engine engine = start(1080, 1920);
    // A drag halts auto painting until the timer restarts.
    touch(engine, MotionEvent.ACTION_MOVE, 200, 540, 960);
    GpuStandIn.awaitFrames(3);
    int splats = splats();
    // Hiding must stop the GL thread, so no frame and no splat is recorded over 200 ms.
    engine.onVisibilityChanged(false);
    int frames = GpuStandIn.frames;
    Thread.sleep(200);
    assertEquals(frames, GpuStandIn.frames);
    assertEquals(splats, splats());

    // Showing again must resume drawing and, with a delay of 0, auto spraying.
    engine.onVisibilityChanged(true);
    GpuStandIn.awaitFrames(40);
    assertTrue(splats() > splats);
  }

  @Test
  public void daydreamPaintsByItself() throws Exception
  {
    setPrefs("pref_auto", "splat_fast", "pref_autodelay", "0");
    // The dream is landscape, 1920x1080, so its shorter side is 1080, and the default resolution
    // halves it to 540.
    SystemStandIn.attachDream(DreamService.class, 1920, 1080);
    GpuStandIn.awaitFrames(40);
    assertTrue(splats() >= 2);
    assertTrue(GpuStandIn.lastFrame.contains("comp_ps"));
    assertTrue(GpuStandIn.textures.containsValue("540x540"));
  }
}
