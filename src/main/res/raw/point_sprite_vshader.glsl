// Snow flake points, sized by the point scale.
uniform mat4 u_MVPMatrix;
uniform float u_PointScale;
attribute vec4 a_Position;

void main()
{
    gl_Position = u_MVPMatrix * a_Position;
    gl_PointSize = u_PointScale;
}
