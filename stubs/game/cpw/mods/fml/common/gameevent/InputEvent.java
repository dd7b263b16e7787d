// Stand-in for Forge/FML 1.7.10: only the members the mod and the stand-in game call.
package cpw.mods.fml.common.gameevent;

import cpw.mods.fml.common.eventhandler.Event;

public class InputEvent extends Event {
    public static class KeyInputEvent extends InputEvent {
    }
}
