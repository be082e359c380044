package info.draroto.lwsnowup_source;

import javax.microedition.khronos.opengles.GL;

/**
 * Lets a caller substitute its own GL object for the one rendering receives.
 */
interface GLWrapper {
    /**
     * Wraps a gl interface in another gl interface.
     * @param gl a GL interface that is to be wrapped.
     * @return either the input argument or another GL object that wraps the input argument.
     */
    GL wrap(GL gl);
}
