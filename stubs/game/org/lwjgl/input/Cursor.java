// Stand-in for LWJGL 2 (org.lwjgl ...): only the members the mod and the stand-in game call.
package org.lwjgl.input;

import java.nio.IntBuffer;
import org.lwjgl.LWJGLException;

/** Holds a copy of the cursor image(s); pixels are 0xAARRGGBB, rows stored bottom row first. */
public class Cursor {
    private final int width, height, xHotspot, yHotspot, numImages;
    private final int[] pixels;
    private boolean destroyed;

    public Cursor(int width, int height, int xHotspot, int yHotspot, int numImages,
                  IntBuffer images, IntBuffer delays) throws LWJGLException {
        if (width <= 0 || height <= 0 || numImages <= 0)
            throw new LWJGLException("Invalid cursor size " + width + "x" + height + " x" + numImages);
        int needed = width * height * numImages;
        if (images == null || images.remaining() < needed)
            throw new LWJGLException("Cursor image buffer holds "
                    + (images == null ? 0 : images.remaining()) + " ints, needs " + needed);
        this.width = width;
        this.height = height;
        this.xHotspot = xHotspot;
        this.yHotspot = yHotspot;
        this.numImages = numImages;
        this.pixels = new int[needed];
        int base = images.position();
        for (int i = 0; i < needed; i++) pixels[i] = images.get(base + i); // absolute reads: position untouched
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getXHotspot() { return xHotspot; }
    public int getYHotspot() { return yHotspot; }

    /** Stand-in only: ARGB of the first image at column x, row yFromTop (0 = top row). */
    public int getPixel(int x, int yFromTop) {
        if (x < 0 || x >= width || yFromTop < 0 || yFromTop >= height)
            throw new IndexOutOfBoundsException("(" + x + "," + yFromTop + ") outside " + width + "x" + height);
        return pixels[(height - 1 - yFromTop) * width + x];
    }

    /** Stand-in only. */
    public int getNumImages() { return numImages; }

    /** Stand-in only. */
    public boolean isDestroyed() { return destroyed; }

    public void destroy() { destroyed = true; }
}
