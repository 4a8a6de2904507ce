package valrarix._engine30;

import android.opengl.GLES20;

import java.nio.IntBuffer;

/**
 * A texture with a framebuffer that draws into it. Sizes need not be powers of two, so it clamps to
 * edge and has no mipmaps.
 */
public class RenderTarget
{
  private final int size;
  private final int textureTarget;
  private final int textureId;
  final int framebuffer;

  public RenderTarget(int width, int height, int textureTarget, int format)
  {
    size = width;
    this.textureTarget = textureTarget;
    GL20 gl = GL20.instance;
    IntBuffer ids = IntBuffer.allocate(1);
    gl.glGenTextures(1, ids);
    textureId = ids.get(0);
    bind();
    gl.glTexImage2D(textureTarget, 0, format, width, height, 0, format, GLES20.GL_UNSIGNED_BYTE,
                    null);
    setParameters(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE);
    gl.glGenFramebuffers(1, ids);
    framebuffer = ids.get(0);
    attach(0);
    gl.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
  }

  void attach(int level)
  {
    GL20.instance.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
    GL20.instance.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                                         textureTarget, textureId, level);
  }

  /**
   * The width; the renderer's targets are square.
   */
  public int getSize()
  {
    return size;
  }

  public int getTextureId()
  {
    return textureId;
  }

  public void bind()
  {
    GL20.instance.glBindTexture(textureTarget, textureId);
  }

  public void setParameters(int filter, int wrap)
  {
    bind();
    setParameters(textureTarget, filter, wrap);
  }

  /**
   * Sets the filter and wrap of the texture bound to textureTarget.
   */
  static void setParameters(int textureTarget, int filter, int wrap)
  {
    GL20 gl = GL20.instance;
    gl.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_MIN_FILTER, filter);
    gl.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_MAG_FILTER, filter);
    gl.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_S, wrap);
    gl.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_T, wrap);
  }

  public void release()
  {
    GL20.instance.glDeleteTextures(1, IntBuffer.wrap(new int[] { textureId }));
    GL20.instance.glDeleteFramebuffers(1, IntBuffer.wrap(new int[] { framebuffer }));
  }
}
