package info.draroto.lwsnowup_source;

import android.opengl.GLSurfaceView;
import info.draroto.lwsnowup_free.R;

public class Custom1WallpaperService extends OpenGLES2WallpaperService {

    @Override
    GLSurfaceView.Renderer getNewRenderer() {
    	
    	// pick the renderer edition from the paidOrFree resource string
		
        String paidOrFree = (String)getResources().getText(R.string.paidOrFree);
        int edition;
        // Any value other than exactly "free" selects edition 2.
        if (paidOrFree.equals("free")) edition = 1;   // free
        else edition = 2;   // paid
        
        return new Custom1Renderer(this, edition);
    }
}
