/*
 * Abstracts creating an EGL context for a display and chosen configuration, given an int attribute
 * argument, and destroying that context afterwards.
 */
package info.draroto.lwsnowup_source;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

interface EGLContextFactory {
    EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig, int attrib_list);

    void destroyContext(EGL10 egl, EGLDisplay display,
                        EGLContext context);
}
