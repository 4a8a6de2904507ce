// splat_vs: a quad turned by u_rotation degrees, scaled and placed at u_position in the paint buffer
attribute vec3 a_position;
attribute vec2 a_texCoord;
uniform vec3 u_position;
uniform vec3 u_scale;
uniform float u_rotation;
varying vec2 v_uv;

void main()
{
  float a = radians(u_rotation);
  vec2 p = mat2(cos(a), sin(a), -sin(a), cos(a)) * (a_position.xy * u_scale.xy);
  v_uv = a_texCoord;
  gl_Position = vec4(p + u_position.xy, 0.0, 1.0);
}
