// Texture scrolled by an offset; the texture repeats.
precision mediump float;
uniform sampler2D u_Texture;
uniform float u_XOffset;
uniform float u_YOffset;
varying vec2 v_TexCoordinate;

void main()
{
    gl_FragColor = texture2D(u_Texture, fract(v_TexCoordinate + vec2(u_XOffset, u_YOffset)));
}
