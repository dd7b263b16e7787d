// Stand-in for LWJGL 2 (org.lwjgl ...): only the members the mod and the stand-in game call.
package org.lwjgl.input;

import org.lwjgl.LWJGLException;

/** The last mouse event, fed by the host through {@link #setEvent}; y counts from the window bottom. */
public final class Mouse {
    private static int eventX, eventY, eventButton = -1, eventDWheel;
    private static boolean eventButtonState;
    private static Cursor nativeCursor;

    private Mouse() {}

    public static int getEventX() { return eventX; }
    public static int getEventY() { return eventY; }
    public static int getEventDWheel() { return eventDWheel; }
    public static int getEventButton() { return eventButton; }
    public static boolean getEventButtonState() { return eventButtonState; }

    /** Keeps the new cursor (null = default arrow) and returns the previous one. */
    public static Cursor setNativeCursor(Cursor cursor) throws LWJGLException {
        Cursor previous = nativeCursor;
        nativeCursor = cursor;
        return previous;
    }

    public static Cursor getNativeCursor() { return nativeCursor; }

    /** Host-side (stand-in only): record an event. */
    public static void setEvent(int x, int y, int button, boolean buttonState, int dWheel) {
        eventX = x;
        eventY = y;
        eventButton = button;
        eventButtonState = buttonState;
        eventDWheel = dWheel;
    }
}
