// mix_ps_add: paint A (blue channel) in colour 1 plus paint B (alpha channel) in colour 2
precision mediump float;
uniform sampler2D u_paint;
uniform vec4 u_color1;
uniform vec4 u_color2;
varying vec2 v_uv;

void main()
{
  vec4 paint = texture2D(u_paint, v_uv);
  vec3 color = paint.b * u_color1.rgb + paint.a * u_color2.rgb;
  gl_FragColor = clamp(vec4(color, paint.b + paint.a), 0.0, 1.0);
}
