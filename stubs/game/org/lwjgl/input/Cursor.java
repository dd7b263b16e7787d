// Stand-in for LWJGL 2 (org.lwjgl ...): only the members the mod and the stand-in game call.
package org.lwjgl.input;

import java.nio.IntBuffer;
import org.lwjgl.LWJGLException;

/** Checks the cursor size and image buffer as LWJGL does; nothing here reads the image back. */
public class Cursor {
    public Cursor(int width, int height, int xHotspot, int yHotspot, int numImages,
                  IntBuffer images, IntBuffer delays) throws LWJGLException {
        if (width <= 0 || height <= 0 || numImages <= 0)
            throw new LWJGLException("Invalid cursor size " + width + "x" + height + " x" + numImages);
        int needed = width * height * numImages;
        if (images == null || images.remaining() < needed)
            throw new LWJGLException("Cursor image buffer holds "
                    + (images == null ? 0 : images.remaining()) + " ints, needs " + needed);
    }
}
