// Stand-in for LWJGL 2 (org.lwjgl ...): only the members the mod and the stand-in game call.
package org.lwjgl.input;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/** Key codes are LWJGL 2's (DirectInput scan codes); key state is set by the host via {@link #setKeyDown}. */
public final class Keyboard {
    public static final int KEY_NONE = 0, KEY_ESCAPE = 1;
    public static final int KEY_1 = 2, KEY_2 = 3, KEY_3 = 4, KEY_4 = 5, KEY_5 = 6,
            KEY_6 = 7, KEY_7 = 8, KEY_8 = 9, KEY_9 = 10, KEY_0 = 11;
    public static final int KEY_MINUS = 12, KEY_EQUALS = 13, KEY_BACK = 14, KEY_TAB = 15;
    public static final int KEY_Q = 16, KEY_W = 17, KEY_E = 18, KEY_R = 19, KEY_T = 20,
            KEY_Y = 21, KEY_U = 22, KEY_I = 23, KEY_O = 24, KEY_P = 25;
    public static final int KEY_LBRACKET = 26, KEY_RBRACKET = 27, KEY_RETURN = 28, KEY_LCONTROL = 29;
    public static final int KEY_A = 30, KEY_S = 31, KEY_D = 32, KEY_F = 33, KEY_G = 34,
            KEY_H = 35, KEY_J = 36, KEY_K = 37, KEY_L = 38;
    public static final int KEY_SEMICOLON = 39, KEY_APOSTROPHE = 40, KEY_GRAVE = 41,
            KEY_LSHIFT = 42, KEY_BACKSLASH = 43;
    public static final int KEY_Z = 44, KEY_X = 45, KEY_C = 46, KEY_V = 47, KEY_B = 48,
            KEY_N = 49, KEY_M = 50;
    public static final int KEY_COMMA = 51, KEY_PERIOD = 52, KEY_SLASH = 53, KEY_RSHIFT = 54,
            KEY_LMENU = 56, KEY_SPACE = 57;
    public static final int KEY_F1 = 59, KEY_F2 = 60, KEY_F3 = 61, KEY_F4 = 62, KEY_F5 = 63,
            KEY_F6 = 64, KEY_F7 = 65, KEY_F8 = 66, KEY_F9 = 67, KEY_F10 = 68;
    public static final int KEY_NUMPADENTER = 156, KEY_RCONTROL = 157, KEY_RMENU = 184;
    public static final int KEY_HOME = 199, KEY_UP = 200, KEY_PRIOR = 201, KEY_LEFT = 203,
            KEY_RIGHT = 205, KEY_END = 207, KEY_DOWN = 208, KEY_NEXT = 209,
            KEY_INSERT = 210, KEY_DELETE = 211;

    private static final int SIZE = 256;
    private static final boolean[] down = new boolean[SIZE];
    private static final Map<String, Integer> indices = new HashMap<>();

    static {
        for (Field f : Keyboard.class.getFields()) {
            int m = f.getModifiers();
            if (f.getType() == int.class && Modifier.isStatic(m) && Modifier.isFinal(m)
                    && f.getName().startsWith("KEY_")) {
                try {
                    String name = f.getName().substring(4);
                    int code = f.getInt(null);
                    indices.put(name, code);
                } catch (IllegalAccessException e) {
                    throw new ExceptionInInitializerError(e);
                }
            }
        }
    }

    private Keyboard() {}

    /**
     * Reads only what setKeyDown stored and needs no Keyboard.create(), unlike LWJGL, which throws
     * IllegalStateException when the keyboard has not been created.
     */
    public static boolean isKeyDown(int key) {
        return key >= 0 && key < SIZE && down[key];
    }

    /**
     * Ignores its argument in this stub, unlike LWJGL, where it turns on repeated key events for
     * held keys in the keyboard event queue.
     */
    public static void enableRepeatEvents(boolean enable) {}

    /** Name without the "KEY_" prefix (e.g. "H", "RETURN"); KEY_NONE when unknown. */
    public static int getKeyIndex(String name) {
        Integer code = name == null ? null : indices.get(name);
        return code == null ? KEY_NONE : code;
    }

    /** Host-side (stand-in only): set the state {@link #isKeyDown} reports. */
    public static void setKeyDown(int key, boolean isDown) {
        if (key >= 0 && key < SIZE) down[key] = isDown;
    }
}
