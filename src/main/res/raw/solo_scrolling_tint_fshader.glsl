// Scrolled texture with each colour channel multiplied by its tint (1 leaves it as it is).
precision mediump float;
uniform sampler2D u_Texture;
uniform float u_XOffset;
uniform float u_YOffset;
uniform float u_TintRed;
uniform float u_TintGreen;
uniform float u_TintBlue;
varying vec2 v_TexCoordinate;

void main()
{
    vec4 color = texture2D(u_Texture, fract(v_TexCoordinate + vec2(u_XOffset, u_YOffset)));
    gl_FragColor = vec4(clamp(color.rgb * vec3(u_TintRed, u_TintGreen, u_TintBlue), 0.0, 1.0), color.a);
}
