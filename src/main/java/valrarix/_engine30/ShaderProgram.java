/*
 * Compiles both sources, links them, and caches each named uniform's location and the two
 * attribute locations, throwing IllegalStateException with GL's log on any compile or link
 * failure. The setUniform overloads then look ids up in locations, so callers pass ids, never
 * names. The program has to be current through Graphics.setShader for them to take effect.
 */
package valrarix._engine30;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * A linked vertex and fragment shader. Uniforms are named by number: UNIFORMS maps each id to its
 * GLSL name.
 */
public class ShaderProgram
{
  /**
   * The length fixes the id range at 0..46; ids without a name stay null.
   */
  private static final String[] UNIFORMS = new String[47];
  static
  {
    UNIFORMS[0] = "u_transform";
    UNIFORMS[15] = "u_texture";
    UNIFORMS[16] = "u_normalMap";
    UNIFORMS[17] = "u_paint";
    UNIFORMS[32] = "u_position";
    UNIFORMS[34] = "u_scale";
    UNIFORMS[35] = "u_rotation";
    UNIFORMS[36] = "u_evaporation";
    UNIFORMS[41] = "u_gravity";
    UNIFORMS[42] = "u_color1";
    UNIFORMS[43] = "u_color2";
    UNIFORMS[46] = "u_texelSize";
  }

  final int program;
  final int positionAttrib;
  final int texCoordAttrib;
  private final int[] locations = new int[UNIFORMS.length];

  ShaderProgram(String vertexSource, String fragmentSource)
  {
    GL20 gl = GL20.instance;
    program = gl.glCreateProgram();
    gl.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, vertexSource));
    gl.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
    gl.glLinkProgram(program);
    if (status(false, program, GLES20.GL_LINK_STATUS) == 0)
      throw new IllegalStateException(gl.glGetProgramInfoLog(program));
    // Unnamed ids get -1, so setting them does nothing instead of reaching another uniform.
    for (int id = 0; id < UNIFORMS.length; ++id)
      locations[id] = UNIFORMS[id] == null ? -1 : gl.glGetUniformLocation(program, UNIFORMS[id]);
    // -1 when the shader lacks the attribute; Mesh then skips it.
    positionAttrib = gl.glGetAttribLocation(program, "a_position");
    texCoordAttrib = gl.glGetAttribLocation(program, "a_texCoord");
  }

  private static int compile(int type, String source)
  {
    GL20 gl = GL20.instance;
    int shader = gl.glCreateShader(type);
    gl.glShaderSource(shader, source);
    gl.glCompileShader(shader);
    if (status(true, shader, GLES20.GL_COMPILE_STATUS) == 0)
      throw new IllegalStateException(gl.glGetShaderInfoLog(shader));
    return shader;
  }

  /**
   * The shader flag picks the shader or the program query; for both statuses used here, 0 means
   * failure.
   */
  private static int status(boolean shader, int object, int pname)
  {
    IntBuffer result = IntBuffer.allocate(1);
    if (shader) GL20.instance.glGetShaderiv(object, pname, result);
    else GL20.instance.glGetProgramiv(object, pname, result);
    return result.get(0);
  }

  /**
   * Sets a sampler to texture unit `unit` and makes that unit active, so a bind that follows lands
   * on it.
   */
  public void setUniform(int id, int unit)
  {
    // Unit 2, for example, selects GL_TEXTURE0 + 2, which is GL_TEXTURE2.
    GL20.instance.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
    GL20.instance.glUniform1i(locations[id], unit);
  }

  public void setUniform(int id, float value)
  {
    GL20.instance.glUniform1f(locations[id], value);
  }

  public void setUniform(int id, Vector3 v)
  {
    GL20.instance.glUniform3f(locations[id], v.x, v.y, v.z);
  }

  public void setUniform(int id, Vector4 v)
  {
    GL20.instance.glUniform4f(locations[id], v.x, v.y, v.z, v.w);
  }

  void setUniform(int id, float[] matrix)
  {
    // FloatBuffer.wrap hands over the array without copying; transpose stays false, as GL ES 2.0
    // requires.
    GL20.instance.glUniformMatrix4fv(locations[id], 1, false, FloatBuffer.wrap(matrix));
  }
}
