// Stand-in for LWJGL 2 (org.lwjgl ...): only the members the mod and the stand-in game call.
package org.lwjgl.input;

import org.lwjgl.LWJGLException;

/** Static mouse state fed by the host through {@link #setEvent}; y counts from the window bottom. */
public final class Mouse {
    private static final boolean[] buttons = new boolean[16];
    private static int x, y;
    private static int eventX, eventY, eventButton = -1, eventDWheel;
    private static boolean eventButtonState;
    private static Cursor nativeCursor;

    private Mouse() {}

    public static int getEventX() { return eventX; }
    public static int getEventY() { return eventY; }
    public static int getEventDWheel() { return eventDWheel; }
    public static int getEventButton() { return eventButton; }
    public static boolean getEventButtonState() { return eventButtonState; }
    public static int getX() { return x; }
    public static int getY() { return y; }

    public static boolean isButtonDown(int button) {
        return button >= 0 && button < buttons.length && buttons[button];
    }

    /** Keeps the new cursor (null = default arrow) and returns the previous one. */
    public static Cursor setNativeCursor(Cursor cursor) throws LWJGLException {
        Cursor previous = nativeCursor;
        nativeCursor = cursor;
        return previous;
    }

    public static Cursor getNativeCursor() { return nativeCursor; }

    /** Host-side (stand-in only): record an event and update the current position/button state. */
    public static void setEvent(int x, int y, int button, boolean buttonState, int dWheel) {
        eventX = x;
        eventY = y;
        eventButton = button;
        eventButtonState = buttonState;
        eventDWheel = dWheel;
        Mouse.x = x;
        Mouse.y = y;
        if (button >= 0 && button < buttons.length) buttons[button] = buttonState;
    }
}
