/*
 * Uploads interleaved vertices and 16-bit triangle indices to two static GL buffers once, then
 * draws them as triangles with a shader's position and texture-coordinate attributes.
 * GL20.instance must be set, and the buffers belong to the current GL context.
 */
package valrarix._engine30;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

/**
 * Vertices (x, y, z, u, v) and triangle indices in GL buffers. Drawing applies no transform.
 */
public class Mesh
{
  /**
   * Five floats of four bytes per vertex.
   */
  private static final int STRIDE = 20;
  private final int vertexBuffer;
  private final int indexBuffer;
  private final int indexCount;

  Mesh(float[] vertices, short[] indices)
  {
    IntBuffer ids = IntBuffer.allocate(2);
    GL20.instance.glGenBuffers(2, ids);
    vertexBuffer = ids.get(0);
    indexBuffer = ids.get(1);
    indexCount = indices.length;
    // Native byte order, because GL reads the floats as the device stores them.
    ByteBuffer data = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder());
    data.asFloatBuffer().put(vertices);
    upload(GLES20.GL_ARRAY_BUFFER, vertexBuffer, data);
    data = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder());
    data.asShortBuffer().put(indices);
    upload(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBuffer, data);
  }

  private static void upload(int target, int buffer, ByteBuffer data)
  {
    GL20.instance.glBindBuffer(target, buffer);
    GL20.instance.glBufferData(target, data.capacity(), data, GLES20.GL_STATIC_DRAW);
  }

  public void draw(ShaderProgram shader)
  {
    GL20 gl = GL20.instance;
    gl.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);
    gl.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBuffer);
    attrib(shader.positionAttrib, 3, 0);
    // Texture coordinates follow the three position floats, 12 bytes in.
    attrib(shader.texCoordAttrib, 2, 12);
    gl.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, 0);
  }

  private static void attrib(int index, int size, int offset)
  {
    // A shader without this attribute reports -1, which cannot be enabled, so it is skipped.
    if (index < 0) return;
    GL20.instance.glEnableVertexAttribArray(index);
    GL20.instance.glVertexAttribPointer(index, size, GLES20.GL_FLOAT, false, STRIDE, offset);
  }
}
