/*
 * Stand-in for what Android's wallpaper system tells an engine: under Robolectric no wallpaper
 * connection is attached, so WallpaperService.Engine's isPreview() and getDesiredMinimumWidth/
 * Height() would throw. This shadow (registered in robolectric.properties) answers them.
 */
package info.draroto.lwsnowup_source;

import android.service.wallpaper.WallpaperService;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WallpaperService.Engine.class)
public class ShadowWallpaperEngine {
    private boolean preview;

    /** Whether the wallpaper picker shows this engine as a preview, as the picker would say. */
    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    @Implementation
    protected boolean isPreview() {
        return preview;
    }

    @Implementation
    protected int getDesiredMinimumWidth() {
        return WallpaperHost.WIDTH;
    }

    @Implementation
    protected int getDesiredMinimumHeight() {
        return WallpaperHost.HEIGHT;
    }
}
