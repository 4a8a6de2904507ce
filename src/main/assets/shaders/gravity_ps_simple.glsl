// gravity_ps_simple: paint runs straight down and evaporates
precision mediump float;
uniform sampler2D u_paint;
uniform vec3 u_gravity;
uniform vec3 u_texelSize;
uniform float u_evaporation;
varying vec2 v_uv;

void main()
{
  gl_FragColor = max(texture2D(u_paint, v_uv - u_gravity.xy * u_texelSize.xy) - u_evaporation, 0.0);
}
