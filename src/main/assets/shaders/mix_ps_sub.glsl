// mix_ps_sub: paint A and B take their inverted colours 1 and 2 away from white
precision mediump float;
uniform sampler2D u_paint;
uniform vec4 u_color1;
uniform vec4 u_color2;
varying vec2 v_uv;

void main()
{
  vec4 paint = texture2D(u_paint, v_uv);
  vec3 color = 1.0 - paint.b * u_color1.rgb - paint.a * u_color2.rgb;
  gl_FragColor = clamp(vec4(color, paint.b + paint.a), 0.0, 1.0);
}
