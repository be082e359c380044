package info.draroto.lwsnowup_source;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

class DefaultWindowSurfaceFactory implements EGLWindowSurfaceFactory {

    /**
     * Blocks the calling thread and retries every 10 ms until EGL returns a surface. Any Throwable
     * is swallowed; an interrupt ends the wait, keeps the thread's interrupt status and returns
     * null.
     */
    @Override
    public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display,
            EGLConfig config, Object nativeWindow) {
        EGLSurface result = null;
        
        // keep retrying until the window surface is created
        
        while (result == null) {
            try {       
                result = egl.eglCreateWindowSurface(display, config,
                        nativeWindow, null);
            } catch(@SuppressWarnings("unused") Throwable e) {
                // Whatever it is, wait 10ms and try again
            }           

            if (result == null) {
                // Sleep for 10 ms
                try {
                    Thread.sleep(10);
                } catch (@SuppressWarnings("unused") InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
        }
        return result;
    }

    @Override
	public void destroySurface(EGL10 egl, EGLDisplay display,
            EGLSurface surface) {
        egl.eglDestroySurface(display, surface);
    }
}
