package stubs;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's GPU: GLES20 draws nothing under Robolectric. This one hands out object
 * names and keeps what the app sends: live textures' sizes, the programs drawn, each named by its
 * last attached shader's first-line name, and uniforms as "program.uniform".
 */
@Implements(GLES20.class)
public class GpuStandIn
{
  public static final Map<String, float[]> uniforms = new ConcurrentHashMap<>();
  public static final Map<Integer, String> textures = new ConcurrentHashMap<>();
  public static final Map<String, Integer> drawn = new ConcurrentHashMap<>();
  /** Each texture unit's bound texture, by its size. */
  public static final Map<Integer, String> units = new ConcurrentHashMap<>();
  public static volatile List<String> lastFrame = new ArrayList<>();
  public static volatile int frames;
  private static final Map<Integer, String> names = new ConcurrentHashMap<>();
  private static final List<String> locations = new ArrayList<>();
  private static List<String> frame = new ArrayList<>();
  private static int lastName;
  private static int program;
  private static int texture;
  private static int unit;

  public static synchronized void reset()
  {
    uniforms.clear();
    textures.clear();
    drawn.clear();
    units.clear();
    frames = 0;
  }

  static synchronized void frame()
  {
    lastFrame = frame;
    frame = new ArrayList<>();
    frames++;
  }

  public static void awaitFrames(int count) throws InterruptedException
  {
    int until = frames + count;
    for (long end = System.currentTimeMillis() + 10000; frames < until; Thread.sleep(5))
      if (System.currentTimeMillis() > end) throw new AssertionError("no frames drawn");
  }

  @Implementation
  protected static synchronized int glCreateShader(int type)
  {
    return ++lastName;
  }

  @Implementation
  protected static int glCreateProgram()
  {
    return glCreateShader(0);
  }

  @Implementation
  protected static void glGenTextures(int n, IntBuffer ids)
  {
    // Every object name comes from one counter shared by shaders, programs, textures, framebuffers
    // and buffers, unlike GL, which keeps a separate name space for each object type.
    for (int i = 0; i < n; ++i) ids.put(ids.position() + i, glCreateShader(0));
  }

  @Implementation
  protected static void glGenFramebuffers(int n, IntBuffer ids)
  {
    glGenTextures(n, ids);
  }

  @Implementation
  protected static void glGenBuffers(int n, IntBuffer ids)
  {
    glGenTextures(n, ids);
  }

  @Implementation
  protected static void glShaderSource(int shader, String source)
  {
    // Nothing is compiled, and glGetShaderiv and glGetProgramiv write 1 for any query, so every
    // compile and link check reads as success.
    names.put(shader, source.substring(3, source.indexOf(':')));
  }

  @Implementation
  protected static void glAttachShader(int program, int shader)
  {
    names.put(program, names.get(shader));
  }

  @Implementation
  protected static void glGetShaderiv(int shader, int pname, IntBuffer params)
  {
    params.put(0, 1);
  }

  @Implementation
  protected static void glGetProgramiv(int program, int pname, IntBuffer params)
  {
    params.put(0, 1);
  }

  @Implementation
  protected static synchronized int glGetUniformLocation(int program, String name)
  {
    String key = names.get(program) + "." + name;
    if (!locations.contains(key)) locations.add(key);
    // Every name gets a location here, whereas real GL returns -1 for a uniform that the program
    // does not use.
    return locations.indexOf(key);
  }

  @Implementation
  protected static void glUseProgram(int used)
  {
    program = used;
  }

  @Implementation
  protected static synchronized void glDrawElements(int mode, int count, int type, int offset)
  {
    frame.add(names.get(program));
    drawn.merge(names.get(program), 1, Integer::sum);
  }

  @Implementation
  protected static void glActiveTexture(int texture)
  {
    unit = texture - GLES20.GL_TEXTURE0;
  }

  @Implementation
  protected static void glBindTexture(int target, int id)
  {
    texture = id;
    // The target is ignored, and the unit records the texture's size, or "none" if no image was
    // given.
    units.put(unit, textures.getOrDefault(id, "none"));
  }

  @Implementation
  protected static void glTexImage2D(int target, int level, int internalformat, int width,
                                     int height, int border, int format, int type, Buffer pixels)
  {
    textures.put(texture, width + "x" + height);
  }

  @Implementation
  protected static void glDeleteTextures(int n, IntBuffer ids)
  {
    // Only the first id is removed, whatever n is, while GL deletes all n.
    textures.remove(ids.get(ids.position()));
  }

  private static synchronized void set(int location, float... values)
  {
    if (location >= 0) uniforms.put(locations.get(location), values);
  }

  @Implementation
  protected static void glUniform1i(int location, int x)
  {
    set(location, x);
  }

  @Implementation
  protected static void glUniform1f(int location, float x)
  {
    set(location, x);
  }

  @Implementation
  protected static void glUniform3f(int location, float x, float y, float z)
  {
    set(location, x, y, z);
  }

  @Implementation
  protected static void glUniform4f(int location, float x, float y, float z, float w)
  {
    set(location, x, y, z, w);
  }

  @Implementation
  protected static void glUniformMatrix4fv(int location, int count, boolean transpose, FloatBuffer m)
  {
    set(location, m.array());
  }
}
