/*
 * Asks EGL for one config with at least 8-bit red, green and blue, a 16-bit depth buffer and
 * OpenGL ES 2.0 support, and throws rather than returning null when none matches.
 */
package info.draroto.lwsnowup_source;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Chooses the first config that can render OpenGL ES 2.0 with 8 bits a colour channel and a
 * 16-bit depth buffer.
 */
class DefaultConfigChooser implements EGLConfigChooser {
    /**
     * EGL's renderable-type bit for OpenGL ES 2.0, which EGL10 does not define.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] configSpec = {
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_DEPTH_SIZE, 16,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Throws on an EGL error as well as on zero matches.
        if (!egl.eglChooseConfig(display, configSpec, configs, 1, numConfigs) || numConfigs[0] < 1) {
            throw new IllegalArgumentException("No EGL config can render OpenGL ES 2.0");
        }
        return configs[0];
    }
}
