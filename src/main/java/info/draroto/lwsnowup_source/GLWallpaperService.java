/*
 * Gives wallpaper engines OpenGL ES drawing in two ways. GLSurfaceViewEngine builds a
 * GLSurfaceView on the engine's surface holder, then pauses or resumes it with visibility once a
 * renderer is set. RgbrnGLEngine starts a GLThread in setRenderer and forwards surface creation,
 * resizes, destruction and visibility to it. It also turns wallpaper events for a Custom1Renderer
 * into runnables that run on that thread. GLThread shares the holder, size, visibility, exit flags
 * and event queue with the engine's thread under its own monitor, runs queued events ahead of
 * frames, and creates its EGL context and surface only when it is about to draw.
 */
package info.draroto.lwsnowup_source;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import java.util.ArrayList;
import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * A wallpaper service whose engines draw with OpenGL ES: either through a GLSurfaceView or on a GL
 * thread of their own.
 */
public abstract class GLWallpaperService extends WallpaperService {

    /** What an engine takes before it can draw: the context's client version and the renderer. */
    interface OpenGLEngine {
        /**
         * Has to come before setRenderer: GLSurfaceView rejects it once a renderer is set, and
         * RgbrnGLEngine copies the version into its GLThread when setRenderer runs.
         */
        void setEGLContextClientVersion(int version);

        void setRenderer(GLSurfaceView.Renderer renderer);
    }

    /** Draws through a GLSurfaceView whose holder is the engine's own surface holder. */
    class GLSurfaceViewEngine extends Engine implements OpenGLEngine {
        /**
         * Created in onCreate; the setters, visibility changes and onDestroy all use it, so none
         * of them may come earlier.
         */
        private WallpaperGLSurfaceView glSurfaceView;
        /**
         * Keeps onResume and onPause away from a GLSurfaceView whose rendering thread has not yet
         * been started by setRenderer.
         */
        private boolean rendererHasBeenSet;

        class WallpaperGLSurfaceView extends GLSurfaceView {
            WallpaperGLSurfaceView(Context context) {
                super(context);
            }

            /**
             * GLSurfaceView registers its surface callbacks on getHolder(), so returning the
             * engine's holder makes the wallpaper surface drive this view, which nothing here
             * attaches to a window.
             */
            @Override
            public SurfaceHolder getHolder() {
                return getSurfaceHolder();
            }

            /**
             * Calls onDetachedFromWindow directly, which in GLSurfaceView stops its renderer
             * thread; a view that is never attached never gets that call from the framework.
             */
            void onDestroy() {
                super.onDetachedFromWindow();
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            glSurfaceView = new WallpaperGLSurfaceView(GLWallpaperService.this);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (rendererHasBeenSet) {
                if (visible) {
                    glSurfaceView.onResume();
                } else {
                    glSurfaceView.onPause();
                }
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            glSurfaceView.onDestroy();
        }

        @Override
        public void setEGLContextClientVersion(int version) {
            glSurfaceView.setEGLContextClientVersion(version);
        }

        @Override
        public void setRenderer(GLSurfaceView.Renderer renderer) {
            glSurfaceView.setRenderer(renderer);
            rendererHasBeenSet = true;
        }
    }

    /**
     * Draws on a GL thread of its own and hands the wallpaper's events (scrolling, visibility,
     * destruction) to the renderer on that thread.
     */
    class RgbrnGLEngine extends Engine implements OpenGLEngine {
        /**
         * Zero unless set; it is read only when setRenderer builds the GLThread, so a later change
         * never reaches the context.
         */
        private int eglContextClientVersion;
        /**
         * Null until setRenderer; each surface callback checks it, so setRenderer has to come
         * before onSurfaceCreated for the thread ever to get a holder.
         */
        private GLThread glThread;
        private Custom1Renderer custom1Renderer;

        @Override
        public void setEGLContextClientVersion(int version) {
            eglContextClientVersion = version;
        }

        @Override
        public void setRenderer(GLSurfaceView.Renderer renderer) {
            if (renderer instanceof Custom1Renderer) {
                custom1Renderer = (Custom1Renderer) renderer;
                custom1Renderer.setIsPreview(isPreview());
            }
            glThread = new GLThread(renderer, eglContextClientVersion);
            glThread.start();
        }

        /**
         * Drops the event unless both the thread and a Custom1Renderer exist, so the queued
         * lambdas never meet a null custom1Renderer.
         */
        private void queueToRenderer(Runnable event) {
            if (glThread != null && custom1Renderer != null) {
                glThread.queueEvent(event);
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            if (glThread != null) {
                // Hands the holder over and marks the size as changed; drawing also needs a
                // positive size and visibility.
                glThread.surfaceCreated(holder);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            if (glThread != null) {
                glThread.onWindowResize(width, height);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // Stops the GL thread from using the surface before super runs: surfaceDestroyed
            // returns only after the EGL surface on this holder is destroyed or the thread has
            // ended.
            if (glThread != null) {
                glThread.surfaceDestroyed();
            }
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (glThread != null) {
                // One step, so that no frame is drawn between the visibility and the renderer's event.
                synchronized (glThread) {
                    // Both calls take the same monitor again, which Java allows; the GL thread
                    // runs queued events before it considers drawing, so the renderer's onResume
                    // or onPause comes before the next frame.
                    queueToRenderer(visible ? () -> custom1Renderer.onResume() : () -> custom1Renderer.onPause());
                    glThread.setVisible(visible);
                }
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
                                     int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
            // The offsets are captured now and applied on the GL thread, after any events queued
            // earlier.
            queueToRenderer(() -> custom1Renderer.offsetsWereChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
                    xPixelOffset, yPixelOffset));
        }

        @Override
        public void onDestroy() {
            // Queued before the exit request, and the GL thread empties its queue before honouring
            // that request, so the renderer's onDestroy runs before EGL is released.
            queueToRenderer(() -> custom1Renderer.onDestroy());
            if (glThread != null) {
                glThread.requestExitAndWait();
            }
            super.onDestroy();
        }
    }

    /**
     * Owns the EGL display, context and window surface; once it has a surface and is visible it
     * draws frame after frame, and between frames it runs the events queued for the renderer.
     */
    static class GLThread extends Thread {
        private final GLSurfaceView.Renderer renderer;
        private final int eglContextClientVersion;
        private final EGLConfigChooser configChooser = new DefaultConfigChooser();
        private final EGLContextFactory contextFactory = new DefaultContextFactory();
        private final EGLWindowSurfaceFactory windowSurfaceFactory = new DefaultWindowSurfaceFactory();
        /**
         * First in, first out; one event is taken per pass, ahead of drawing and ahead of exiting.
         */
        private final ArrayList<Runnable> eventQueue = new ArrayList<>();

        // Guarded by this thread object.
        private SurfaceHolder holder;
        private boolean visible;
        /**
         * Set by surfaceCreated and onWindowResize and cleared when a pass reads it, so
         * onSurfaceChanged runs once per change.
         */
        private boolean sizeChanged;
        private int width;
        private int height;
        private boolean exitRequested;
        private boolean exited;
        /**
         * True while createWindowSurface runs outside the lock; it tells surfaceDestroyed and
         * requestExitAndWait to interrupt the thread.
         */
        private boolean creatingSurface;

        // Used on the GL thread alone, but for eglSurface, which surfaceDestroyed waits on.
        private EGL10 egl;
        private EGLDisplay eglDisplay;
        private EGLConfig eglConfig;
        private EGLContext eglContext;
        private EGLSurface eglSurface;
        private GL10 gl;

        GLThread(GLSurfaceView.Renderer renderer, int eglContextClientVersion) {
            super("GLThread");
            this.renderer = renderer;
            this.eglContextClientVersion = eglContextClientVersion;
        }

        @Override
        public void run() {
            try {
                guardedRun();
            } catch (InterruptedException e) {
                // Ends the thread.
            } finally {
                // EGL is released before exited is set, so requestExitAndWait returns only once it
                // is gone; an exception thrown by guardedRun also ends the thread through this
                // path.
                releaseEgl();
                synchronized (this) {
                    exited = true;
                    notifyAll();
                }
            }
        }

        private void guardedRun() throws InterruptedException {
            while (true) {
                Runnable event = null;
                SurfaceHolder drawHolder;
                boolean changed;
                int drawWidth;
                int drawHeight;
                synchronized (this) {
                    while (true) {
                        // surfaceDestroyed clears the holder; destroying the surface here and
                        // notifying ends its wait.
                        if (holder == null && eglSurface != null) {
                            destroySurface();
                            notifyAll();
                        }
                        if (!eventQueue.isEmpty()) {
                            event = eventQueue.remove(0);
                            break;
                        }
                        // Exit is honoured only once the queue is empty, so events queued before
                        // it still run.
                        if (exitRequested) {
                            return;
                        }
                        if (holder != null && visible && width > 0 && height > 0) {
                            break;
                        }
                        wait();
                    }
                    // A snapshot taken under the lock, so drawing, done without it, uses one
                    // holder and size; a resize arriving meanwhile sets sizeChanged again for the
                    // next pass.
                    drawHolder = holder;
                    changed = sizeChanged;
                    sizeChanged = false;
                    drawWidth = width;
                    drawHeight = height;
                }
                if (event != null) {
                    // Run without the lock, so engine calls don't block on renderer work.
                    event.run();
                    continue;
                }
                boolean newContext = eglContext == null;
                if (newContext) {
                    createContext();
                }
                if (eglSurface == null) {
                    synchronized (this) {
                        creatingSurface = true;
                    }
                    eglSurface = windowSurfaceFactory.createWindowSurface(egl, eglDisplay, eglConfig, drawHolder);
                    // Clearing the flag and the interrupt in one locked step stops an interrupt,
                    // which is sent only while the flag is true, from reaching a later wait() as
                    // an InterruptedException.
                    synchronized (this) {
                        // The interrupt that stops the factory's retries is spent here.
                        creatingSurface = false;
                        Thread.interrupted();
                    }
                    if (eglSurface == null) {
                        // Back to the waiting step, which tries again while the holder, visibility
                        // and size still allow drawing.
                        continue;
                    }
                    if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
                        throw new RuntimeException("eglMakeCurrent failed: " + egl.eglGetError());
                    }
                    // A new surface always gets onSurfaceChanged, even when it is recreated at the
                    // same size, such as 1080 by 1920 both times.
                    changed = true;
                }
                if (newContext) {
                    // Only a new context needs onSurfaceCreated; a new surface on the old context
                    // keeps the renderer's GL objects.
                    renderer.onSurfaceCreated(gl, eglConfig);
                }
                if (changed) {
                    renderer.onSurfaceChanged(gl, drawWidth, drawHeight);
                }
                renderer.onDrawFrame(gl);
                egl.eglSwapBuffers(eglDisplay, eglSurface);
            }
        }

        private void createContext() {
            egl = (EGL10) EGLContext.getEGL();
            eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (!egl.eglInitialize(eglDisplay, new int[2])) {
                throw new RuntimeException("eglInitialize failed: " + egl.eglGetError());
            }
            eglConfig = configChooser.chooseConfig(egl, eglDisplay);
            eglContext = contextFactory.createContext(egl, eglDisplay, eglConfig, eglContextClientVersion);
            if (eglContext == null || eglContext == EGL10.EGL_NO_CONTEXT) {
                throw new RuntimeException("eglCreateContext failed: " + egl.eglGetError());
            }
            gl = (GL10) eglContext.getGL();
        }

        /**
         * Unbinds the context first so the surface is not current when destroyed; the context
         * survives for the next surface. Both callers hold the lock.
         */
        private void destroySurface() {
            egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            windowSurfaceFactory.destroySurface(egl, eglDisplay, eglSurface);
            eglSurface = null;
        }

        private void releaseEgl() {
            // Nothing to release when no context was ever made.
            if (egl == null) {
                return;
            }
            // Locked because surfaceDestroyed watches eglSurface under this monitor.
            synchronized (this) {
                if (eglSurface != null) {
                    destroySurface();
                }
            }
            contextFactory.destroyContext(egl, eglDisplay, eglContext);
            egl.eglTerminate(eglDisplay);
            eglContext = null;
            egl = null;
        }

        synchronized void surfaceCreated(SurfaceHolder surfaceHolder) {
            holder = surfaceHolder;
            sizeChanged = true;
            notifyAll();
        }

        synchronized void onWindowResize(int newWidth, int newHeight) {
            width = newWidth;
            height = newHeight;
            sizeChanged = true;
            notifyAll();
        }

        /** Returns once the GL thread has let go of the window surface. */
        synchronized void surfaceDestroyed() {
            holder = null;
            notifyAll();
            // Cuts short a surface creation on the holder that is going away.
            if (creatingSurface) {
                interrupt();
            }
            // wait() releases the lock so the GL thread can destroy the surface; the thread having
            // ended also ends the wait.
            while (eglSurface != null && !exited) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // Keeps the caller's interrupt set and returns without waiting further.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }

        synchronized void setVisible(boolean isVisible) {
            visible = isVisible;
            notifyAll();
        }

        synchronized void queueEvent(Runnable event) {
            eventQueue.add(event);
            notifyAll();
        }

        /** Runs the events already queued, releases EGL and returns once the thread has ended. */
        synchronized void requestExitAndWait() {
            exitRequested = true;
            notifyAll();
            if (creatingSurface) {
                interrupt();
            }
            while (!exited) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }
}
