package valrarix._engine30;

import android.opengl.Matrix;

/**
 * A projection and a view matrix; Graphics.draw sets their product on the uniform with this id.
 */
public class Transform
{
  final int uniformId;
  private final float[] projection = new float[16];
  private final float[] view = new float[16];
  /** projection times view, kept up to date by the setters. */
  final float[] matrix = new float[16];

  public Transform(int uniformId)
  {
    this.uniformId = uniformId;
    Matrix.setIdentityM(projection, 0);
    Matrix.setIdentityM(view, 0);
    Matrix.setIdentityM(matrix, 0);
  }

  public void setOrtho(float left, float right, float bottom, float top, float near, float far)
  {
    Matrix.orthoM(projection, 0, left, right, bottom, top, near, far);
    Matrix.multiplyMM(matrix, 0, projection, 0, view, 0);
  }

  public void setLookAt(float eyeX, float eyeY, float eyeZ, float centerX, float centerY,
                        float centerZ, float upX, float upY, float upZ)
  {
    Matrix.setLookAtM(view, 0, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
    Matrix.multiplyMM(matrix, 0, projection, 0, view, 0);
  }
}
