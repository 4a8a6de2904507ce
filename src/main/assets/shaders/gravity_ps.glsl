// gravity_ps: paint runs downhill, bent by the background's normal map, and evaporates
precision mediump float;
uniform sampler2D u_normalMap;
uniform sampler2D u_paint;
uniform vec3 u_gravity;
uniform vec3 u_texelSize;
uniform float u_evaporation;
varying vec2 v_uv;

void main()
{
  vec2 slope = texture2D(u_normalMap, v_uv).xy * 2.0 - 1.0;
  vec2 flow = (u_gravity.xy + slope * length(u_gravity.xy)) * u_texelSize.xy;
  gl_FragColor = max(texture2D(u_paint, v_uv - flow) - u_evaporation, 0.0);
}
