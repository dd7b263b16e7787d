package com.welnoza.eisenswiki.client.gui;

import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.input.Cursor;
import org.lwjgl.input.Mouse;

/**
 * Swaps the system cursor for a hand when the mouse is over a wiki link, so clickable
 * text reads as clickable. The hand image is built in code and set through LWJGL 2's
 * {@code Mouse.setNativeCursor}.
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

    private static Cursor handCursor;
    private static boolean loadFailed;
    private static boolean active;

    private LinkCursor() {
    }

    /**
     * Switches between the hand and the normal cursor, touching the native cursor only on an
     * actual change of state. Does nothing once creating or setting the hand cursor has failed.
     */
    static void setHovering(boolean hovering) {
        // Skipping unchanged states keeps this cheap to call every frame.
        if (hovering == active || loadFailed) {
            return;
        }
        Cursor cursor = hovering ? getOrCreateHandCursor() : null;
        // If the hand can't be created, active stays false and the system cursor is left alone.
        if (hovering && cursor == null) {
            return;
        }
        // Passing null restores the default arrow cursor.
        if (setNativeCursor(cursor)) {
            active = hovering;
        }
    }

    /** Resets to the normal arrow. */
    static void reset() {
        if (!active) {
            return;
        }
        setNativeCursor(null);
        active = false;
    }

    /** A failure to set the cursor disables the hand for the rest of the session. */
    private static boolean setNativeCursor(Cursor cursor) {
        try {
            Mouse.setNativeCursor(cursor);
            return true;
        } catch (Throwable t) {
            loadFailed = true;
            return false;
        }
    }

    private static Cursor getOrCreateHandCursor() {
        if (handCursor == null && !loadFailed) {
            try {
                // One 0xAARRGGBB int per pixel, written row by row from the bottom as LWJGL 2
                // expects: 16 * 16 = 256 ints.
                IntBuffer pixels = BufferUtils.createIntBuffer(SIZE * SIZE);
                for (int row = SIZE - 1; row >= 0; row--) {
                    String line = HAND_ROWS[row];
                    for (int col = 0; col < SIZE; col++) {
                        putPixel(pixels, line.charAt(col));
                    }
                }
                // Flipping rewinds the position to 0 so LWJGL reads all 256 pixels from the start.
                pixels.flip();
                // Hotspot at the fingertip (column 5, row 1 from the top), so the "point" lines up
                // with where it actually hits. LWJGL 2 counts the hotspot's y from the bottom.
                handCursor = new Cursor(SIZE, SIZE, 5, SIZE - 1 - 1, 1, pixels, null);
            } catch (Throwable t) {
                // Any failure, including native errors, disables the hand cursor for the rest of
                // the session instead of retrying.
                loadFailed = true;
            }
        }
        return handCursor;
    }

    /**
     * Writes one pixel as 0xAARRGGBB. Any character other than 'X' or 'o' becomes fully
     * transparent.
     */
    private static void putPixel(IntBuffer buffer, char c) {
        if (c == 'X') {
            buffer.put(0xFF000000);
        } else if (c == 'o') {
            buffer.put(0xFFFFFFFF);
        } else {
            buffer.put(0);
        }
    }
}
