/*
 * Implements the engine's GL20 calls on Android by forwarding each one to the static GLES20
 * binding, with the same arguments in the same order and any result returned unchanged. No state
 * is held here. All of it lives in the current OpenGL ES context, so every call must run on the
 * thread that owns that context. The usual OpenGL ordering applies, such as binding a buffer,
 * texture or program before the calls that act on the bound object.
 */
package valrarix._engine30;

import android.annotation.SuppressLint;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * Suppresses Android lint's API-level warnings for the whole class.
 */
@SuppressLint("NewApi")
class AndroidGL20 extends GL20 {

  @Override
  public void glActiveTexture(int texture)
  {
    // texture is an enum, GL_TEXTURE0 plus the unit index, not the bare index; later glBindTexture
    // and glTexParameter calls act on the unit chosen here.
    GLES20.glActiveTexture(texture);
  }

  @Override
  public void glAttachShader(int program, int shader)
  {
    GLES20.glAttachShader(program, shader);
  }

  @Override
  public void glBindBuffer(int target, int buffer)
  {
    // A buffer name of 0 unbinds the target; glBufferData and the int-offset forms of
    // glVertexAttribPointer and glDrawElements act on whatever is bound here.
    GLES20.glBindBuffer(target, buffer);
  }
  
  @Override
  public void glBindFramebuffer(int target, int framebuffer)
  {
    GLES20.glBindFramebuffer(target, framebuffer);
  }
  
  @Override
  public void glBindRenderbuffer(int target, int renderbuffer)
  {
    GLES20.glBindRenderbuffer(target, renderbuffer);
  }

  @Override
  public void glBindTexture(int target, int texture)
  {
    GLES20.glBindTexture(target, texture);
  }

  @Override
  public void glBlendFunc(int sfactor, int dfactor)
  {
    GLES20.glBlendFunc(sfactor, dfactor);
  }

  @Override
  public void glBufferData(int target, int size, Buffer data, int usage)
  {
    // size is in bytes, not elements, and data is read from its current position; a FloatBuffer
    // holding 12 floats needs size 48.
    GLES20.glBufferData(target, size, data, usage);
  }

  @Override
  public int glCheckFramebufferStatus(int target)
  {
    // Returns GL_FRAMEBUFFER_COMPLETE when the framebuffer bound to target can be rendered to; any
    // other value names the reason it cannot.
    return GLES20.glCheckFramebufferStatus(target);
  }

  @Override
  public void glClear(int mask)
  {
    GLES20.glClear(mask);
  }

  @Override
  public void glClearColor(float red, float green, float blue, float alpha)
  {
    GLES20.glClearColor(red, green, blue, alpha);
  }

  @Override
  public void glCompileShader(int shader)
  {
    GLES20.glCompileShader(shader);
  }

  @Override
  public void glCompressedTexImage2D(int target, int level, int internalformat, int width, int height, int border, int imageSize, Buffer data) 
  {
    // imageSize is the byte length of the already-compressed data, and border must be 0 in OpenGL
    // ES.
    GLES20.glCompressedTexImage2D(target, level, internalformat, width, height, border, imageSize, data);
  }

  @Override
  public int glCreateProgram()
  {
    return GLES20.glCreateProgram();
  }

  @Override
  public int glCreateShader(int type)
  {
    // Both create calls return 0 when the object could not be created; type is GL_VERTEX_SHADER or
    // GL_FRAGMENT_SHADER.
    return GLES20.glCreateShader(type);
  }

  @Override
  public void glCullFace(int mode)
  {
    GLES20.glCullFace(mode);
  }

  @Override
  public void glDeleteBuffers(int n, IntBuffer buffers) 
  {
    // The delete and gen calls read or write n names starting at the IntBuffer's current position;
    // deleting name 0 or an unknown name is ignored.
    GLES20.glDeleteBuffers(n, buffers);
  }

  @Override
  public void glDeleteFramebuffers(int n, IntBuffer framebuffers) 
  {
    GLES20.glDeleteFramebuffers(n, framebuffers);
  }

  @Override
  public void glDeleteProgram(int program)
  {
    GLES20.glDeleteProgram(program);
  }

  @Override
  public void glDeleteRenderbuffers(int n, IntBuffer renderbuffers) 
  {
    GLES20.glDeleteRenderbuffers(n, renderbuffers);
  }

  @Override
  public void glDeleteShader(int shader)
  {
    // A shader still attached to a program is only flagged, and is freed once it is detached or
    // the program is deleted.
    GLES20.glDeleteShader(shader);
  }

  @Override
  public void glDeleteTextures (int n, IntBuffer textures) 
  {
    GLES20.glDeleteTextures(n, textures);
  }

  @Override
  public void glDepthFunc(int func)
  {
    GLES20.glDepthFunc(func);
  }

  @Override
  public void glDepthMask(boolean flag)
  {
    GLES20.glDepthMask(flag);
  }

  @Override
  public void glDetachShader(int program, int shader)
  {
    GLES20.glDetachShader(program, shader);
  }

  @Override
  public void glDisable(int cap)
  {
    GLES20.glDisable(cap);
  }

  @Override
  public void glDisableVertexAttribArray(int index)
  {
    GLES20.glDisableVertexAttribArray(index);
  }

  @Override
  public void glDrawElements(int mode, int count, int type, int indices)
  {
    // This int form takes indices as a byte offset into the bound GL_ELEMENT_ARRAY_BUFFER, so an
    // index buffer must be bound first.
    GLES20.glDrawElements(mode, count, type, indices);
  }

  @Override
  public void glEnable(int cap)
  {
    GLES20.glEnable(cap);
  }

  @Override
  public void glEnableVertexAttribArray(int index)
  {
    GLES20.glEnableVertexAttribArray(index);
  }

  @Override
  public void glFinish()
  {
    // Blocks until every command already issued has completed.
    GLES20.glFinish();
  }

  @Override
  public void glFramebufferRenderbuffer(int target, int attachment, int renderbuffertarget, int renderbuffer)
  {
    GLES20.glFramebufferRenderbuffer(target, attachment, renderbuffertarget, renderbuffer);
  }

  @Override
  public void glFramebufferTexture2D(int target, int attachment, int textarget, int texture, int level)
  {
    GLES20.glFramebufferTexture2D(target, attachment, textarget, texture, level);
  }

  @Override
  public void glFrontFace(int mode)
  {
    GLES20.glFrontFace(mode);
  }

  @Override
  public void glGenBuffers(int n, IntBuffer buffers) 
  {
    // Writes n unused names into buffers; they become buffer objects on their first bind.
    GLES20.glGenBuffers(n, buffers);
  }

  @Override
  public void glGenFramebuffers(int n, IntBuffer framebuffers) 
  {
    GLES20.glGenFramebuffers(n, framebuffers);
  }

  @Override
  public void glGenRenderbuffers(int n, IntBuffer renderbuffers) 
  {
    GLES20.glGenRenderbuffers(n, renderbuffers);
  }

  @Override
  public void glGenTextures(int n, IntBuffer textures) 
  {
    GLES20.glGenTextures(n, textures);
  }

  @Override
  public int glGetAttribLocation(int program, String name) 
  {
    // Returns -1 when name is not an active attribute of the linked program.
    return GLES20.glGetAttribLocation(program, name);
  }

  @Override
  public int glGetError() 
  {
    // Returns one recorded error flag and clears it, or GL_NO_ERROR when none is set; several
    // flags need repeated calls.
    return GLES20.glGetError();
  }

  @Override
  public void glGetIntegerv(int pname, IntBuffer params) 
  {
    GLES20.glGetIntegerv(pname, params);
  }

  @Override
  public String glGetProgramInfoLog(int program) 
  {
    return GLES20.glGetProgramInfoLog(program);
  }

  @Override
  public void glGetProgramiv(int program, int pname, IntBuffer params) 
  {
    // With GL_LINK_STATUS, params receives GL_TRUE or GL_FALSE, and glGetProgramInfoLog then
    // explains a failed link.
    GLES20.glGetProgramiv(program, pname, params);
  }

  @Override
  public String glGetShaderInfoLog(int shader) 
  {
    return GLES20.glGetShaderInfoLog(shader);
  }

  @Override
  public void glGetShaderiv(int shader, int pname, IntBuffer params) 
  {
    GLES20.glGetShaderiv(shader, pname, params);
  }

  @Override
  public String glGetString(int name) 
  {
    return GLES20.glGetString(name);
  }

  @Override
  public int glGetUniformLocation(int program, String name)
  {
    // Returns -1 for a name that is not an active uniform; glUniform calls given -1 are silently
    // ignored.
    return GLES20.glGetUniformLocation(program, name);
  }

  @Override
  public void glLineWidth(float width) 
  {
    GLES20.glLineWidth(width);
  }

  @Override
  public void glLinkProgram(int program)
  {
    GLES20.glLinkProgram(program);
  }

  @Override
  public void glPolygonOffset(float factor, float units) 
  {
    GLES20.glPolygonOffset(factor, units);
  }

  @Override
  public void glRenderbufferStorage(int target, int internalformat, int width, int height)
  {
    GLES20.glRenderbufferStorage(target, internalformat, width, height);
  }

  @Override
  public void glShaderSource(int shader, String string)
  {
    // Replaces any earlier source for the shader; it takes effect only at the next
    // glCompileShader.
    GLES20.glShaderSource(shader, string);
  }

  @Override
  public void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, Buffer pixels)
  {
    // In OpenGL ES 2.0, internalformat must equal format and border must be 0.
    GLES20.glTexImage2D(target, level, internalformat, width, height, border, format, type, pixels);
  }

  @Override
  public void glTexParameterf(int target, int pname, float param)
  {
    GLES20.glTexParameterf(target, pname, param);
  }

  @Override
  public void glTexParameteri(int target, int pname, int param)
  {
    // Applies to the texture bound to target on the active texture unit.
    GLES20.glTexParameteri(target, pname, param);
  }

  @Override
  public void glUniform1f(int location, float v0)
  {
    // The glUniform calls write to the program made current by glUseProgram.
    GLES20.glUniform1f(location, v0);
  }

  @Override
  public void glUniform1i(int location, int v0)
  {
    GLES20.glUniform1i(location, v0);
  }

  @Override
  public void glUniform3f(int location, float v0, float v1, float v2)
  {
    GLES20.glUniform3f(location, v0, v1, v2);
  }

  @Override
  public void glUniform4f(int location, float v0, float v1, float v2, float v3)
  {
    GLES20.glUniform4f(location, v0, v1, v2, v3);
  }

  @Override
  public void glUniformMatrix4fv(int location, int count, boolean transpose, FloatBuffer value)
  {
    // count is the number of 4x4 matrices, 16 floats each, and OpenGL ES 2.0 requires transpose to
    // be false.
    GLES20.glUniformMatrix4fv(location, count, transpose, value);
  }

  @Override
  public void glUseProgram(int program)
  {
    GLES20.glUseProgram(program);
  }

  @Override
  public void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, int pointer)
  {
    // This int form treats pointer as a byte offset into the bound GL_ARRAY_BUFFER; stride 0 means
    // the attributes are tightly packed.
    GLES20.glVertexAttribPointer(index, size, type, normalized, stride, pointer);
  }

  @Override
  public void glViewport(int x, int y, int width, int height)
  {
    // Maps normalised device coordinates to window pixels, with x and y at the lower-left corner.
    GLES20.glViewport(x, y, width, height);
  }

}
