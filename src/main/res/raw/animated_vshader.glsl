// Key-framed model: each vertex moves from its start pose to its target pose.
uniform mat4 u_MVPMatrix;
uniform float u_PercentComplete;
attribute vec4 a_Start;
attribute vec4 a_Target;
attribute vec2 a_TexCoordinate;
varying vec2 v_TexCoordinate;

void main()
{
    v_TexCoordinate = a_TexCoordinate;
    gl_Position = u_MVPMatrix * mix(a_Start, a_Target, u_PercentComplete);
}
