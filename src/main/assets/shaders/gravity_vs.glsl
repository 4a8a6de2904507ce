// gravity_vs: the plane straight over the whole target
attribute vec3 a_position;
attribute vec2 a_texCoord;
varying vec2 v_uv;

void main()
{
  v_uv = a_texCoord;
  gl_Position = vec4(a_position, 1.0);
}
