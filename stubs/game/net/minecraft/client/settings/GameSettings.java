// Stand-in for Minecraft 1.7.10: only the members the mod and the stand-in game call.
package net.minecraft.client.settings;

public class GameSettings {
    /** keyBindings */
    public KeyBinding[] field_74324_K = new KeyBinding[0];
    /** advancedItemTooltips */
    public boolean field_82882_x;
}
