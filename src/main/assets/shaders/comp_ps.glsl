// comp_ps: the mixed paint laid over the background
precision mediump float;
uniform sampler2D u_texture;
uniform sampler2D u_paint;
varying vec2 v_uv;

void main()
{
  vec4 paint = texture2D(u_paint, v_uv);
  gl_FragColor = vec4(mix(texture2D(u_texture, v_uv).rgb, paint.rgb, paint.a), 1.0);
}
