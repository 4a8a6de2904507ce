// comp_vs: the plane under the view's transform
attribute vec3 a_position;
attribute vec2 a_texCoord;
uniform mat4 u_transform;
varying vec2 v_uv;

void main()
{
  v_uv = a_texCoord;
  gl_Position = u_transform * vec4(a_position, 1.0);
}
