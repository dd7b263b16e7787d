// Stand-in only (no such class in the game): records what the stand-in game "draws", for the launcher's screen dump.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public final class ScreenDump {
    private static final List<String> LINES = new ArrayList<String>();

    private ScreenDump() {
    }

    public static void add(String line) {
        LINES.add(line);
    }

    /** Returns what was drawn since the last call. */
    public static List<String> take() {
        List<String> out = new ArrayList<String>(LINES);
        LINES.clear();
        return out;
    }
}
