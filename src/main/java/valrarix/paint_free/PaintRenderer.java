/*
 * Simulates paint running down the screen, using two square render targets as ping-pong fluid
 * state. Each drawFrame advances the auto-spray timer, resizes the targets to the screen and
 * reloads the background textures when their names change. It then runs drawFluid, a gravity pass
 * from fluidBufferA into fluidBufferB plus any queued splats. drawMix tints fluidBufferB into
 * compBuffer, and drawToScreen draws the background and compBuffer. Finally the two fluid targets
 * are swapped. addSplat, addSpray and toggleColor act only through the pendingSplats queue, which
 * is drained during drawing, while onSharedPreferenceChanged rereads the settings into fields.
 */
package valrarix.paint_free;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.res.Resources;
import android.opengl.GLES20;

import valrarix._engine30.GL20;
import valrarix._engine30.FrameTimer;
import valrarix._engine30.Mesh;
import valrarix._engine30.RandomUtil;
import valrarix._engine30.RenderTarget;
import valrarix._engine30.Renderer;
import valrarix._engine30.ShaderProgram;
import valrarix._engine30.Transform;
import valrarix._engine30.Vector3;
import valrarix._engine30.Vector4;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class PaintRenderer
  extends Renderer
  implements OnSharedPreferenceChangeListener
{
  /**
   * The two splat colours alternated by type-0 splats. They differ only in whether the z or the w
   * component is 1, and drawSplats swaps them by reference.
   */
  private static final Vector4 COLOR_A = new Vector4(0, 0, 1, 0);
  private static final Vector4 COLOR_B = new Vector4(0, 0, 0, 1);
  
  /**
   * targetOffset is set by onOffsetChanged, offset eases toward it each frame in drawToScreen, and
   * aspectScale bounds the pan range.
   */
  private float targetOffset = 0f;
  private float offset = targetOffset;
  private float aspectScale = 0f;
  
  private final Transform projection = new Transform(0);
  private final FrameTimer frameTimer = new FrameTimer();
  /**
   * Concurrent queue, so entries can be added from another thread while drawSplats drains it.
   * Entry order is kept, which matters for colour toggles.
   */
  private final Queue<Splat> pendingSplats = new ConcurrentLinkedQueue<Splat>();

  /**
   * One 8-bit colour step, about 0.00392.
   */
  private final float colorStep = (1.0f / 255);
  
  private ShaderProgram splatShader;
  private int sprayTexture;
  /**
   * Filled from textures named splat0 to splat4 in loadAssets; type-2 splats pick one at random.
   */
  private int[] splatTextures = new int[5];
  private Mesh splatMesh;
  private Mesh planeMesh;
  private RenderTarget fluidBufferA;
  private RenderTarget fluidBufferB;
  private RenderTarget compBuffer;
  private Vector3 splatScale = new Vector3();
  /**
   * Set whenever the fluid buffers are created, so drawFluid wipes fluidBufferB once before splats
   * land.
   */
  private boolean needsClear = true;
  private Vector4 currentColor;
  private Vector3 texelSize = new Vector3();
  private Vector3 scaledGravity = new Vector3();
  /**
   * Evaporation carried between frames until it reaches at least colorStep.
   */
  private float pendingEvaporation = 0;
  private float autoSplatTimer = 0;
  /**
   * Seconds until the next auto spray; a negative value turns auto spraying off in drawFrame.
   */
  private float autoSplatInterval = 0;
  private Vector4 color1 = new Vector4();
  private Vector4 color2 = new Vector4();
  private String blendMode;
  private float splatThickness = 1;
  private float evaporation;
  private String backgroundColorName;
  private String backgroundNormalName;
  private String backgroundColorTexture;
  private String backgroundNormalTexture;
  private Vector3 baseGravity = new Vector3();
  private float resolutionScale = 1.0f;
  private float brushSize = 0.3f;
  private float autoSplatRate = 2.0f;
  private float autoDelay = 2.0f;
  private String detailShaderName;
  
  public PaintRenderer(Context context)
  {
    super();
    
    SharedPreferences preferences = context.getSharedPreferences("WallpaperPrefs", Context.MODE_PRIVATE);
    // Listens for later edits, then calls the handler with a null key so that every field is
    // loaded up front; the handler rereads all values whatever the key.
    preferences.registerOnSharedPreferenceChangeListener(this);
    onSharedPreferenceChanged(preferences, null);
  }
  
  private Vector3 touchToWorld(float x, float y)
  {
    // For a 1080x1920 portrait screen, (1080, 0) gives ndc (1, -1). x is then scaled by 1080/1920
    // to 0.5625, so the world point is (0.5625 + offset, 1).
    float norm_x = x/width();
    float norm_y = y/height();
    
    // Normalized screen coordinates
    float ndc_x = (norm_x - 0.5f)*2.0f;
    float ndc_y = (norm_y - 0.5f)*2.0f;
    
    // Scales the shorter axis so world units match the orthographic projection set in
    // onSurfaceChanged.
    if (height() > width())
      ndc_x *= width()/(float)height();
    else ndc_y /= width()/(float)height();
    
    float world_x = ndc_x + offset;
    // Screen y grows downward and world y upward, hence the negation.
    float world_y = -ndc_y;
    
    return new Vector3(world_x, world_y, 0);
  }

  private void drawFluid()
  {
    graphics.setRenderTarget(fluidBufferB, 0, true);
    
    // detailShaderName is the detail preference used as a shader name, so it has to match one
    // loaded in createBuffers, such as fluid or fluid_simple.
    ShaderProgram shader = graphics.shaders.get(detailShaderName);
    graphics.setShader(shader);
    
    // Uniform 16 is given 0 and uniform 17 is given 1, each followed by binding its texture: the
    // background normal map and the previous frame's fluid state.
    shader.setUniform(16, 0);
    graphics.textures.bind(backgroundNormalTexture);
    
    shader.setUniform(17, 1);
    fluidBufferA.bind();
    
    // Copied from baseGravity every frame before scaling, so baseGravity itself is left as read;
    // with splatThickness 0.5 the shader gets (0, -0.5, 0).
    scaledGravity.set(baseGravity);
    scaledGravity.scale(splatThickness);
    shader.setUniform(41, scaledGravity);
    shader.setUniform(46, texelSize);
    
    // Evaporation is only applied once it adds up to at least one colour step
    pendingEvaporation += evaporation;
    if (pendingEvaporation >= colorStep)
    {
      shader.setUniform(36, pendingEvaporation);
      // With evaporation 0.00075 per frame, frames one to five stay below colorStep. On frame six,
      // 0.0045 is sent and about 0.00058 carries over.
      pendingEvaporation %= colorStep;
    }
    else shader.setUniform(36, 0.0f);
    
    planeMesh.draw(shader);
    
    // Runs after the gravity pass while fluidBufferB is still bound. The first frame after the
    // buffers are made therefore discards that pass, and splats start on a blank target.
    if (needsClear)
    {
      GL20.instance.glClearColor(0f, 0f, 0f, 0f);
      GL20.instance.glClear(GLES20.GL_COLOR_BUFFER_BIT);
      needsClear = false;
    }
    
    drawSplats();
  }
  
  private void drawSplats()
  {
    // Skips all shader and blend changes when nothing is queued.
    if (!pendingSplats.isEmpty())
    {
      graphics.setShader(splatShader);
      splatShader.setUniform(15, 0);
      // Additive blending, so each splat adds onto the fluid already in fluidBufferB instead of
      // replacing it.
      GL20.instance.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
      GL20.instance.glEnable(GLES20.GL_BLEND);
      
      Splat splat;
      // Drains until poll returns null, including entries queued while the loop runs.
      while (null != (splat = pendingSplats.poll()))
      {
        if (1 == splat.type)
        {
          // Type 1 uses the single spray texture at half the brush size with a random rotation.
          splatShader.setUniform(32, splat.position);
          splatShader.setUniform(35, RandomUtil.randomFloat(0, 360));
          splatScale.set(brushSize/2f);
          splatShader.setUniform(34, splatScale);
          GL20.instance.glBindTexture(GLES20.GL_TEXTURE_2D, sprayTexture);
          graphics.draw(splatMesh);
        }
        else if (2 == splat.type)
        {
          splatShader.setUniform(32, splat.position);
          splatShader.setUniform(35, RandomUtil.randomFloat(0, 360));
          // Type 2 varies size from 0.75 to 1.25 of brushSize, so 0.3 gives 0.225 to 0.375. It
          // picks one of the five splat textures, and randomInt's exclusive end keeps the index
          // within 0 to 4.
          float scale = brushSize * RandomUtil.randomFloat(0.75f, 1.25f);
          splatScale.set(scale);
          splatShader.setUniform(34, splatScale);
          GL20.instance.glBindTexture(GLES20.GL_TEXTURE_2D,
                                      splatTextures[RandomUtil.randomInt(0, splatTextures.length)]);
          graphics.draw(splatMesh);
        }
        else if (0 == splat.type)
        {
          // Compares by reference against the constants; currentColor starts null, so the first
          // toggle picks COLOR_A. The uniform affects only splats drawn after this entry.
          currentColor = COLOR_A == currentColor ? COLOR_B : COLOR_A;
          splatShader.setUniform(42, currentColor);
        }
      }
      
      GL20.instance.glDisable(GLES20.GL_BLEND);
    }
  }
  
  private void drawMix()
  {
    graphics.setRenderTarget(compBuffer, 0, true);
    
    // blendMode is the blend preference used as a shader name, so it should match mix_add or
    // mix_sub as loaded in createCompBuffer.
    ShaderProgram shader = graphics.shaders.get(blendMode);
    graphics.setShader(shader);
    
    shader.setUniform(17, 0);
    fluidBufferB.bind();
    
    // color1 and color2 were already inverted in onSharedPreferenceChanged when the blend is
    // mix_sub.
    shader.setUniform(42, color1);
    shader.setUniform(43, color2);
    planeMesh.draw(shader);
  }
  
  private void drawToScreen()
  {
    // A null target renders to the screen.
    graphics.setRenderTarget(null, 0, true);
    
    // Eases offset toward targetOffset. With delta 0.016 s the gap shrinks by 8% each frame, so
    // going from 0 toward 0.4 leaves a gap of 0.368 after one frame.
    offset += frameTimer.delta * 5 * (targetOffset - offset);

    // The camera sits at (offset, 0, 1) and looks along -z at (offset, 0, 0), so panning moves
    // only along x.
    projection.setLookAt(offset, 0, 1, offset, 0, 0, 0, 1, 0);
    graphics.setTransform(projection);
    
    ShaderProgram shader = graphics.shaders.get("comp");
    graphics.setShader(shader);
    
    // Uniform 15 is given 0 with the background colour texture bound next, and uniform 17 is given
    // 1 with compBuffer's texture.
    shader.setUniform(15, 0);
    graphics.textures.bind(backgroundColorTexture);
    
    shader.setUniform(17, 1);
    GL20.instance.glBindTexture(GLES20.GL_TEXTURE_2D, compBuffer.getTextureId());
    
    graphics.draw(planeMesh);
  }
  
  private void loadAssets(){
    splatShader = graphics.shaders.load("splat", "splat_vs", "splat_ps");
    sprayTexture = graphics.textures.load("spray", false, true);
    for (int i = 0; i < splatTextures.length; ++i)
      splatTextures[i] = graphics.textures.load("splat" + i, false, true);
    splatMesh = graphics.meshes.load("plane");
    
    // Queues the first colour toggle so the splat colour uniform is set on the first drain.
    toggleColor();
  }
  
  private void createBuffers() {

    int width = width();
    int height = height();
    
    // Square targets sized by the shorter screen side times resolutionScale. The compound
    // assignment truncates to int, so 1080 with scale 0.5 gives 540 and texelSize 1/540.
    int dim = width < height ? width : height;
    dim *= resolutionScale;
    
    int textureFormat = GLES20.GL_RGBA;
    
    fluidBufferA = new RenderTarget(dim, dim, GLES20.GL_TEXTURE_2D, textureFormat);
    fluidBufferB = new RenderTarget(dim, dim, GLES20.GL_TEXTURE_2D, textureFormat);
    texelSize.set(1f/dim, 1f/dim, 0);
    needsClear = true;
    
    graphics.shaders.load("fluid", "gravity_vs", "gravity_ps");
    graphics.shaders.load("fluid_simple", "gravity_vs", "gravity_ps_simple");
  }
  
  private void createCompBuffer() {

    // Reads fluidBufferB's size, so createBuffers must run first, as onSurfaceCreated does.
    int width = fluidBufferB.getSize();
    int height = fluidBufferB.getSize();
    
    compBuffer = new RenderTarget(width, height, GLES20.GL_TEXTURE_2D, GLES20.GL_RGBA);

    graphics.shaders.load("mix_add", "mix_vs", "mix_ps_add");
    graphics.shaders.load("mix_sub", "mix_vs", "mix_ps_sub");
  }
  
  private void loadCompShader(){
    graphics.shaders.load("comp", "comp_vs", "comp_ps");
  }
  
  private void resetAutoTimer()
  {
    // Starting the timer at rate minus delay makes the first auto spray wait autoDelay seconds:
    // rate 2 and delay 5 give -3, which reaches the interval of 2 after 5 seconds. With rate -1
    // the interval is negative and auto spraying stays off.
    autoSplatTimer = autoSplatRate - autoDelay;
    autoSplatInterval = autoSplatRate;
  }
  
  @Override
  public void release()
  {
    super.release();
    
    fluidBufferA.release();
    fluidBufferB.release();
    compBuffer.release();
  }
  
  @Override
  public void onOffsetChanged(float xOffset, float yOffset)
  {
    // Maps xOffset 0..1 to -aspectScale..+aspectScale. With aspectScale 0.4375, 0 gives -0.4375,
    // 0.5 gives 0 and 1 gives 0.4375. In landscape aspectScale is 0, so there is no pan.
    targetOffset = (2f * xOffset * aspectScale - aspectScale);
  }
  
  public void addSplat(float x, float y, boolean resetAutoTimer)
  {
    Vector3 position = touchToWorld(x, y);
    // Passing false turns auto spraying off until resetAutoTimer runs again, from onResume or a
    // preference change.
    pendingSplats.add(new Splat(this, 1, position));
    if (resetAutoTimer)
    {
      resetAutoTimer();
    }
    else autoSplatInterval = -1.0f;
  }
  
  @Override
  public void onPause() {
    super.onPause();
  }
  
  public void addSpray(float x, float y, boolean resetAutoTimer)
  {
    Vector3 position = touchToWorld(x, y);
    pendingSplats.add(new Splat(this, 2, position));
    // Leaves the timer alone when false, which drawFrame relies on for its own auto sprays.
    if (resetAutoTimer) resetAutoTimer();
  }
  
  @Override
  public void onResume() {
    super.onResume();
    // Restarts the auto-spray delay so it counts from the resume.
    resetAutoTimer();
  }
  
  @Override
  public void onSurfaceCreated()
  {
    planeMesh = graphics.meshes.load("plane");
    
    loadAssets();
    createBuffers();
    createCompBuffer();
    loadCompShader();
  }
  
  @Override
  public void drawFrame()
  {
    frameTimer.update();
    
    if (autoSplatInterval >= 0.0f)
    {
      autoSplatTimer += frameTimer.delta;
      if (autoSplatTimer >= autoSplatInterval)
      {
        // Picks a point within the middle 70% of each axis, passed on as pixels.
        float x = RandomUtil.randomFloat(0.15f, 0.85f);
        float y = RandomUtil.randomFloat(0.15f, 0.85f);
        
        addSpray(x * width(), y * height(), false);
        // Queued after the spray, so that spray keeps the current colour and the next one uses the
        // other.
        toggleColor();
        
        // Subtracting the rate rather than zeroing keeps leftover time, so the cadence does not
        // drift with frame length.
        autoSplatTimer -= autoSplatRate;
        autoSplatInterval = autoSplatRate;
      }
    }
    
    int dim = width() < height() ? width() : height();
    dim *= resolutionScale;
    
    // Only fluidBufferB is compared. After the swap, the stale target becomes fluidBufferB and is
    // rebuilt the next frame, so both targets follow within two frames.
    if (dim != fluidBufferB.getSize())
    {
      fluidBufferB.release();
      fluidBufferB = new RenderTarget(dim, dim, GLES20.GL_TEXTURE_2D, GLES20.GL_RGBA);
      fluidBufferB.setParameters(GLES20.GL_NEAREST, GLES20.GL_CLAMP_TO_EDGE);
      texelSize.set(1f/dim, 1f/dim, 0);
    }
    if (compBuffer.getSize() != dim)
    {
      compBuffer.release();
      compBuffer = new RenderTarget(dim, dim, GLES20.GL_TEXTURE_2D, GLES20.GL_RGBA);
    }
    
    // Compares references. The names are built by concatenation on every preference change, so
    // after any change, even to another key, the texture is released and loaded again. On the
    // first frame the field is null and the texture is just loaded.
    if (backgroundColorTexture != backgroundColorName && backgroundColorTexture != null)
    {
      graphics.textures.release(backgroundColorTexture);
      backgroundColorTexture = null;
    }
    if (backgroundColorTexture == null)
    {
      backgroundColorTexture = backgroundColorName;
      graphics.textures.load(backgroundColorTexture, false, true);
    }
    if (backgroundNormalTexture != backgroundNormalName && backgroundNormalTexture != null)
    {
      graphics.textures.release(backgroundNormalTexture);
      backgroundNormalTexture = null;
    }
    if (backgroundNormalTexture == null)
    {
      backgroundNormalTexture = backgroundNormalName;
      graphics.textures.load(backgroundNormalTexture, false, true);
    }
    
    drawFluid();
    drawMix();
    drawToScreen();
    
    // Ping-pong swap: this frame's output becomes the next frame's input in drawFluid.
    RenderTarget swap = fluidBufferA;
    fluidBufferA = fluidBufferB;
    fluidBufferB = swap;
  }
  
  @Override
  protected void onSurfaceChanged()
  {
    super.onSurfaceChanged();

    float aspectRatio = aspectRatio();
    
    // An aspectRatio of 1.778 gives a y range of ±0.5625 and no pan. An aspectRatio of 0.5625
    // gives an x range of ±0.5625 and aspectScale 0.4375.
    if (aspectRatio > 1)
    {
      aspectScale = 0;
      projection.setOrtho(-1f, 1f, -1f/aspectRatio, 1f/aspectRatio, 0f, 1f);
    }
    else
    {
      aspectScale = 1 - aspectRatio;
      projection.setOrtho(-aspectRatio, aspectRatio, -1f, 1f, 0f, 1f);
    }
    
    // Both are reset, so the view recentres without easing after a surface change.
    targetOffset = 0f;
    offset = 0f;
  }
  
  public void toggleColor() {
    // Queued rather than applied, so the change happens during drawing, in order with the splats
    // around it.
    pendingSplats.add(new Splat(this, 0, null));
  }
  
  @Override
  public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
    
    // key is ignored; every preference is reread on each call.
    Resources res = context.getResources();

    String defaultColor;
    String color;

    defaultColor = res.getString(R.string.pref_color1_default);
    color = preferences.getString("pref_color1", defaultColor);
    color1.parseColor(color, 0, 1);

    defaultColor = res.getString(R.string.pref_color2_default);
    color = preferences.getString("pref_color2", defaultColor);
    color2.parseColor(color, 0, 1);

    String defaultBlend = res.getString(R.string.pref_blend_default);
    blendMode = preferences.getString("pref_blend", defaultBlend);

    // For mix_sub, the RGB of both colours is inverted and alpha forced to 1, so (1, 0.2, 0)
    // becomes (0, 0.8, 1).
    if (blendMode.equals("mix_sub")) {
      color1.set(1 - color1.x, 1 - color1.y, 1 - color1.z, 1);
      color2.set(1 - color2.x, 1 - color2.y, 1 - color2.z, 1);
    }

    String defaultThickness = res.getString(R.string.pref_thickness_default);
    String thickness = preferences.getString("pref_thickness", defaultThickness);
    // Equals 0.5 - thickness/20, so 0 gives 0.5, 10 gives 0 and -10 gives 1. A non-numeric string
    // throws NumberFormatException, as with the other parsed values.
    splatThickness = 1.0f - (Float.parseFloat(thickness) / 20.0f + 0.5f);

    String defaultEvaporation = res.getString(R.string.pref_evaporation_default);
    String evaporationString = preferences.getString("pref_evaporation", defaultEvaporation);
    // A value of 10 gives 0.0075 per frame, close to two colour steps.
    evaporation = Float.parseFloat(evaporationString) / 10.0f * 0.0075f;
    
    String defaultBackground = res.getString(R.string.pref_bg_default);
    String background = preferences.getString("pref_bg", defaultBackground);
    backgroundColorName = background + "_color" + "_nomip";
    backgroundNormalName = background + "_nrm" + "_nomip";
    
    baseGravity.set(0, -1, 0);
    
    {
      String defaultResolution = res.getString(R.string.pref_resolution_default);
      String resolution = preferences.getString("pref_resolution", defaultResolution);
      String defaultMax = res.getString(R.string.pref_resolution_max);
      // Fraction of the maximum resolution; a value half the maximum gives 0.5, halving each
      // buffer side.
      resolutionScale = Float.parseFloat(resolution) / Float.parseFloat(defaultMax);
    }
    
    {
      String defaultDetail = res.getString(R.string.pref_detail_default);
      String detail = preferences.getString("pref_detail", defaultDetail);
      detailShaderName = detail;
    }
    
    {
      String defaultBrushSize = res.getString(R.string.pref_brushsize_default);
      String brushSizeString = preferences.getString("pref_brushsize", defaultBrushSize);
      String defaultMax = res.getString(R.string.pref_brushsize_max);
      // Scaled so the maximum setting gives a brush size of 0.4.
      brushSize = (Float.parseFloat(brushSizeString) / Float.parseFloat(defaultMax)) * 0.4f;
    }
    
    {
      String defaultAutoDelay = res.getString(R.string.pref_autodelay_default);
      String autoDelayString = preferences.getString("pref_autodelay", defaultAutoDelay);
      autoDelay = Float.parseFloat(autoDelayString);
    }
    
    {
      String defaultAutoSplat = res.getString(R.string.pref_auto_default);
      String autoSplat = preferences.getString("pref_auto", defaultAutoSplat);
      // Any value other than splat_fast or splat_slow leaves -1, which resetAutoTimer turns into a
      // negative interval that disables auto spraying.
      autoSplatRate = -1.0f;
      if (autoSplat.equals("splat_fast"))
      {
        autoSplatRate = 0.5f;
      }
      else if (autoSplat.equals("splat_slow"))
      {
        autoSplatRate = 2.0f;
      }
    }
    
    // Applies the new rate and delay at once.
    resetAutoTimer();
  }
}
