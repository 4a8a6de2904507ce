// splat_ps: the splat's shape in the current paint's channel
precision mediump float;
uniform sampler2D u_texture;
uniform vec4 u_color1;
varying vec2 v_uv;

void main()
{
  gl_FragColor = texture2D(u_texture, v_uv).a * u_color1;
}
