// Texture with each colour channel multiplied by its tint (1 leaves it as it is).
precision mediump float;
uniform sampler2D u_Texture;
uniform float u_TintRed;
uniform float u_TintGreen;
uniform float u_TintBlue;
varying vec2 v_TexCoordinate;

void main()
{
    vec4 color = texture2D(u_Texture, v_TexCoordinate);
    gl_FragColor = vec4(clamp(color.rgb * vec3(u_TintRed, u_TintGreen, u_TintBlue), 0.0, 1.0), color.a);
}
