package valrarix._engine30;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

/**
 * Loads shaders (assets/shaders/NAME.glsl), textures (assets/textures/NAME.png) and meshes
 * (assets/meshes/NAME.txt) by name, and holds the current render target, shader and transform.
 */
public class Graphics
{
  public final Shaders shaders = new Shaders();
  public final Textures textures = new Textures();
  public final Meshes meshes = new Meshes();
  private final AssetManager assets;
  private ShaderProgram shader;
  private Transform transform;
  int screenWidth;
  int screenHeight;

  Graphics(AssetManager assets)
  {
    this.assets = assets;
  }

  private InputStream open(String path)
  {
    try
    {
      return assets.open(path);
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }

  private String read(String path)
  {
    return new Scanner(open(path), "UTF-8").useDelimiter("\\A").next();
  }

  /**
   * Draws into target's texture at the given level, or onto the screen when target is null;
   * viewport sets the GL viewport to the whole of it.
   */
  public void setRenderTarget(RenderTarget target, int level, boolean viewport)
  {
    if (target == null) GL20.instance.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    else target.attach(level);
    if (viewport)
    {
      if (target == null) GL20.instance.glViewport(0, 0, screenWidth, screenHeight);
      else GL20.instance.glViewport(0, 0, target.getSize(), target.getSize());
    }
  }

  public void setShader(ShaderProgram shader)
  {
    this.shader = shader;
    GL20.instance.glUseProgram(shader.program);
  }

  public void setTransform(Transform transform)
  {
    this.transform = transform;
  }

  /**
   * Draws mesh with the current shader, applying the current transform.
   */
  public void draw(Mesh mesh)
  {
    if (transform != null) shader.setUniform(transform.uniformId, transform.matrix);
    mesh.draw(shader);
  }

  public class Shaders
  {
    private final Map<String, ShaderProgram> programs = new HashMap<String, ShaderProgram>();

    public ShaderProgram load(String name, String vertexShader, String fragmentShader)
    {
      ShaderProgram program = new ShaderProgram(read("shaders/" + vertexShader + ".glsl"),
                                                read("shaders/" + fragmentShader + ".glsl"));
      programs.put(name, program);
      return program;
    }

    public ShaderProgram get(String name)
    {
      return programs.get(name);
    }
  }

  public class Textures
  {
    private final Map<String, Integer> ids = new HashMap<String, Integer>();

    /**
     * Uploads the image as RGBA; repeat false clamps to edge, linear false filters nearest.
     */
    public int load(String name, boolean repeat, boolean linear)
    {
      Bitmap bitmap = BitmapFactory.decodeStream(open("textures/" + name + ".png"));
      ByteBuffer pixels = ByteBuffer.allocateDirect(bitmap.getByteCount());
      bitmap.copyPixelsToBuffer(pixels);
      pixels.position(0);
      GL20 gl = GL20.instance;
      IntBuffer id = IntBuffer.allocate(1);
      gl.glGenTextures(1, id);
      gl.glBindTexture(GLES20.GL_TEXTURE_2D, id.get(0));
      gl.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, bitmap.getWidth(), bitmap.getHeight(), 0,
                       GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
      RenderTarget.setParameters(GLES20.GL_TEXTURE_2D, linear ? GLES20.GL_LINEAR : GLES20.GL_NEAREST,
                                 repeat ? GLES20.GL_REPEAT : GLES20.GL_CLAMP_TO_EDGE);
      bitmap.recycle();
      ids.put(name, id.get(0));
      return id.get(0);
    }

    public void bind(String name)
    {
      GL20.instance.glBindTexture(GLES20.GL_TEXTURE_2D, ids.get(name));
    }

    public void release(String name)
    {
      GL20.instance.glDeleteTextures(1, IntBuffer.wrap(new int[] { ids.remove(name) }));
    }
  }

  public class Meshes
  {
    /**
     * Reads a count of vertices, each "x y z u v", then a count of triangle indices and the indices.
     */
    public Mesh load(String name)
    {
      Scanner in = new Scanner(open("meshes/" + name + ".txt"), "UTF-8").useLocale(Locale.US);
      float[] vertices = new float[in.nextInt() * 5];
      for (int i = 0; i < vertices.length; ++i) vertices[i] = in.nextFloat();
      short[] indices = new short[in.nextInt()];
      for (int i = 0; i < indices.length; ++i) indices[i] = in.nextShort();
      return new Mesh(vertices, indices);
    }
  }
}
