package com.welnoza.eisenswiki.client.gui;

import java.nio.ByteBuffer;

import net.minecraft.client.Minecraft;

import org.lwjgl.BufferUtils;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWImage;

/**
 * Swaps the system cursor for a hand when the mouse is over a wiki link, so clickable
 * text reads as clickable. The hand image is built in code and registered via
 * {@code glfwCreateCursor}.
 */
final class LinkCursor {

    /**
     * Every HAND_ROWS entry must be SIZE characters long and there must be SIZE rows. A shorter
     * table throws while building the image, which the catch turns into loadFailed.
     */
    private static final int SIZE = 16;

    /** 'X' = black outline, 'o' = white fill, '.' = transparent. */
    private static final String[] HAND_ROWS = {
            "................",
            "....XX..........",
            "...XooX.........",
            "...XooX.........",
            "...XooX.........",
            "...XooXXX.......",
            "...XooXooXXX....",
            "..XooXooXooXX...",
            "..XoooooooooX...",
            "..XoooooooooX...",
            "..XoooooooooX...",
            "...XoooooooX....",
            "...XoooooooX....",
            "....XoooooX.....",
            "....XoooooX.....",
            ".....XXXXX......"
    };

    private static long handCursor;
    private static boolean loadFailed;
    private static boolean active;

    private LinkCursor() {
    }

    /**
     * Switches between the hand and the normal cursor, touching GLFW only on an actual
     * change of state. Does nothing once creating the hand cursor has failed.
     */
    static void setHovering(boolean hovering) {
        // Skipping unchanged states keeps this cheap to call every frame.
        if (hovering == active || loadFailed) {
            return;
        }
        long cursor = hovering ? getOrCreateHandCursor() : 0L;
        // If the hand can't be created, active stays false and the system cursor is left alone.
        if (hovering && cursor == 0L) {
            return;
        }
        // Passing 0 restores the default arrow cursor.
        GLFW.glfwSetCursor(Minecraft.func_71410_x().func_228018_at_().func_198092_i(), cursor);
        active = hovering;
    }

    /** Resets to the normal arrow. */
    static void reset() {
        if (!active) {
            return;
        }
        GLFW.glfwSetCursor(Minecraft.func_71410_x().func_228018_at_().func_198092_i(), 0L);
        active = false;
    }

    private static long getOrCreateHandCursor() {
        if (handCursor == 0L && !loadFailed) {
            try {
                // RGBA, 4 bytes per pixel written row by row from the top: 16 * 16 * 4 = 1024
                // bytes.
                ByteBuffer pixels = BufferUtils.createByteBuffer(SIZE * SIZE * 4);
                for (int row = 0; row < SIZE; row++) {
                    String line = HAND_ROWS[row];
                    for (int col = 0; col < SIZE; col++) {
                        putPixel(pixels, line.charAt(col));
                    }
                }
                // Flipping rewinds the position to 0 so GLFW reads all 1024 bytes from the start.
                pixels.flip();
                GLFWImage image = GLFWImage.malloc();
                image.width(SIZE).height(SIZE).pixels(pixels);
                // Hotspot at the fingertip, so the "point" lines up with where it
                // actually hits.
                handCursor = GLFW.glfwCreateCursor(image, 5, 1);
                // GLFW copies the pixels when creating the cursor, so the image struct can be
                // freed right away.
                image.free();
                if (handCursor == 0L) {
                    loadFailed = true;
                }
            } catch (Throwable t) {
                // Any failure, including native errors, disables the hand cursor for the rest of
                // the session instead of retrying.
                loadFailed = true;
            }
        }
        return handCursor;
    }

    /**
     * Writes one pixel in R, G, B, A order. Any character other than 'X' or 'o' becomes fully
     * transparent.
     */
    private static void putPixel(ByteBuffer buffer, char c) {
        if (c == 'X') {
            buffer.put((byte) 0).put((byte) 0).put((byte) 0).put((byte) 0xFF);
        } else if (c == 'o') {
            buffer.put((byte) 0xFF).put((byte) 0xFF).put((byte) 0xFF).put((byte) 0xFF);
        } else {
            buffer.put((byte) 0).put((byte) 0).put((byte) 0).put((byte) 0);
        }
    }
}
