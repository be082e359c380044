// Lights: points that move with their tree from the start pose to the target pose, each with its
// own colour and size.
uniform mat4 u_MVPMatrix;
uniform float u_PercentComplete;
attribute vec4 a_Position;
attribute vec4 a_Start;
attribute vec4 a_Target;
attribute vec4 a_Color;
attribute float a_PointScale;
varying vec4 v_Color;

void main()
{
    v_Color = a_Color;
    gl_Position = u_MVPMatrix * (mix(a_Start, a_Target, u_PercentComplete) + vec4(a_Position.xyz, 0.0));
    gl_PointSize = a_PointScale;
}
