/*
 * Stand-in for the device's EGL driver (android-all's EGLImpl is native and cannot load under
 * Robolectric). Every call succeeds with working, non-zero handles; eglSwapBuffers counts the
 * frames presented. Nothing is drawn: Robolectric's GLES20 calls are no-ops.
 */
package com.google.android.gles_jni;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {
    /** Frames presented by eglSwapBuffers, over all surfaces. */
    public static final AtomicInteger framesPresented = new AtomicInteger();

    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static final int EGL_OPENGL_ES2_BIT = 4;

    /** The one config this display offers: RGBA 8888, 16-bit depth, OpenGL ES 2.0. */
    static class Config extends EGLConfig {
        final long handle = nextHandle.getAndIncrement();
    }

    private final Config config = new Config();
    private EGLContext currentContext = EGL_NO_CONTEXT;
    private EGLSurface currentSurface = EGL_NO_SURFACE;
    private EGLDisplay currentDisplay = EGL_NO_DISPLAY;

    @Override
    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return new EGLDisplayImpl(nextHandle.getAndIncrement());
    }

    @Override
    public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
        if (majorMinor != null) {
            // Reports version 1.4 for any display, where a device reports its driver's version.
            majorMinor[0] = 1;
            majorMinor[1] = 4;
        }
        return true;
    }

    @Override
    public boolean eglTerminate(EGLDisplay display) {
        return true;
    }

    @Override
    public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize,
                                   int[] numConfig) {
        // Ignores attribList and always offers the one config, unlike a device's eglChooseConfig,
        // which returns only configs that match the attributes.
        return eglGetConfigs(display, configs, configSize, numConfig);
    }

    @Override
    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig) {
        if (configs != null && configSize > 0) {
            configs[0] = config;
        }
        numConfig[0] = 1;
        return true;
    }

    @Override
    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig eglConfig, int attribute, int[] value) {
        switch (attribute) {
            case EGL_RED_SIZE: case EGL_GREEN_SIZE: case EGL_BLUE_SIZE: case EGL_ALPHA_SIZE:
                value[0] = 8;
                return true;
            case EGL_DEPTH_SIZE:
                value[0] = 16;
                return true;
            case EGL_RENDERABLE_TYPE:
                value[0] = EGL_OPENGL_ES2_BIT;
                return true;
            default:
                value[0] = 0;
                return true;
        }
    }

    @Override
    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig eglConfig, EGLContext shareContext,
                                       int[] attribList) {
        return new EGLContextImpl(nextHandle.getAndIncrement());
    }

    @Override
    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        return true;
    }

    @Override
    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig eglConfig, Object nativeWindow,
                                             int[] attribList) {
        // The window is the engine's SurfaceHolder; Robolectric's sandbox loads that type apart from
        // this class, so only its presence is checked.
        if (nativeWindow == null) {
            throw new IllegalArgumentException("eglCreateWindowSurface needs a window");
        }
        return new EGLSurfaceImpl(nextHandle.getAndIncrement());
    }

    @Override
    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig eglConfig, int[] attribList) {
        return new EGLSurfaceImpl(nextHandle.getAndIncrement());
    }

    @Override
    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig eglConfig, Object nativePixmap,
                                            int[] attribList) {
        return new EGLSurfaceImpl(nextHandle.getAndIncrement());
    }

    @Override
    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    @Override
    public synchronized boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read,
                                               EGLContext context) {
        currentDisplay = display;
        currentSurface = draw;
        currentContext = context;
        return true;
    }

    @Override
    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        // Only counts the frame, whereas a device's eglSwapBuffers posts the surface's back buffer
        // to the window.
        framesPresented.incrementAndGet();
        return true;
    }

    @Override
    public synchronized EGLContext eglGetCurrentContext() {
        return currentContext;
    }

    @Override
    public synchronized EGLDisplay eglGetCurrentDisplay() {
        return currentDisplay;
    }

    @Override
    public synchronized EGLSurface eglGetCurrentSurface(int readdraw) {
        return currentSurface;
    }

    @Override
    public int eglGetError() {
        // Always EGL_SUCCESS here, while a device's eglGetError returns the calling thread's last
        // error.
        return EGL_SUCCESS;
    }

    @Override
    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) {
        return true;
    }

    @Override
    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        value[0] = 0;
        return true;
    }

    @Override
    public String eglQueryString(EGLDisplay display, int name) {
        return "";
    }

    @Override
    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        value[0] = 0;
        return true;
    }

    @Override
    public boolean eglReleaseThread() {
        return true;
    }

    @Override
    public boolean eglWaitGL() {
        return true;
    }

    @Override
    public boolean eglWaitNative(int engine, Object bindTarget) {
        return true;
    }
}
