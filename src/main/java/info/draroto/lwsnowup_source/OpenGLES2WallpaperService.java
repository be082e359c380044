/*
 * Supplies live-wallpaper engines whose drawing comes from an OpenGL ES 2.0 renderer provided by a
 * concrete subclass. onCreateEngine picks one of two engine kinds based on a private flag. Each
 * engine calls init from its onCreate, after the superclass onCreate. init checks the device's
 * reported GL ES version and only then requests a version 2 context and installs a renderer from
 * getNewRenderer.
 */
package info.draroto.lwsnowup_source;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

abstract public class OpenGLES2WallpaperService extends GLWallpaperService {

    private boolean useGLSurfaceView = false; // Default to rgbrn

    @Override
    public WallpaperService.Engine onCreateEngine() {

        // Either a GLSurfaceView based engine or the rgbrn engine renders in OpenGL ES 2.0.
        if (useGLSurfaceView) {
            return new ES2GLSurfaceViewEngine();
        } else {
            return new ES2RgbrnGLEngine();
        }
    }

    /**
     * init calls this once for each engine that passes the ES 2.0 check, and the returned object
     * becomes that engine's renderer.
     */
    abstract GLSurfaceView.Renderer getNewRenderer();

    void init(GLWallpaperService.OpenGLEngine engine) {
        final ActivityManager activityManager =
                (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo =
                activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means 2.0; a
        // device reporting 0x30000 (3.0) also passes.
        final boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000;

        // On devices below 2.0, no client version and no renderer are set on the engine.
        if (supportsEs2) {
            // Request an OpenGL ES 2.0 compatible context.
            engine.setEGLContextClientVersion(2);

            // Set the renderer to our user-defined renderer.
            engine.setRenderer(getNewRenderer());
        }
    }

    class ES2GLSurfaceViewEngine extends GLWallpaperService.GLSurfaceViewEngine {
        ES2GLSurfaceViewEngine() {
            super();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // The outer-class qualifier reaches the service's init from this inner engine and
            // passes the engine itself for configuration.
            OpenGLES2WallpaperService.this.init(this);
        }
    }

    class ES2RgbrnGLEngine extends GLWallpaperService.RgbrnGLEngine {
        ES2RgbrnGLEngine() {
            super();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            OpenGLES2WallpaperService.this.init(this);
        }
    }
}
