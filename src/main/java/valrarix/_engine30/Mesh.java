package valrarix._engine30;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

/**
 * Vertices (x, y, z, u, v) and triangle indices in GL buffers. Drawing applies no transform.
 */
public class Mesh
{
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
    ByteBuffer data = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder());
    data.asFloatBuffer().put(vertices);
    upload(34962, vertexBuffer, data); // GL_ARRAY_BUFFER
    data = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder());
    data.asShortBuffer().put(indices);
    upload(34963, indexBuffer, data); // GL_ELEMENT_ARRAY_BUFFER
  }

  private static void upload(int target, int buffer, ByteBuffer data)
  {
    GL20.instance.glBindBuffer(target, buffer);
    GL20.instance.glBufferData(target, data.capacity(), data, 35044); // GL_STATIC_DRAW
  }

  public void draw(ShaderProgram shader)
  {
    GL20 gl = GL20.instance;
    gl.glBindBuffer(34962, vertexBuffer);
    gl.glBindBuffer(34963, indexBuffer);
    attrib(shader.positionAttrib, 3, 0);
    attrib(shader.texCoordAttrib, 2, 12);
    gl.glDrawElements(4, indexCount, 5123, 0); // GL_TRIANGLES, GL_UNSIGNED_SHORT
  }

  private static void attrib(int index, int size, int offset)
  {
    if (index < 0) return;
    GL20.instance.glEnableVertexAttribArray(index);
    GL20.instance.glVertexAttribPointer(index, size, 5126, false, STRIDE, offset); // GL_FLOAT
  }
}
