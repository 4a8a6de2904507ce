/*
 * Declares the GL ES 2.0 entry points the engine calls, so rendering code goes through the shared
 * instance rather than a fixed binding. Renderer.onSurfaceCreated stores a new implementation in
 * instance for each GL surface, and every graphics call reads it at that moment. Calls therefore
 * have to run on the GL thread after a surface exists.
 */
package valrarix._engine30;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * The GL ES 2.0 calls the engine makes; instance is set when a renderer's GL surface is created.
 */
public abstract class GL20 {

  /**
   * Null until the first surface is created; it is replaced, not cleared, with each new surface.
   */
  public static GL20 instance;

  /**
   * texture is GL_TEXTURE0 plus the unit number, as ShaderProgram.setUniform computes it.
   */
  public abstract void glActiveTexture(int texture);
  public abstract void glAttachShader(int program, int shader);
  public abstract void glBindBuffer(int target, int buffer);
  public abstract void glBindFramebuffer(int target, int framebuffer);
  public abstract void glBindRenderbuffer(int target, int renderbuffer);
  public abstract void glBindTexture(int target, int texture);
  public abstract void glBlendFunc(int sfactor, int dfactor);
  /**
   * size counts bytes, not elements: Mesh passes the direct buffer's capacity, so 4 vertices of 5
   * floats give 80.
   */
  public abstract void glBufferData(int target, int size, Buffer data, int usage);
  public abstract int glCheckFramebufferStatus(int target);
  public abstract void glClear(int mask);
  public abstract void glClearColor(float red, float green, float blue, float alpha);
  public abstract void glCompileShader(int shader);
  public abstract void glCompressedTexImage2D(int target, int level, int internalformat, int width, int height, int border, int imageSize, Buffer data);
  public abstract int glCreateProgram();
  public abstract int glCreateShader(int type);
  public abstract void glCullFace(int mode);
  public abstract void glDeleteBuffers(int n, IntBuffer buffers);
  public abstract void glDeleteFramebuffers(int n, IntBuffer framebuffers);
  public abstract void glDeleteProgram(int program);
  public abstract void glDeleteRenderbuffers(int n, IntBuffer renderbuffers);
  public abstract void glDeleteShader(int shader);
  public abstract void glDeleteTextures(int n, IntBuffer textures);
  public abstract void glDepthFunc(int func);
  public abstract void glDepthMask(boolean flag);
  public abstract void glDetachShader(int program, int shader);
  public abstract void glDisable(int cap);
  public abstract void glDisableVertexAttribArray(int index);
  /**
   * With an element buffer bound, indices is a byte offset into that buffer rather than a pointer;
   * Mesh passes 0.
   */
  public abstract void glDrawElements(int mode, int count, int type, int indices);
  public abstract void glEnable(int cap);
  public abstract void glEnableVertexAttribArray(int index);
  public abstract void glFinish();
  public abstract void glFramebufferRenderbuffer(int target, int attachment, int renderbuffertarget, int renderbuffer);
  public abstract void glFramebufferTexture2D(int target, int attachment, int textarget, int texture, int level);
  public abstract void glFrontFace(int mode);
  public abstract void glGenBuffers(int n, IntBuffer buffers);
  public abstract void glGenFramebuffers(int n, IntBuffer framebuffers);
  public abstract void glGenRenderbuffers(int n, IntBuffer renderbuffers);
  public abstract void glGenTextures(int n, IntBuffer textures);
  /**
   * Returns -1 when the linked program has no active attribute of that name.
   */
  public abstract int glGetAttribLocation(int program, String name);
  public abstract int glGetError();
  public abstract void glGetIntegerv(int pname, IntBuffer params);
  public abstract String glGetProgramInfoLog(int program);
  public abstract void glGetProgramiv(int program, int pname, IntBuffer params);
  public abstract String glGetShaderInfoLog(int shader);
  public abstract void glGetShaderiv(int shader, int pname, IntBuffer params);
  public abstract String glGetString(int name);
  /**
   * Returns -1 for a missing or unused uniform; GL ignores glUniform calls made at -1.
   */
  public abstract int glGetUniformLocation(int program, String name);
  public abstract void glLineWidth(float width);
  public abstract void glLinkProgram(int program);
  public abstract void glPolygonOffset(float factor, float units);
  public abstract void glRenderbufferStorage(int target, int internalformat, int width, int height);
  public abstract void glShaderSource(int shader, String string);
  /**
   * pixels may be null to reserve storage without data, as RenderTarget does.
   */
  public abstract void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, Buffer pixels);
  public abstract void glTexParameterf(int target, int pname, float param);
  public abstract void glTexParameteri(int target, int pname, int param);
  public abstract void glUniform1f(int location, float v0);
  public abstract void glUniform1i(int location, int v0);
  public abstract void glUniform3f(int location, float v0, float v1, float v2);
  public abstract void glUniform4f(int location, float v0, float v1, float v2, float v3);
  /**
   * GL ES 2.0 accepts only false for transpose, so matrices go in column-major, as
   * android.opengl.Matrix builds them.
   */
  public abstract void glUniformMatrix4fv(int location, int count, boolean transpose, FloatBuffer value);
  public abstract void glUseProgram(int program);
  /**
   * pointer is a byte offset into the bound array buffer; Mesh uses 0 and 12.
   */
  public abstract void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, int pointer);
  public abstract void glViewport(int x, int y, int width, int height);
}
